package mpat.net.res.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResultObject;

/**
 * 随访聊天记录，一页消息在 list 中，分页信息在 page 中
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatRes extends MBaseResultObject<FollowMessage> {
}
