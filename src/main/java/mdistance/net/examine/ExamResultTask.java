/*
 * Fetches result details for an id card. setParams chooses the service name by type and fixes the
 * hospital fields, and request posts through ExamineApi.queryExamDetails and returns the list of
 * JIANYANJGXX. Unlike ExamDetailsTask, this task applies no error-code remapping.
 */
package mdistance.net.examine;

import com.retrofits.net.common.RetrofitConfig;

import mdistance.net.req.examine.ExaminesDetailsReq;
import mdistance.net.res.examine.JIANYANJGXX;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 检查结果
 */

public class ExamResultTask extends BaseRequest
{
    private ExaminesDetailsReq examDetailsReq;

    public ExamResultTask(RetrofitConfig config)
    {
        super(config);
    }

    @Override
    protected void init()
    {
        examDetailsReq = new ExaminesDetailsReq();
        setBaseReq(examDetailsReq);
    }

    public void setParams( int type,String idcard)
    {
        // Types 1 and 2 send the same service name, and type 3 sends the one ExamDetailsTask uses.
        // For any other type, service keeps its earlier value.
        switch(type)
        {
            case 1:
                examDetailsReq.service = "smarthos.yygh.apiQueryInspectionService.selectExamInfo";
                break;
            case 2:
                examDetailsReq.service = "smarthos.yygh.apiQueryInspectionService.selectExamInfo";
                break;
            case 3:
                examDetailsReq.service = "smarthos.yygh.apiQueryInspectionService.HealthExaminationResultList";
                break;

        }
        // The hospital fields are fixed for every type: hosid is empty and orgid is "888". The
        // caller supplies only idcard.
        examDetailsReq.hosid = "";
        examDetailsReq.orgid = "888";
        examDetailsReq.idcard = idcard;
    }

    @Override
    protected void request(Retrofit retrofit, String tag)
    {
        final ExamineApi api = retrofit.create(ExamineApi.class);
        Call<MBaseResultObject<JIANYANJGXX>> call = api.queryExamDetails(getHeadMap(), examDetailsReq);
        call.enqueue(new ResultCallback<MBaseResultObject<JIANYANJGXX>>(this, examDetailsReq)
        {
            @Override
            public Object parseResponse(Response<MBaseResultObject<JIANYANJGXX>> response)
            {
                // The reply's list field is what the callback hands on.
                return response.body().list;
            }
        });
    }
}
