/*
 * Holds the file URL of one attachment.
 */
package modulebase.data;

import java.io.Serializable;

/**
 * 附件（图片等）
 */
public class SysAttachment implements Serializable {
    public String attaFileUrl;
}
