/*
 * Paged request body that adds docId and a Base64 image string for saving a signature.
 */
package modulebase.net.req;

public class SaveSignNameReq extends MBasePageReq {
    public String docId;
    public String imageBase64;

}
