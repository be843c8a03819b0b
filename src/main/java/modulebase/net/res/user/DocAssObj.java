package modulebase.net.res.user;

import java.io.Serializable;

/**
 * A doctor's assistant; mIsSelect is the selection on screen only.
 */
public class DocAssObj implements Serializable {
    public String assId;
    public String assName;
    /**
     * Not transient, so a saved list keeps the selection too.
     */
    public boolean mIsSelect;
}
