package modulebase.net.api;

import android.text.TextUtils;

import com.retrofits.net.common.RetrofitConfig;
import com.retrofits.net.manager.BaseManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import modulebase.net.req.MBaseReq;

import retrofit2.Retrofit;

/**
 * One request: init() builds its Req and hands it to setBaseReq, request() posts it through the
 * Retrofit service with getHeadMap() and a ResultCallback, and the result goes back to the config.
 */
public abstract class BaseRequest extends BaseManager {

    protected MBaseReq baseReq;
    protected boolean isProgress;

    public BaseRequest(RetrofitConfig config) {
        super(config);
        // This runs before a subclass's own field initializers, so values init() gives those
        // fields can be overwritten.
        init();
    }

    protected abstract void init();

    protected abstract void request(Retrofit retrofit, String tag);

    public void setBaseReq(MBaseReq baseReq) {
        this.baseReq = baseReq;
    }

    public void setIsProgress(boolean isProgress) {
        this.isProgress = isProgress;
    }

    /**
     * The sign-in token goes in the "token" header.
     */
    public Map<String, String> getHeadMap() {
        Map<String, String> map = new HashMap<String, String>();
        String token = UrlHelper.getToken();
        // No header at all when there is no token.
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        return map;
    }

    public String getRandom() {
        // Four digits, from 1000 to 9999.
        return String.valueOf(1000 + new Random().nextInt(9000));
    }

    public void doRequest() {
        doRequest(null);
    }

    /**
     * @param tag comes back as the last argument of OnBack
     */
    public void doRequest(String tag) {
        if (baseReq != null) {
            // A fresh number on every send, also when the same Req is sent again.
            baseReq.setRandom(getRandom());
        }
        // apiUrl is read at send time, so a new base URL applies to the next request.
        request(RetrofitFactory.getRetrofit(ApiConfig.apiUrl), tag);
    }
}
