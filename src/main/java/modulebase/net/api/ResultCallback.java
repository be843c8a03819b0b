package modulebase.net.api;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns a reply into OnBack: success (2xx and succ) gives errorCode(300) with parseResponse's
 * object, failure gives errorCode(301, msg); a request overrides these to use its own codes.
 */
public class ResultCallback<T> implements Callback<T> {

    /**
     * The server's code for a sign-in that is no longer valid; the screens answer it themselves.
     */
    public static final String CODE_TOKEN_INVALID = "-1302";

    protected BaseRequest request;
    protected MBaseReq req;
    protected String tag;

    public ResultCallback(BaseRequest request, MBaseReq req) {
        this(request, req, null);
    }

    public ResultCallback(BaseRequest request, MBaseReq req, String tag) {
        this.request = request;
        this.req = req;
        this.tag = tag;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // A non-2xx reply or an empty body is a failure, with msg such as "500 Internal Server
        // Error".
        if (!response.isSuccessful() || body == null) {
            onFailed(response.code() + " " + response.message());
            return;
        }
        String msg = null;
        // A body that is not an MBaseResult counts as success, with msg null.
        if (body instanceof MBaseResult) {
            MBaseResult result = (MBaseResult) body;
            msg = result.msg;
            if (!result.succ) {
                // Sent straight to OnBack as -1302, past errorCode, so a request's own codes never
                // replace it.
                if (CODE_TOKEN_INVALID.equals(result.code)) {
                    request.onBack(-1302, null, msg, tag, false);
                    return;
                }
                onFailed(msg);
                return;
            }
        }
        int what = errorCode(300);
        request.onBack(what, parseResponse(response), msg, tag, false);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The message may be null; it is passed on as it is.
        onFailed(t.getMessage());
    }

    private void onFailed(String msg) {
        request.onBack(errorCode(301, msg), null, msg, tag, false);
    }

    /**
     * The object OnBack receives: obj, else list, of an MBaseResultObject, else the whole body.
     */
    public Object parseResponse(Response<T> response) {
        T body = response.body();
        if (body instanceof MBaseResultObject) {
            MBaseResultObject result = (MBaseResultObject) body;
            // obj wins over list. An empty list still counts, because only null is skipped.
            if (result.obj != null) {
                return result.obj;
            }
            if (result.list != null) {
                return result.list;
            }
        }
        return body;
    }

    /**
     * The code OnBack gets on success.
     */
    public int errorCode(int code) {
        // Returns the code unchanged unless overridden.
        return code;
    }

    /**
     * The code OnBack gets on failure.
     */
    public int errorCode(int code, String msg) {
        return code;
    }
}
