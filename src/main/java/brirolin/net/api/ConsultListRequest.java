package brirolin.net.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.library.baseui.util.number.IntParser;
import com.retrofits.net.common.RetrofitConfig;

import brirolin.net.req.ConsultsUnreadReq;
import brirolin.net.res.consult1.ConsultsUnreadRes;
import brirolin.ui.event.PhoneUnreadEvent;

import modulebase.util.LogUtil;
import modulebase.db.newmsg.NewMsgManager;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.ui.event.PharCountEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Fetches unhandled and ongoing counts per consultation type and spreads them to NewMsgManager or
 * EventBus listeners.
 */
public class ConsultListRequest extends BaseRequest {
    private ConsultsUnreadReq unreadReq;
    /**
     * Shared lazily created instance with a null config; the check is not synchronized, so it
     * should only be called from one thread.
     */
    private static ConsultListRequest instance;
    private boolean requesting;

    public ConsultListRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        unreadReq = new ConsultsUnreadReq();
        unreadReq.service = "smarthos.consult.nohandle.count";
        setBaseReq(unreadReq);
    }

    public static ConsultListRequest getInstance() {
        if (instance == null) {
            instance = new ConsultListRequest(null);
        }
        return instance;
    }

    public void selectOneToOne() {
        unreadReq.consultInfoType = "ONE2ONEPIC";
    }

    public void selectVideo() {
        unreadReq.consultInfoType = "VIDEO";
    }

    public void selectTelemedicine() {
        unreadReq.consultInfoType = "TELEMEDICINE";
    }

    public void selectTelephone() {
        unreadReq.consultInfoType = "TELEPHONE";
    }

    public void selectMedication() {
        unreadReq.consultInfoType = "MEDICATION";
    }

    /**
     * The requesting flag drops calls while one is in flight; the reply clears it.
     */
    @Override
    public void doRequest(String tag) {
        if (requesting) return;
        requesting = true;
        super.doRequest(tag);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        ConsultApi api = retrofit.create(ConsultApi.class);
        api.consultsUnread(getHeadMap(), unreadReq).enqueue(new ResultCallback<MBaseResultObject<ConsultsUnreadRes>>(this, unreadReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ConsultsUnreadRes>> response) {
                MBaseResultObject<ConsultsUnreadRes> obj = response.body();
                ConsultsUnreadRes res = obj.obj;
                requesting = false;
                // A missing obj is passed through as null without touching any counters.
                if (res == null) {
                    return res;
                }
                LogUtil.debug("ConsultsUnreadRes " + new Gson().toJson(res));
                // An empty count string is treated as "0"; unparseable values also fall back to 0
                // through IntParser.
                int noHandleCount = IntParser.parseInt(TextUtils.isEmpty(res.noHandleConsultCount) ? "0" : res.noHandleConsultCount, 0);
                // consultInfoType must have been set by a select method first; if it is null,
                // equals throws here.
                if (unreadReq.consultInfoType.equals("ONE2ONEPIC")) {
                    NewMsgManager.updateNewMsgCounts(noHandleCount, IntParser.parseInt(res.alreadyReplyConsultCount,
                            0), IntParser.parseInt(res.noHandleDeptConsultCount
                            , 0));
                } else if (unreadReq.consultInfoType.equals("VIDEO")) {
                    int endCount = IntParser.parseInt(res.endConsultMsgCount, 0);
                    // Video counts are passed in the order unhandled, ongoing, ended.
                    NewMsgManager.updateOtherNewMsgCounts(noHandleCount, IntParser.parseInt(res.goingConsultMsgCount,  0), endCount);
                } else if (unreadReq.consultInfoType.equals("TELEPHONE")) {
                    int endCount = IntParser.parseInt(res.endConsultMsgCount, 0);
                    int goingCount = IntParser.parseInt(res.goingConsultMsgCount, 0);
                    // The phone counts go to the phone pager; medication and telemedicine post
                    // PharCountEvent.
                    PhoneUnreadEvent phoneUnreadEvent = new PhoneUnreadEvent();
                    phoneUnreadEvent.goingCount = goingCount;
                    phoneUnreadEvent.noHandleCount = IntParser.parseInt(res.noHandleConsultCount, 0);
                    phoneUnreadEvent.endCount = endCount;
                    EventBus.getDefault().post(phoneUnreadEvent);
                } else if (unreadReq.consultInfoType.equals("MEDICATION")) {
                    int endCount = IntParser.parseInt(res.endConsultMsgCount, 0);
                    int goingCount = IntParser.parseInt(res.goingConsultMsgCount, 0);
                    PharCountEvent pharCountEvent = new PharCountEvent();
                    pharCountEvent.goingCount = goingCount;
                    pharCountEvent.noHandleCount = IntParser.parseInt(res.noHandleConsultCount, 0);
                    pharCountEvent.endCount = endCount;
                    EventBus.getDefault().post(pharCountEvent);
                } else if (unreadReq.consultInfoType.equals("TELEMEDICINE")) {
                    int endCount = IntParser.parseInt(res.endConsultMsgCount, 0);
                    int goingCount = IntParser.parseInt(res.goingConsultMsgCount, 0);
                    PharCountEvent pharCountEvent = new PharCountEvent();
                    pharCountEvent.goingCount = goingCount;
                    pharCountEvent.noHandleCount = IntParser.parseInt(res.noHandleConsultCount, 0);
                    pharCountEvent.endCount = endCount;
                    EventBus.getDefault().post(pharCountEvent);
                }
                return res;
            }

            @Override
            public int errorCode(int code, String msg) {
                requesting = false;
                return super.errorCode(code, msg);
            }

            @Override
            public int errorCode(int code) {
                requesting = false;
                // -3 is posted on failure only for the one-to-one and video types; other types get
                // no failure notice.
                if(unreadReq.consultInfoType.equals("ONE2ONEPIC")){
                    NewMsgManager.postConsultPagerEvent(-3);
                }else if(unreadReq.consultInfoType.equals("VIDEO")){
                    NewMsgManager.postConsultVideoPagerEvent(-3);
                }
                return super.errorCode(code);
            }
        });
    }
}
