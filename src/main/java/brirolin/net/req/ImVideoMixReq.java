package brirolin.net.req;

import modulebase.net.req.MBaseReq;

/**
 * describe：合流
 */

public class ImVideoMixReq extends MBaseReq{
    //业务类型
    public String businessType;

    //腾讯云用户id
    public String tencentUserId;

    //腾讯云id
    public String sdkAppId;

    //房间号
    public String roomId;

    //流id
    public String streamId;

    //腾讯云医生id
    public String tencentDocId;
}
