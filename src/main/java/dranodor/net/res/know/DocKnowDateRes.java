package dranodor.net.res.know;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 名医知道: one audio clip of a doctor with its title, description, plate and counts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocKnowDateRes implements Serializable {
    public String id;
    public String knowTitle;
    public String knowUrl;
    public String description;
    public String moduleId;
    public String moduleName;
    /**
     * Length of the clip in seconds.
     */
    public int knowLength;
    public int likes;
    public int readNum;
    public Date createTime;
    /**
     * Local only: how far the clip was played (percent) and the progress image drawn for it.
     */
    @JsonIgnore
    public int playProgress;
    /**
     * Transient and ignored by Jackson, so the drawn image is neither Java-serialized nor parsed.
     * playProgress is still Java-serialized.
     */
    @JsonIgnore
    public transient Object proBit;

    @JsonIgnore
    public double getProgress() {
        // Returns the percent as a double: 50 stays 50.0, not 0.5.
        return playProgress;
    }

    /**
     * The clip length as m'ss'', e.g. 75 seconds gives 1'15''.
     */
    @JsonIgnore
    public String getDurationString() {
        // Seconds pad to two digits and minutes do not. For example, 605 seconds gives 10'05''.
        return (knowLength / 60) + "'" + String.format("%02d", knowLength % 60) + "''";
    }
}
