/*
 * Creates, changes and deletes knowledge entries through one KnowledgeApi.editKnowledge call. init
 * builds a single KnowEditReq that all three public methods reuse. Each sets its fields and
 * service name, then sends with tag "1" for insert, "2" for modify or "3" for delete. Fields from
 * an earlier operation stay set unless overwritten, so a delete after an insert still carries the
 * old title and URL.
 */
package dranodor.net.api.knowledge;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.knowledge.KnowEditReq;
import dranodor.net.res.know.DocKnowDateRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述:增删改知识
 */
public class KnowEditRequest extends BaseRequest {

    /**
     * Shared by every operation and replaced only when init runs.
     */
    KnowEditReq req;

    public KnowEditRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new KnowEditReq();
        setBaseReq(req);
    }

    public void deleteKnow(String id) {
        req.service = "smarthos.sns.knowledge.delete";
        req.id = id;
        // The tag reaches request and then the callback, so the result can be matched to the
        // delete.
        doRequest("3");
    }

    public void modifyKnow(String id, String moduleId, String knowTitle, String description) {
        // Modify sends no knowUrl of its own, so any value left by an earlier insert goes along
        // with it.
        req.id = id;
        req.moduleId = moduleId;
        req.knowTitle = knowTitle;
        req.description = description;
        req.service = "smarthos.sns.knowledge.modify";
        doRequest("2");
    }

    public void insertKnow(String knowUrl, String moduleId, String knowTitle, String description) {
        req.knowUrl = knowUrl;
        req.moduleId = moduleId;
        req.knowTitle = knowTitle;
        req.description = description;
        req.description = description;
        req.service = "smarthos.sns.knowledge.insert";
        doRequest("1");
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        KnowledgeApi knowledgeApi = retrofit.create(KnowledgeApi.class);
        Call<MBaseResultObject<DocKnowDateRes>> api = knowledgeApi.editKnowledge(getHeadMap(), req);
        // The tag is handed to the callback so a caller can tell the three operations apart even
        // though all of them report 9028 or 9039.
        api.enqueue(new ResultCallback<MBaseResultObject<DocKnowDateRes>>(this, req, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocKnowDateRes>> response) {
                return response.body().obj;
            }

            @Override
            public int errorCode(int code) {
                // Both error overrides return fixed codes and skip the base handling, so the
                // incoming code and message are discarded.
                return 9028;
            }

            @Override
            public int errorCode(int code, String message) {
                return 9039;
            }

        });

    }
}
