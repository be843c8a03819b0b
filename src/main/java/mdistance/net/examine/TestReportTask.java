/*
 * Posts a report list query through ExamineApi.queryTestReport. setParams copies the patient id,
 * id card, hospital id, business type and card number into the request made by init, then sets a
 * yyyyMMdd window from the period code. request posts the request with the headers, returns the
 * reply's list field and remaps error codes to 706 and 708. The date logic matches CheckReportTask
 * but writes to this task's own request.
 */
package mdistance.net.examine;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.retrofits.net.common.RetrofitConfig;
import com.library.baseui.util.date.DateFormatUtil;

import mdistance.net.req.examine.TestReportReq;
import mdistance.net.res.examine.TestReportResult;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 检验报告列表.
 */

public class TestReportTask extends BaseRequest
{
    public TestReportReq testReportReq;
    public TestReportTask(RetrofitConfig config)
    {
        super(config);
    }

    @Override
    protected void init()
    {
        testReportReq = new TestReportReq();
        setBaseReq(testReportReq);
    }

    /**
     * 设置请求的内容参数.
     * @param id 患者id
     * @param icardNo 病人身份证号
     * @param hosId 医院id
     * @param tdate 时间段，0-最近7天；1-最近1个月；2-最近3个月
     */
    public void setParams(String id, String icardNo,String hosId, int tdate,String businesstype,String medcardno)
    {
        testReportReq.idcard  =icardNo;
        testReportReq.hosid =hosId;
        testReportReq.orgid = hosId;
        testReportReq.patientid = id;
        // businesstype is stored in the inspcettype field as given, with no check.
        testReportReq.inspcettype = businesstype;
        testReportReq.medcardno = medcardno;
        // The window is set last and from the current clock, so a task reused later needs
        // setParams or setDateRange called again.
        setDateRange(tdate);
    }

    /**
     * 设置查询的起止时间.
     */
    public void setDateRange(int tdate)
    {
        String endDate = DateFormatUtil.formatDate(new Date(), "yyyyMMdd");
        String beginDate = "";
        beginDate=computeDate(tdate);
        // 未知的时间段不设置结束时间
        if (tdate < 0 || tdate > 2)
        {
            endDate = "";
        }
        testReportReq.bdate = beginDate;
        testReportReq.edate = endDate;
    }
    /**
     *根据间隔时间换算出开始时间 0表示一周  1表示一月 2是三个月
     */
    public String computeDate(int gapNumber){
        SimpleDateFormat format= new SimpleDateFormat("yyyyMMdd");
        Calendar currentTime=Calendar.getInstance();
        String updateTime="";
        switch (gapNumber){
            case 0:
                currentTime.setTime(new Date());
                int day=-7;
                currentTime.add(Calendar.DATE,day);
                updateTime=format.format(currentTime.getTime());
                break;
            case 1:
                currentTime.setTime(new Date());
                int month=-1;
                currentTime.add(Calendar.MONTH,month);
                updateTime=format.format(currentTime.getTime());
                break;
            case 2:
                currentTime.setTime(new Date());
                int threemonth=-3;
                currentTime.add(Calendar.MONTH,threemonth);
                updateTime=format.format(currentTime.getTime());
                break;
        }
        return updateTime;
    }
    @Override
    protected void request(Retrofit retrofit, String tag)
    {
        final ExamineApi api = retrofit.create(ExamineApi.class);
        Call<MBaseResultObject<TestReportResult>> call = api.queryTestReport(getHeadMap(),testReportReq);
        call.enqueue(new ResultCallback<MBaseResultObject<TestReportResult>>(this,testReportReq)
        {
            @Override
            public int errorCode(int code)
            {
                // Whatever code arrives, the base handler receives 706.
                return super.errorCode(706);
            }

            @Override
            public int errorCode(int code, String error)
            {
                // In the two-argument form the code is replaced by 708, and the error text is
                // passed on unchanged.
                return super.errorCode(708, error);
            }

            @Override
            public Object parseResponse(Response<MBaseResultObject<TestReportResult>> response)
            {
                // Only the list field of the decoded body is returned as the parsed result.
                return response.body().list;
            }
        });
    }
}
