package modulebase.net.api;

import modulebase.net.req.MBaseReq;

import retrofit2.Call;

/**
 * A ResultCallback that also holds its Call, so it can run it itself on the TaskExecutor under
 * its tag (see UploadManager), where the tag lets the run be found and cancelled.
 */
public class TaggedResultCallback<T> extends ResultCallback<T> implements Runnable {

    private Call<T> call;
    private String filePath;

    public TaggedResultCallback(BaseRequest request, Call<T> call) {
        this(request, call, null, null);
    }

    public TaggedResultCallback(BaseRequest request, Call<T> call, MBaseReq req) {
        this(request, call, req, null);
    }

    public TaggedResultCallback(BaseRequest request, Call<T> call, MBaseReq req, String tag) {
        super(request, req, tag);
        this.call = call;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Runs the call on this thread; the result still reaches OnBack on the main thread.
     */
    @Override
    public void run() {
        try {
            // This blocks the current thread. A Call can run only once, so this runnable can't be
            // run twice.
            onResponse(call, call.execute());
        } catch (Exception e) {
            // Any exception, also one thrown inside onResponse, cancels the call and goes to
            // onFailure.
            call.cancel();
            onFailure(call, e);
        }
    }
}
