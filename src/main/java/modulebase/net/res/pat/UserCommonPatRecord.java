/*
 * Links one patient to a record number at one hospital. IllPatRes keeps a list of these and looks
 * them up by bookHosId.
 */
package modulebase.net.res.pat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCommonPatRecord implements Serializable{
    public String id;
    public String patId;//就诊人ID
    public String compatId;//常用就诊人ID
    public String compatRecord;//就诊人病案号
    public String bookHosId;
    public String bookHosName;


}
