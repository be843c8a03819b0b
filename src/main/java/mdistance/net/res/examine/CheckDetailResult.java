/*
 * Holds one result item of an examination detail, as deserialized by Jackson with unknown JSON
 * properties skipped.
 */
package mdistance.net.res.examine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckDetailResult implements Serializable {
    public String assayno;
    public String assayitemcode;
    public String assayitemname;//报告项目
    public String result;
    public String unit;
    public String refrange;
    public String resultstate;

    public String getResultstate() {
        // A null state is written back as an empty string, so later direct reads of the field are
        // non-null too.
        if (resultstate == null) {
            resultstate = "";
        }
        return resultstate;
    }
}
