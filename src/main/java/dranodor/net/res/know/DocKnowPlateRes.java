package dranodor.net.res.know;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A plate (tag) that knowledge clips are filed under.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocKnowPlateRes implements Serializable {
    public String id;
    /**
     * Shown name of the plate; DocKnowDateRes carries a moduleName as well.
     */
    public String moduleName;
}
