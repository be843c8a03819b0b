/*
 * Holds the consult, doctor and prescription ids for cancelling a prescription review that has
 * passed.
 */
package brirolin.net.req.pre;

import modulebase.net.req.MBasePageReq;

//审方通过--取消审方
public class CancelCheckPreReq extends MBasePageReq {
    public String consultInfoId;
    public String docId;
    public String prescriptionId;
}
