/*
 * Carries a doctor's signature image, encoded as a Base64 string, for saving.
 */
package brirolin.net.req.pre;

import modulebase.net.req.MBasePageReq;

//保存电子签名
public class SaveSignNameReq extends MBasePageReq{
    public String imageBase64;
    public String docId;
}
