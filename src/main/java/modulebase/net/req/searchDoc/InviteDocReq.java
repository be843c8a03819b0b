/*
 * Invitation request that names the inviting doctor and a consultation, and carries both a single
 * invited doctor id and a list of invited doctor ids.
 */
package modulebase.net.req.searchDoc;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

public class InviteDocReq extends MBaseReq {
    public ArrayList<String> beInviteDocList;
    public String inviteDocId;
    public String consultId;
    public String beInviteDocId;
}
