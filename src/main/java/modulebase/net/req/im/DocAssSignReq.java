/*
 * Request holding booking, doctor, signature uuid and room number strings, all null until the
 * caller assigns them.
 */
package modulebase.net.req.im;

import modulebase.net.req.MBaseReq;

public class DocAssSignReq extends MBaseReq {
    public String bookId; //预约id
    public String docId; //医生id
    public String assId;//签名uuid
    public String roomNumber;
}
