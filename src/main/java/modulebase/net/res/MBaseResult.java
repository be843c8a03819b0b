/*
 * Common response envelope with token, success flag, string code, message and optional page info;
 * unknown JSON keys are ignored.
 */
package modulebase.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)//忽略多余字段
public class MBaseResult implements Serializable {

    public String token;
    public boolean succ;
    public String code;
    public String msg;
    public MBasePage page;

}
