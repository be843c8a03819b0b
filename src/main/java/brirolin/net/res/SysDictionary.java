/*
 * A dictionary entry read from JSON; only dicValue is kept and other fields are ignored.
 */
package brirolin.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 字典项
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class SysDictionary implements Serializable {

    public String dicValue;//字典值
}
