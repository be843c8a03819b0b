package mdistance.net.examine;

import java.util.Map;

import mdistance.net.req.examine.CheckDetailReq;
import mdistance.net.req.examine.CheckReportReq;
import mdistance.net.req.examine.ExaminesDetailsReq;
import mdistance.net.req.examine.ExaminesReq;
import mdistance.net.req.examine.TestReportReq;
import mdistance.net.res.examine.BodyRes;
import mdistance.net.res.examine.CheckDetailResult;
import mdistance.net.res.examine.CheckReportResult;
import mdistance.net.res.examine.JIANCHAXXX;
import mdistance.net.res.examine.JIANYANJGXX;
import mdistance.net.res.examine.TestReportResult;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 检验检查相关的接口.
 */
public interface ExamineApi
{
    /**
     * 查询检查列表.
     */
    @POST("./")
    Call<MBaseResultObject<JIANCHAXXX>> queryExams(@HeaderMap Map<String, String> headsMap, @Body ExaminesReq req);

    /**
     * 查询检查详情.
     */
    @POST("./")
    Call<MBaseResultObject<JIANYANJGXX>> queryExamDetails(@HeaderMap Map<String, String> headsMap, @Body ExaminesDetailsReq req);

    /**
     * 查询体检数据.
     */
    @POST("./")
    Call<MBaseResultObject<BodyRes>> queryExamBody(@HeaderMap Map<String, String> headsMap, @Body ExaminesDetailsReq req);

    /**
     * 查询检查报告.
     */
    @POST("./")
    Call<MBaseResultObject<CheckReportResult>> queryCheckReport(@HeaderMap Map<String, String> headsMap, @Body CheckReportReq req);

    /**
     * 查询检验报告.
     */
    @POST("./")
    Call<MBaseResultObject<TestReportResult>> queryTestReport(@HeaderMap Map<String,String> headsMap, @Body TestReportReq req);

    /**
     * 查询检验检查详情
     */
    @POST("./")
    Call<MBaseResultObject<CheckDetailResult>> queryCheckDetail(@HeaderMap Map<String,String> headsMap, @Body CheckDetailReq req);
}
