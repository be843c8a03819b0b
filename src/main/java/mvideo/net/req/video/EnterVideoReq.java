package mvideo.net.req.video;

import modulebase.net.req.MBaseReq;

/**
 * Asks for the video room of a consult.
 */
public class EnterVideoReq extends MBaseReq {
    /**
     * Sent to VideoApi.enterVideo, whose reply carries the room number.
     */
    public String consultId;
}
