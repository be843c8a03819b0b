/*
 * Body for sending a follow-up message: one target id or an id list, plus message type, content
 * and duration.
 */
package mpat.net.req.chat;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 发送随访消息；service 由 ChatSendRequest 选定（单发或群发）
 */
public class ChatSendReq extends MBaseReq {
    public String followId;
    public List<String> followIdList;
    public String msgType;
    public String msgContent;
    public String duration;
}
