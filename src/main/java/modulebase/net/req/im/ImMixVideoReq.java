/*
 * Holds the room, app, business type, user and stream ids for a video stream-mixing call; every
 * field starts null, and no service name is set here.
 */
package modulebase.net.req.im;

import modulebase.net.req.MBaseReq;

public class ImMixVideoReq extends MBaseReq {
    public String roomId;//房间号
    public String sdkAppId;//腾讯云获取
    public String businessType;//DOC==医生合流  DOCPATIENT==医生患者合流  创建视频填DOC，参与视频填DOCPATIENT
    public String tencentDocId;//创建视频时候都是医生的腾讯云userId，参与合流的时候都是医生userId
    public String tencentUserId;//参与视频合流的时候传这个，值是发起人的tencentUserId
    public String streamId;
}
