package mpat.net.req.chat;

import modulebase.net.req.MBasePageReq;

/**
 * 随访聊天记录（分页）
 */
public class ChatListReq extends MBasePageReq {
    /**
     * A fixed service name sent in the body, which selects the paged message list on the shared
     * endpoint.
     */
    public String service = "smarthos.follow.message.list";
    public String followId;
}
