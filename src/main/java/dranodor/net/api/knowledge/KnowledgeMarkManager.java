/*
 * Records a like or a read of a knowledge entry through KnowledgeApi.markKnowledge, sharing one
 * KnowledgeMarkReq across calls. Each public method sets the service name, fills one id field and
 * clears the other, then sends with tag "<id>-1" or "<id>-2". On an error the callback splits that
 * tag and posts a KnowItem on the default EventBus. Callers can use the lazily created instance
 * from getInstance.
 */
package dranodor.net.api.knowledge;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResult;

import dranodor.net.req.knowledge.KnowledgeMarkReq;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.know.KnowDetailActivity;
import dranodor.ui.activity.know.KnowsActivity;
import dranodor.ui.event.KnowItem;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述:知识点赞，阅读量
 */
public class KnowledgeMarkManager extends PagedRequest {

    /**
     * Created on first getInstance call with a null RetrofitConfig and reused afterwards.
     */
    private static KnowledgeMarkManager instance;
    private KnowledgeMarkReq req;

    public static KnowledgeMarkManager getInstance() {
        if (instance == null) instance = new KnowledgeMarkManager(null);
        return instance;
    }

    public KnowledgeMarkManager(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new KnowledgeMarkReq();
        setBaseReq(req);
    }

    public void likeKnowledge(String knowledgeId) {
        req.service = "smarthos.sns.knowledge.likes";
        req.knowledgeId = knowledgeId;
        // Clearing id stops a value left by markReadNum from being sent with a like.
        req.id = null;
        // For knowledgeId "42" the tag is "42-1".
        doRequest(knowledgeId + "-1");
    }

    public void markReadNum(String id) {
        req.service = "smarthos.sns.knowledge.readnum";
        req.id = id;
        // Clearing knowledgeId stops a value left by likeKnowledge from being sent with a read.
        req.knowledgeId = null;
        doRequest(id + "-2");
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        KnowledgeApi knowledgeApi = retrofit.create(KnowledgeApi.class);
        Call<MBaseResult> api = knowledgeApi.markKnowledge(getHeadMap(), req);
        api.enqueue(new ResultCallback<MBaseResult>(this, req, tag) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                return response.body();
            }

            @Override
            public int errorCode(int code) {
                // cmdTag is "<id>-<1 like | 2 read>"
                String[] c = this.tag.split("-");
                // Example: tag "42-2" splits into "42" and "2", so a failed read posts type 1 for
                // id "42". If an id contains "-", c[1] is part of the id and neither branch posts.
                if ("1".equals(c[1])) postMarkEvent(c[0], 0, 0, 0);
                if ("2".equals(c[1])) postMarkEvent(c[0], 1, 0, 0);
                // The incoming code is returned unchanged; the event bus post is the main side
                // effect.
                return code;
            }

        });
    }

    /**
     * Fills a KnowItem whose type is 0 for a like or 1 for a read, as chosen by errorCode, and
     * attaches the three activity classes via setClsName before posting it.
     */
    private void postMarkEvent(String knowId, int type, int state, int knowIndex) {
        KnowItem knowItem = new KnowItem();
        knowItem.type = type;
        knowItem.knowId = knowId;
        knowItem.state = state;
        knowItem.index = knowIndex;
        knowItem.setClsName(MDocCardActivity.class, KnowsActivity.class, KnowDetailActivity.class);
        EventBus.getDefault().post(knowItem);
    }
}
