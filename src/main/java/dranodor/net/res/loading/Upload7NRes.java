package dranodor.net.res.loading;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Upload token of the file storage and the address the file will have once uploaded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Upload7NRes implements Serializable {
    public String token;
    /**
     * Address to store with the record once the upload with this token has succeeded.
     */
    public String url;
}
