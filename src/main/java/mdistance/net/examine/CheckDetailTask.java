/*
 * Sends one detail query, keyed by a form number and a hospital id, through
 * ExamineApi.queryCheckDetail and returns the list field of the reply to ResultCallback. init
 * creates the request body and registers it with setBaseReq, setParams fills that body, and
 * request posts it with the header map. init must have run before setParams, because setParams
 * writes into the object init creates.
 */
package mdistance.net.examine;

import com.retrofits.net.common.RetrofitConfig;

import mdistance.net.req.examine.CheckDetailReq;
import mdistance.net.res.examine.CheckDetailResult;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 检验检查详情.
 */

public class CheckDetailTask extends BaseRequest
{
    public CheckDetailReq checkDetailReq;
    public CheckDetailTask(RetrofitConfig config)
    {
        super(config);
    }
    @Override
    protected void init()
    {
        checkDetailReq = new CheckDetailReq();
        setBaseReq(checkDetailReq);
    }
    /**
     * 设置请求的内容参数.
     * @param assayno 开单单号
     * @param hosId 医院id
     */
    public void setParams(String assayno,String hosId)
    {
        checkDetailReq.assayno=assayno;
        checkDetailReq.hosid=hosId;
        // orgid gets the same hospital id as hosid, and both fields are sent.
        checkDetailReq.orgid=hosId;
    }
    @Override
    protected void request(Retrofit retrofit, String tag)
    {
        final ExamineApi api = retrofit.create(ExamineApi.class);
        Call<MBaseResultObject<CheckDetailResult>> call = api.queryCheckDetail(getHeadMap(),checkDetailReq);
        call.enqueue(new ResultCallback<MBaseResultObject<CheckDetailResult>>(this,checkDetailReq)
        {
            @Override
            public Object parseResponse(Response<MBaseResultObject<CheckDetailResult>> response)
            {
                // Only the list field of the decoded body becomes the parsed result.
                return response.body().list;
            }
        });
    }
}
