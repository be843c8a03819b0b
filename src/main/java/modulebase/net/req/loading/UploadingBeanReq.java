package modulebase.net.req.loading;

import modulebase.net.req.MBaseReq;

/**
 * The fields of a file upload; module and fileType say what the file is for.
 */
public class UploadingBeanReq extends MBaseReq {
    public String module;
    public String fileType;

    public UploadingBeanReq() {
        // The same service name for every upload.
        service = "smarthos.system.file.upload";
    }
}
