/*
 * Registers a device id and push token through one shared instance. getInstance lazily creates
 * that instance with a null config, and setPushInfo fills the reused body. request then posts the
 * body with a TaggedResultCallback, which logs each outcome and, for the message code 00000010,
 * posts a LogoutEvent on the default EventBus before deferring to the superclass.
 */
package modulebase.net.push;

import android.text.TextUtils;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.util.LogUtil;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.TaggedResultCallback;
import modulebase.net.req.push.PushIdReq;
import modulebase.net.res.MBaseResult;
import modulebase.ui.event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PushIdRequest extends BaseRequest {
    PushIdReq req;

    public PushIdRequest(RetrofitConfig retrofit) {
        super(retrofit);
    }

    private static PushIdRequest instance;

    /**
     * Creates the shared instance on the first call, with a null RetrofitConfig; every later call
     * returns that same object.
     */
    public static PushIdRequest getInstance() {
        if (instance == null) {
            instance = new PushIdRequest(null);
        }
        return instance;
    }


    @Override
    protected void init() {
        // The body is created only once and then kept, so values set by setPushInfo survive a
        // repeated init.
        if (req == null) {
            req = new PushIdReq();
        }
        setBaseReq(req);

    }

    public PushIdRequest setPushInfo(String deviceId, String tpnsToken) {
        req.deviceId = deviceId;
        req.tpnsToken = tpnsToken;
        // Returns the static instance rather than this; the two are the same object only when the
        // request was obtained through getInstance.
        return instance;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResult> call = retrofit.create(PushIdApi.class).registerPushId(getHeadMap(), req);
        call.enqueue(new TaggedResultCallback<MBaseResult>(this, call, req, tag) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                return response.body();
            }

            @Override
            public int errorCode(int requestCode) {
                LogUtil.log("----------------------", "上传推送id成功");
                return super.errorCode(requestCode);
            }

            @Override
            public int errorCode(int errorCode, String msg) {
                LogUtil.log("----------------------", "上传推送id失败");
                if (TextUtils.equals(msg, "00000010")) {
                    // code 00000010 is broadcast as a LogoutEvent
                    EventBus.getDefault().post(new LogoutEvent());
                }
                return super.errorCode(errorCode, msg);
            }
        });
    }
}
