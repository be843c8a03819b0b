/*
 * Request body naming one doctor by docId; it declares no service field.
 */
package dranodor.net.req.card;

import modulebase.net.req.MBaseReq;

public class DocCardReq extends MBaseReq {
    public String docId;
}
