/*
 * Wraps a record entry with its attachments, the name of the person who added it, and whether the
 * current doctor may change it.
 */
package mpat.net.res.record;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.loading.AttaRes;

/**
 * 病历：病程、附件和添加人
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecordVoRes implements Serializable {
    public RecordDetailsRes medicalHistory;
    public List<AttaRes> attaList;
    public String creatorName;//添加人
    public boolean canOper;//当前医生能否修改

    /**
     * Reads the id from medicalHistory, so this throws NullPointerException when medicalHistory is
     * null.
     */
    public String getId() {
        return medicalHistory.id;
    }
}
