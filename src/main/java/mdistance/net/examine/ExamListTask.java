/*
 * Lists records of one kind for an id card. setParams picks the service name from examType and,
 * for types 1 and 2, sets a date window through setDateRange. request posts the request through
 * ExamineApi.queryExams and returns the list of JIANCHAXXX. init must run first, because setParams
 * writes into the request that init creates.
 */
package mdistance.net.examine;

import java.util.Date;

import com.retrofits.net.common.RetrofitConfig;
import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.util.date.DateUtil;

import mdistance.net.req.examine.ExaminesReq;
import mdistance.net.res.examine.JIANCHAXXX;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 检验检查
 */

public class ExamListTask extends BaseRequest
{
    private ExaminesReq examListReq;

    public ExamListTask(RetrofitConfig config)
    {
        super(config);
    }

    @Override
    protected void init()
    {
        examListReq = new ExaminesReq();
        setBaseReq(examListReq);
    }

    /**
     * @param examType 1检查 2检验 3体检
     * @param ipcardNo 身份证
     */
    public void setParams(int examType, String ipcardNo, boolean isEnd, String hosid)
    {
        // Type 3 sets no date range, so bdate and edate keep the values from any earlier call. Any
        // other type leaves service unchanged.
        switch (examType)
        {
            case 1:
                examListReq.service = "smarthos.yygh.apiQueryInspectionService.selectCheckList";
                setDateRange(isEnd);
                break;
            case 2:
                examListReq.service = "smarthos.yygh.apiQueryInspectionService.selectExamList";
                setDateRange(isEnd);
                break;
            case 3:
                examListReq.service = "smarthos.yygh.apiQueryInspectionService.HealthExaminationRecordList";
                break;

        }
        // hosid and orgid both take the hosid argument, and idcard is set for every type,
        // including an unknown one.
        examListReq.hosid = hosid;
        examListReq.orgid = hosid;
        examListReq.idcard = ipcardNo;
    }

    public void setDateRange(boolean isEnd)
    {
        // isEnd selects how far back to look: true gives 360 days and false gives 90.
        int timeL = 0;
        if (isEnd)
        {
            timeL = 360;
        } else
        {
            timeL = 90;
        }

        String endDate = DateFormatUtil.formatDate(new Date(), DateFormatUtil.DATE_PATTERN);
        // edate takes today's date string.
        examListReq.edate = endDate;
        // Example: with isEnd false, this is the date 90 days before today, stored in bdate.
        Date bdate = DateUtil.daysFromToday(-timeL);
        // Begin and end use the same DATE_PATTERN, so both reach the server in one format.
        String beginDate = DateFormatUtil.formatDate(bdate, DateFormatUtil.DATE_PATTERN);
        examListReq.bdate = beginDate;
    }

    @Override
    protected void request(Retrofit retrofit, String tag)
    {
        final ExamineApi api = retrofit.create(ExamineApi.class);
        Call<MBaseResultObject<JIANCHAXXX>> call = api.queryExams(getHeadMap(), examListReq);
        call.enqueue(new ResultCallback<MBaseResultObject<JIANCHAXXX>>(this, examListReq)
        {
            @Override
            public Object parseResponse(Response<MBaseResultObject<JIANCHAXXX>> response)
            {
                // Only the list field of the decoded body is returned as the result.
                return response.body().list;
            }
        });
    }
}
