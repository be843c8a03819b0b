package dranodor.net.res.photos;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A photo of the doctor's album. The local fields hold a picked file before and during upload, and
 * mark the add tile of the album grid.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MDocPhotosRes implements Serializable {
    public String id;
    public String url;
    public String description;
    public String sort;
    /**
     * Local fields are ignored by Jackson, so they never reach the server or come from it.
     */
    @JsonIgnore
    public String photoPath;
    @JsonIgnore
    public boolean isUploadingFailed;
    @JsonIgnore
    public boolean isAdd;

    /**
     * The local file when there is one, else the address.
     */
    @JsonIgnore
    public String getPhotoPath() {
        // A local path wins, so a picked photo shows before and during upload. An empty path falls
        // back to url, which may itself be null.
        return TextUtils.isEmpty(photoPath) ? url : photoPath;
    }
}
