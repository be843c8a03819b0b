/*
 * Request body for the latest follow-up conversations; it adds only a service name.
 */
package mpat.net.req.chat;

import modulebase.net.req.MBaseReq;

/**
 * 最近的随访会话
 */
public class LastChatReq extends MBaseReq {
    public String service = "smarthos.follow.message.last.list";
}
