/*
 * One course-of-disease entry as it is received: ids, visit time, content and creation time.
 * Unknown JSON fields are ignored.
 */
package mpat.net.res.record;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 病程
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecordDetailsRes implements Serializable {
    public String id;
    public String patId;
    public Date medicalTime;//就诊时间
    public String medContent;//病程内容
    public Date createTime;

    /**
     * Returns the same Date object held in the public field, so changes made through it change
     * this entry.
     */
    public Date getMedicalTime() {
        return medicalTime;
    }
}
