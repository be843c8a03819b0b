/*
 * Builds and posts a report query for one patient over a recent period through
 * ExamineApi.queryCheckReport. setParams copies the id card, hospital id and card number into the
 * request created by init. It then calls setDateRange, which uses computeDate to turn the period
 * code into yyyyMMdd begin and end strings. request sends the filled request with the header map
 * and returns the reply's list field. Fields are overwritten in place, so a second setParams call
 * replaces the values from the first.
 */
package mdistance.net.examine;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.retrofits.net.common.RetrofitConfig;
import com.library.baseui.util.date.DateFormatUtil;

import mdistance.net.req.examine.CheckReportReq;
import mdistance.net.res.examine.CheckReportResult;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**检查报告.
 */

public class CheckReportTask extends BaseRequest
{
    public CheckReportReq checkReportReq;

    public CheckReportTask(RetrofitConfig config)
    {
        super(config);
    }

    @Override
    protected void init()
    {
        checkReportReq = new CheckReportReq();
        setBaseReq(checkReportReq);
    }

    /**
     * 设置请求的内容参数.
     * @param icardNo 病人身份证号
     * @param hosId 医院id
     * @param tdate 时间段，0-最近7天；1-最近1个月；2-最近3个月
     */
    public void setParams(String icardNo,String hosId, int tdate,String medcardno)
    {
        checkReportReq.idcard=icardNo;
        checkReportReq.hosid=hosId;
        checkReportReq.orgid=hosId;
        checkReportReq.medcardno = medcardno;
        // The range is computed from the device clock at call time, so a task reused on a later
        // day must call this again.
        setDateRange(tdate);
    }

    /**
     * 设置查询的起止时间.
     */

    public void setDateRange(int tdate)
    {
        // The end date is today in yyyyMMdd, the same format computeDate uses for the begin date.
        String endDate = DateFormatUtil.formatDate(new Date(), "yyyyMMdd");
        String beginDate = "";
        beginDate=computeDate(tdate);
        // 未知的时间段不设置结束时间
        if (tdate < 0 || tdate > 2)
        {
            endDate = "";
        }
        checkReportReq.bdate = beginDate;
        checkReportReq.edate = endDate;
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
        Call<MBaseResultObject<CheckReportResult>> call = api.queryCheckReport(getHeadMap(),checkReportReq);
        call.enqueue(new ResultCallback<MBaseResultObject<CheckReportResult>>(this,checkReportReq)
        {
            @Override
            public Object parseResponse(Response<MBaseResultObject<CheckReportResult>> response)
            {
                // The reply's list field is the only part passed on as the result.
                return response.body().list;
            }
        });
    }
}
