/*
 * Builds and sends a doctor profile update. init creates the request object and registers it with
 * the base request. setDocInfo fills in avatar, skill, resume and outpatient time. request then
 * posts it through DocUpdateApi.
 */
package dranodor.net.doctor;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResult;

import dranodor.net.req.user.DocUpdateReq;

import retrofit2.Response;
import retrofit2.Retrofit;

public class DocUpdateTask extends BaseRequest {
    private DocUpdateReq docUpdateReq;

    public DocUpdateTask(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        docUpdateReq = new DocUpdateReq();
        // setDocInfo and request both dereference docUpdateReq, so init must run before either of
        // them.
        setBaseReq(docUpdateReq);
    }

    public void setDocInfo(String docAvatar,String docSkill,String docResume,String outpatientTime){
        docUpdateReq.docAvatar=docAvatar;
        docUpdateReq.docSkill=docSkill;
        docUpdateReq.docResume=docResume;
        docUpdateReq.outpatientTime=outpatientTime;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The avatar value goes to the callback along with the request. The parsed result is the
        // raw response body, which Retrofit leaves null on a non-success HTTP status.
        retrofit.create(DocUpdateApi.class).updateDoc(getHeadMap(),docUpdateReq).enqueue(new ResultCallback<MBaseResult>(this, docUpdateReq, docUpdateReq.docAvatar) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                return response.body();
            }
        });
    }
}
