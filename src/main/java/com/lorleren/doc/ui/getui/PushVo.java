/*
 * Holds the payload of a push message, parsed from JSON with unknown keys ignored, and turns it
 * into a RefreshTarget: the screen class to open plus an ordered list of events to post.
 * getRefreshClass picks a builder from type, and for consult pushes also from consultType. Each
 * builder fills ActivityEvent, BaseListItem, TextEvent or AppointmentItem objects with consultId,
 * consultType and notifactionId. Some builders also rewrite this object's own fields or update the
 * NewMsgManager and ChatLastManager stores. So the fields read after getRefreshClass can differ
 * from the parsed ones, and each call repeats those side effects. isLoginOut flags the logout
 * type, which getRefreshClass does not map.
 */
package com.lorleren.doc.ui.getui;

import android.text.TextUtils;

import com.example.mnurse.ui.activity.PatMessageDetailsActivity;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.lorleren.doc.ui.activity.MainActivity;

import java.io.Serializable;

import brirolin.ui.activity.MDocConsultDetailsActivity;
import brirolin.ui.activity.MDocConsultPagerActivtity;
import brirolin.ui.activity.MDocPhoneConsultDetailsActivity;
import brirolin.ui.activity.MDocVideoConsultDetailsActivity;
import brirolin.ui.activity.phar.MDocConsultPharDetailsActivity;
import brirolin.ui.activity.phar.MDocConsultPharPagerActivity;
import brirolin.ui.activity.phone.MDocConsultPhonePagerActivity;
import brirolin.ui.activity.service.BriroLinServiceChatActivity;
import brirolin.ui.activity.service.BriroLinServiceOnlineActivity;
import brirolin.ui.activity.video.MDocConsultVideoPagerActivity;

import modulebase.db.newmsg.NewMsgManager;
import modulebase.ui.event.AccountRefreshEvent;
import modulebase.ui.event.ActivityEvent;

import dranodor.ui.activity.DocEvaluatesActivity;
import dranodor.ui.event.BaseListItem;

import mpat.ui.activity.chat.ChatActivity;
import mpat.ui.event.TextEvent;
import mpat.db.ChatLastManager;

import mplus.net.res.plus.AppointmentOutpatientDTO;
import mplus.ui.activity.PlusDetailActivity;
import mplus.ui.activity.PlusManagerActivity;
import mplus.ui.model.AppointmentItem;

/**
 * Unknown keys in incoming JSON are skipped rather than failing the mapping when the object is
 * read through Jackson.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushVo implements Serializable {
    /**
     * 业务值
     */
    public String id;
    /**
     * Read only by the platform push builder, which copies it into consultId and, through that,
     * into followId.
     */
    public String messageId;
    public String alertTitle;
    //这个是通知的文字
    public String alertBody;
    /**
     * 业务类型/CONSULT_REPLY
     */
    public String type;
    /**
     * 业务值
     */
    public String consultId;
    /**
     * 图文/视频/电话
     */
    public String consultType;
    /**
     * 随访消息
     */
    public String followId;
    /**
     * 主动消息 (指定用户)
     */
    public String userId;
    /**
     * 消息对象
     */
    public String userType;

    /**
     * 跳转订单id
     */
    public String orderId;

    /**
     * Not filled from the payload in the shown flow: the receiver sets it from the displayed
     * notification, and the detail builders copy it into their details event.
     */
    public int notifactionId;

    /**
     * Dispatches on type first, then on consultType for CONSULT_ISSUE here and for CONSULT_REPLY
     * inside buildConsultReply. Comparisons put the constant first, so a null type falls through
     * to null. Returns null for any unlisted type, USER_LOGOUT included, which the receiver
     * handles before calling this.
     */
    public RefreshTarget getRefreshClass() {
        if ("CONSULT_REPLY".equals(type)) {
            //咨询回复
            return buildConsultReply();
        } else if ("CONSULT_ISSUE".equals(type)) {
            //咨询下单
            if ("VIDEO".equals(consultType)) {
                //属于视频略有不同
                return buildVideoConsultIssue();
            } else if ("TELEPHONE".equals(consultType)) {
                //属于电话略有不同
                return buildPhoneConsultIssue();
            }else if ("MEDICATION".equals(consultType)) {
                //送药
                return buildPharConsultIssue();
            }
            // Any consultType other than VIDEO, TELEPHONE or MEDICATION, null included, takes the
            // picture-text issue path.
            return buildConsultIssue();
        } else if ("CONSULT_COMPLETE".equals(type)) {
            return buildConsultComplete();
        } else if ("CONSULT_EVALUATE".equals(type)) {
            return buildConsultEvaluate();
        } else if ("FOLLOW_MESSAGE".equals(type)) {
            return buildFollowMessage();
        } else if ("A1".equals(type)) {
            // The plus-appointment push arrives under the type code A1.
            return buildPlusAppointment();
        } else if ("CUSTOMER_REPLY".equals(type)) {
            return buildCustomerReply();
        }else if ("PLATFORM_PUSH".equals(type)) {
            return buildPlatformPush();
        } else {
            return null;
        }
    }
    //推广品牌平台方推送
    private RefreshTarget buildPlatformPush() {
        // Rewrites the shared fields before anything reads them, so the Intent extras built later
        // in dispatch carry these values. For messageId m1 and userType u, consultId and followId
        // become m1 and consultType becomes u. followId is assigned after consultId, so it copies
        // messageId, not the parsed consultId.
        consultId = messageId;
        consultType = userType;
        followId = consultId;

        RefreshTarget refreshTarget = new RefreshTarget();
        refreshTarget.targetClass = PatMessageDetailsActivity.class;
        AccountRefreshEvent accountRefreshEvent = new AccountRefreshEvent();
        // The event carries only the numeric type 6666 and the target class; no id is attached.
        accountRefreshEvent.type = 6666;
        accountRefreshEvent.cls = PatMessageDetailsActivity.class;
        refreshTarget.events.add(accountRefreshEvent);
        return refreshTarget;
    }



    //推送系统客户
    private RefreshTarget buildCustomerReply() {
        // Two events in order: a type-4 event carrying consultId, addressed to both the online and
        // chat service screens, then the type-12345 event that the consult issue and reply
        // builders also append.
        RefreshTarget refreshTarget = new RefreshTarget();
        refreshTarget.targetClass = BriroLinServiceChatActivity.class;
        ActivityEvent serviceEvent = new ActivityEvent();
        serviceEvent.type = 4;
        serviceEvent.id = consultId;
        serviceEvent.setClsName(BriroLinServiceOnlineActivity.class, BriroLinServiceChatActivity.class);
        ActivityEvent reloadEvent = new ActivityEvent();
        reloadEvent.type = 12345;
        refreshTarget.events.add(serviceEvent);
        refreshTarget.events.add(reloadEvent);
        return refreshTarget;
    }

    //咨询下单事件
    private RefreshTarget buildVideoConsultIssue() {
        RefreshTarget refreshTarget = new RefreshTarget();
        refreshTarget.targetClass = MDocConsultVideoPagerActivity.class;
        // Bumps the other-message counter once per call, before any event is built.
        if ("VIDEO".equals(consultType)) {
            NewMsgManager.incrementOtherCount();
        }
        // A type-0 event addressed to the video pager carries consultId and consultType. The
        // reload event follows, and dispatch posts them in this order.
        ActivityEvent pagerEvent = new ActivityEvent();
        pagerEvent.type = 0;
        pagerEvent.id = consultId;
        pagerEvent.consultType = consultType;
        pagerEvent.setClsName(MDocConsultVideoPagerActivity.class);
        refreshTarget.events.add(pagerEvent);

        ActivityEvent reloadEvent = new ActivityEvent();
        reloadEvent.type = 12345;
        refreshTarget.events.add(reloadEvent);
        return refreshTarget;
    }

    //电话被咨询
    private RefreshTarget buildPhoneConsultIssue() {
        // Same two events as the video issue builder, addressed to the phone pager, with no
        // counter update.
        RefreshTarget refreshTarget = new RefreshTarget();
        refreshTarget.targetClass = MDocConsultPhonePagerActivity.class;
        ActivityEvent pagerEvent = new ActivityEvent();
        pagerEvent.type = 0;
        pagerEvent.id = consultId;
        pagerEvent.consultType = consultType;
        pagerEvent.setClsName(MDocConsultPhonePagerActivity.class);
        refreshTarget.events.add(pagerEvent);

        ActivityEvent reloadEvent = new ActivityEvent();
        reloadEvent.type = 12345;
        refreshTarget.events.add(reloadEvent);
        return refreshTarget;
    }
    //送药被咨询
    private RefreshTarget buildPharConsultIssue() {
        // Same two events as the video issue builder, addressed to the medication pager, with no
        // counter update.
        RefreshTarget refreshTarget = new RefreshTarget();
        refreshTarget.targetClass = MDocConsultPharPagerActivity.class;
        ActivityEvent pagerEvent = new ActivityEvent();
        pagerEvent.type = 0;
        pagerEvent.id = consultId;
        pagerEvent.consultType = consultType;
        pagerEvent.setClsName(MDocConsultPharPagerActivity.class);
        refreshTarget.events.add(pagerEvent);

        ActivityEvent reloadEvent = new ActivityEvent();
        reloadEvent.type = 12345;
        refreshTarget.events.add(reloadEvent);
        return refreshTarget;
    }
    //图文被咨询
    private RefreshTarget buildConsultIssue() {
        RefreshTarget refreshTarget = new RefreshTarget();
        refreshTarget.targetClass = MDocConsultPagerActivtity.class;
        // consultId is overwritten with a fixed list key before any event reads it. The pager
        // event id and the consultId Intent extra therefore carry that key, not the consult's own
        // id.
        consultId = "consult.issue.list";
        // Here the reload event is added first, unlike the other issue builders where it comes
        // last.
        ActivityEvent reloadEvent = new ActivityEvent();
        reloadEvent.type = 12345;
        refreshTarget.events.add(reloadEvent);
        // ONE2ONEPIC only bumps the new-message counter and adds no pager event. Any other
        // consultType, null included, gets a type-2 pager event carrying the overwritten
        // consultId.
        if ("ONE2ONEPIC".equals(consultType)) {
            NewMsgManager.incrementNewMsgCounts();

        } else {
            ActivityEvent pagerEvent = new ActivityEvent();
            pagerEvent.type = 2;
            pagerEvent.id = consultId;
            pagerEvent.consultType = consultType;
            pagerEvent.cls = MDocConsultPagerActivtity.class;
            refreshTarget.events.add(pagerEvent);
        }
        return refreshTarget;
    }

    //咨询回复
    private RefreshTarget buildConsultReply() {
        //根据视频/电话来返回不同的
        if ("VIDEO".equals(consultType)) {
            return buildVideoConsultDetail();
        }else if ("TELEPHONE".equals(consultType)) {
            return buildPhoneConsultDetail();
        }else if ("MEDICATION".equals(consultType)) {
            return buildPharConsultDetail();
        }
        // Any consultType other than the three above, null included, lands here and opens the
        // generic details screen.
        RefreshTarget refreshTarget = new RefreshTarget();
        refreshTarget.targetClass = MDocConsultDetailsActivity.class;

        // Four events, posted in this order: pager, details screen, main screen, reload. The first
        // three all carry type 1, consultId and consultType, and only the details event also gets
        // notifactionId.
        ActivityEvent pagerEvent = new ActivityEvent();
        pagerEvent.type = 1;
        pagerEvent.id = consultId;
        pagerEvent.consultType = consultType;
        pagerEvent.cls = MDocConsultPagerActivtity.class;

        refreshTarget.events.add(pagerEvent);
        ActivityEvent detailsEvent = new ActivityEvent();
        detailsEvent.type = 1;
        detailsEvent.id = consultId;
        detailsEvent.consultType = consultType;
        detailsEvent.notificationId = notifactionId;
        detailsEvent.cls = MDocConsultDetailsActivity.class;
        refreshTarget.events.add(detailsEvent);

        ActivityEvent mainEvent = new ActivityEvent();
        mainEvent.type = 1;
        mainEvent.id = consultId;
        mainEvent.consultType = consultType;
        mainEvent.cls = MainActivity.class;

        refreshTarget.events.add(mainEvent);
        ActivityEvent reloadEvent = new ActivityEvent();
        reloadEvent.type = 12345;
        refreshTarget.events.add(reloadEvent);
        return refreshTarget;
    }

    /**
     * Type-3 events go to the details screen and the generic pager only. There is no reload event
     * and no notification id, and the pager class stays the generic one whatever consultType is.
     */
    private RefreshTarget buildConsultComplete() {
        RefreshTarget refreshTarget = new RefreshTarget();
        refreshTarget.targetClass = MDocConsultDetailsActivity.class;

        ActivityEvent detailsEvent = new ActivityEvent();
        detailsEvent.type = 3;
        detailsEvent.id = consultId;
        detailsEvent.consultType = consultType;
        detailsEvent.cls = MDocConsultDetailsActivity.class;

        refreshTarget.events.add(detailsEvent);
        ActivityEvent pagerEvent = new ActivityEvent();
        pagerEvent.type = 3;
        pagerEvent.id = consultId;
        pagerEvent.consultType = consultType;
        pagerEvent.cls = MDocConsultPagerActivtity.class;

        refreshTarget.events.add(pagerEvent);


        return refreshTarget;
    }

    /**
     * Posts a single BaseListItem of type 1 for the evaluations list; none of the push's ids are
     * passed along.
     */
    private RefreshTarget buildConsultEvaluate() {
        RefreshTarget refreshTarget = new RefreshTarget();
        refreshTarget.targetClass = DocEvaluatesActivity.class;

        BaseListItem baseListItem = new BaseListItem();
        baseListItem.type = 1;
        baseListItem.cls = DocEvaluatesActivity.class;
        refreshTarget.events.add(baseListItem);

        return refreshTarget;
    }

    //随访消息
    private RefreshTarget buildFollowMessage() {
        RefreshTarget refreshTarget = new RefreshTarget();
        refreshTarget.targetClass = ChatActivity.class;
        // followId must be non-null for this type, since equals is called on it. When it matches
        // the chat currently open, read from a static field on ChatActivity, only a refresh event
        // is returned and no counter or last-message entry changes.
        if (followId.equals(ChatActivity.currentFollowId)) {
            //刷新当前聊天界面
            TextEvent textEvent = new TextEvent();
            textEvent.type = 1;
            textEvent.id = followId;
            textEvent.cls = ChatActivity.class;

            refreshTarget.events.add(textEvent);
            return refreshTarget;
        }
        String messageContent = alertBody;
        // The preview is cut to the first 10 characters: a 15-character body keeps characters 0 to
        // 9. A null, empty or shorter body passes unchanged.
        if (!TextUtils.isEmpty(messageContent) && messageContent.length() > 10) {
            messageContent = messageContent.substring(0, 10);
        }
        // The unread count and last-message preview are updated only for chats not on screen, and
        // the target returned here has no events.
        NewMsgManager.addNewMsgCount(1);
        ChatLastManager.updateLastMessage(followId, messageContent);
        return refreshTarget;
    }

    //加号预约
    private RefreshTarget buildPlusAppointment() {
        RefreshTarget refreshTarget = new RefreshTarget();
        refreshTarget.targetClass = PlusDetailActivity.class;

        // consultId falls back to id when empty, so the consultId Intent extra is set even when
        // only id is sent; the appointment itself always uses id.
        if (TextUtils.isEmpty(consultId)) consultId = id;
        NewMsgManager.addToCounter(1);
        AppointmentItem modelEvent = new AppointmentItem();
        modelEvent.setClsName(PlusManagerActivity.class);
        modelEvent.appointment = new AppointmentOutpatientDTO();
        modelEvent.appointment.id = id;
        // The event is routed to the manager screen with position 3 and an appointment that holds
        // only the id.
        modelEvent.position = 3;
        refreshTarget.events.add(modelEvent);
        return refreshTarget;
    }

    /**
     * Same four events in the same order as the generic reply path, with the pager and details
     * classes replaced by the video ones.
     */
    private RefreshTarget buildVideoConsultDetail() {
        RefreshTarget refreshTarget = new RefreshTarget();
        refreshTarget.targetClass = MDocVideoConsultDetailsActivity.class;

        ActivityEvent pagerEvent = new ActivityEvent();
        pagerEvent.type = 1;
        pagerEvent.id = consultId;
        pagerEvent.consultType = consultType;
        pagerEvent.cls = MDocConsultVideoPagerActivity.class;

        refreshTarget.events.add(pagerEvent);
        ActivityEvent detailsEvent = new ActivityEvent();
        detailsEvent.type = 1;
        detailsEvent.id = consultId;
        detailsEvent.consultType = consultType;
        detailsEvent.notificationId = notifactionId;
        detailsEvent.cls = MDocVideoConsultDetailsActivity.class;
        refreshTarget.events.add(detailsEvent);

        ActivityEvent mainEvent = new ActivityEvent();
        mainEvent.type = 1;
        mainEvent.id = consultId;
        mainEvent.consultType = consultType;
        mainEvent.cls = MainActivity.class;

        refreshTarget.events.add(mainEvent);

        ActivityEvent reloadEvent = new ActivityEvent();
        reloadEvent.type = 12345;
        refreshTarget.events.add(reloadEvent);

        return refreshTarget;
    }


    //电话咨询有回复
    private RefreshTarget buildPhoneConsultDetail() {
        // Same four events as the generic reply path, using the phone pager and phone details
        // classes.
        RefreshTarget refreshTarget = new RefreshTarget();
        refreshTarget.targetClass = MDocPhoneConsultDetailsActivity.class;

        ActivityEvent pagerEvent = new ActivityEvent();
        pagerEvent.type = 1;
        pagerEvent.id = consultId;
        pagerEvent.consultType = consultType;
        pagerEvent.cls = MDocConsultPhonePagerActivity.class;

        refreshTarget.events.add(pagerEvent);
        ActivityEvent detailsEvent = new ActivityEvent();
        detailsEvent.type = 1;
        detailsEvent.id = consultId;
        detailsEvent.consultType = consultType;
        detailsEvent.notificationId = notifactionId;
        detailsEvent.cls = MDocPhoneConsultDetailsActivity.class;
        refreshTarget.events.add(detailsEvent);

        ActivityEvent mainEvent = new ActivityEvent();
        mainEvent.type = 1;
        mainEvent.id = consultId;
        mainEvent.consultType = consultType;
        mainEvent.cls = MainActivity.class;

        refreshTarget.events.add(mainEvent);

        ActivityEvent reloadEvent = new ActivityEvent();
        reloadEvent.type = 12345;
        refreshTarget.events.add(reloadEvent);

        return refreshTarget;
    }

    //送药咨询有回复
    private RefreshTarget buildPharConsultDetail() {
        // Same four events as the generic reply path, using the medication pager and medication
        // details classes.
        RefreshTarget refreshTarget = new RefreshTarget();
        refreshTarget.targetClass = MDocConsultPharDetailsActivity.class;

        ActivityEvent pagerEvent = new ActivityEvent();
        pagerEvent.type = 1;
        pagerEvent.id = consultId;
        pagerEvent.consultType = consultType;
        pagerEvent.cls = MDocConsultPharPagerActivity.class;

        refreshTarget.events.add(pagerEvent);
        ActivityEvent detailsEvent = new ActivityEvent();
        detailsEvent.type = 1;
        detailsEvent.id = consultId;
        detailsEvent.consultType = consultType;
        detailsEvent.notificationId = notifactionId;
        detailsEvent.cls = MDocConsultPharDetailsActivity.class;
        refreshTarget.events.add(detailsEvent);

        ActivityEvent mainEvent = new ActivityEvent();
        mainEvent.type = 1;
        mainEvent.id = consultId;
        mainEvent.consultType = consultType;
        mainEvent.cls = MainActivity.class;

        refreshTarget.events.add(mainEvent);

        ActivityEvent reloadEvent = new ActivityEvent();
        reloadEvent.type = 12345;
        refreshTarget.events.add(reloadEvent);

        return refreshTarget;
    }

    /**
     * The receiver checks this before getRefreshClass, so a logout push never reaches the
     * builders.
     */
    public boolean isLoginOut() {
        return "USER_LOGOUT".equals(type);
    }
}
