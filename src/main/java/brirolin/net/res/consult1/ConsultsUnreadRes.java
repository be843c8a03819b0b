/*
 * Consult counts read from JSON with unknown fields ignored; each count arrives as a String, so a
 * caller must parse it before doing any arithmetic.
 */
package brirolin.net.res.consult1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 未处理问诊数
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultsUnreadRes implements Serializable {

    public String noHandleConsultCount;//待处理
    public String alreadyReplyConsultCount;//已回复
    public String noHandleDeptConsultCount;//科室待处理
    public String goingConsultMsgCount;//进行中
    public String endConsultMsgCount;//已结束
}
