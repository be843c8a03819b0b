package modulebase.net.res.loading;

import java.io.Serializable;

/**
 * An uploaded file: attaFileUrl on the server; localUrl the file it was uploaded from, kept by the
 * screen.
 */
public class AttaRes implements Serializable {
    public String attaFileUrl;
    public String localUrl;

    /**
     * The server address only, never localUrl.
     */
    public String getUrl() {
        return attaFileUrl;
    }
}
