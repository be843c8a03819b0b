/*
 * Data holder for doctor fields that Jackson fills, skipping unknown JSON properties;
 * UserInfo.setDocPrivate copies docMobile and docIdcard from it into the doctor record.
 */
package maccount.net.res.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocPrivate implements Serializable {

    public String id;
    public String docMobile;
    public String docIdcardType;
    public String docIdcard;
    public String docIdcardAUrl;
    public String docIdcardBUrl;
    public String docLicenceUrl;

    public String silentStarttime;
    public String silentEndtime;
    public boolean isSilentUsed;

}
