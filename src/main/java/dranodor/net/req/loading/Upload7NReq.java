package dranodor.net.req.loading;

import modulebase.net.req.MBaseReq;

/**
 * Asks for an upload token of the file storage (Qiniu) for one file.
 */
public class Upload7NReq extends MBaseReq {
    /**
     * Upload7NRes answers with the token and the address this file will get.
     */
    public String service = "smarthos.system.qiniu.upload.token";
    public String module;
    public String fileName;
    public String fileType;
}
