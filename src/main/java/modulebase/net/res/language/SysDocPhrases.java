/*
 * Carries one phrase entry with owner and dictionary ids, content, ordering and an enabled flag,
 * plus creator and modifier audit fields, as Jackson maps it from JSON while skipping unknown
 * keys.
 */
package modulebase.net.res.language;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SysDocPhrases implements Serializable {
    public boolean isShowDelete;
    public String id;
    public Date createTime;
    public String creatorId;
    public String creatorType;
    public String docId;
    public Date modifyTime;
    public String modifierId;
    public String modifierType;
    public String sysDicId;
    public String content;
    public String showIndex;
    public String enabled;
}
