/*
 * Queries results for one id card using a fixed service name and org id, posts through
 * ExamineApi.queryExamBody and returns the list of BodyRes. The error callbacks replace any
 * incoming code with fixed values before passing it on to ResultCallback. setParams must follow
 * init, since it writes into the request that init creates.
 */
package mdistance.net.examine;

import com.retrofits.net.common.RetrofitConfig;

import mdistance.net.req.examine.ExaminesDetailsReq;
import mdistance.net.res.examine.BodyRes;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询体检详情.
 */

public class ExamDetailsTask extends BaseRequest
{
    private ExaminesDetailsReq examDetailsReq;

    public ExamDetailsTask(RetrofitConfig config)
    {
        super(config);
    }

    @Override
    protected void init()
    {
        examDetailsReq = new ExaminesDetailsReq();
        setBaseReq(examDetailsReq);
    }

    public void setParams(String idcard)
    {
        // The service name selects the server operation. ExamResultTask sends the same name for
        // type 3, but that task decodes the reply as JIANYANJGXX.
        examDetailsReq.service = "smarthos.yygh.apiQueryInspectionService.HealthExaminationResultList";
        // hosid is always empty and orgid is fixed to "888"; only idcard comes from the caller.
        examDetailsReq.hosid = "";
        examDetailsReq.orgid = "888";
        examDetailsReq.idcard = idcard;
    }

    @Override
    protected void request(Retrofit retrofit, String tag)
    {
        final ExamineApi api = retrofit.create(ExamineApi.class);
        Call<MBaseResultObject<BodyRes>> call = api.queryExamBody(getHeadMap(), examDetailsReq);
        call.enqueue(new ResultCallback<MBaseResultObject<BodyRes>>(this, examDetailsReq)
        {
            @Override
            public int errorCode(int code)
            {
                // The incoming code is ignored, and the base handler always receives 1.
                return super.errorCode(1);
            }

            @Override
            public int errorCode(int code, String error)
            {
                // In the two-argument form the code becomes 2, and the error text is passed
                // through unchanged.
                return super.errorCode(2, error);
            }

            @Override
            public Object parseResponse(Response<MBaseResultObject<BodyRes>> response)
            {
                return response.body().list;
            }
        });
    }
}
