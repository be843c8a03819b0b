/*
 * Bundles one patient group with its member list and member count, as received from JSON.
 */
package mpat.net.res.pat.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 患者分组Vo
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocPatGroupVo implements Serializable {
    public DocPatGroup docPatGroup;
    public List<FollowDocpatVoResult> followDocpatDTOs;
    public int memberCount;

    /**
     * Copies the response's memberCount into the nested group and does nothing when docPatGroup is
     * null. The group's memberCount holds the response value only after this call.
     */
    public void setGroupCount() {
        if (docPatGroup != null)
            docPatGroup.memberCount = memberCount;
    }

    /**
     * 患者信息列表
     * @return
     */
    public  List<FollowDocpatVoResult> getFollowDocpatDTOs() {
        if (followDocpatDTOs == null) {
            followDocpatDTOs = new ArrayList<>();
        }
        return followDocpatDTOs;
    }
}
