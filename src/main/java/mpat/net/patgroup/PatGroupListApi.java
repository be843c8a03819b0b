/*
 * Loads the doctor's patient groups and their members and stores them locally. A shared instance
 * from getInstance is set to a mode by selectGroupMembers or selectNonMembers. doRequest then
 * either re-notifies PatGroupManager or posts via PatientApi.listPatGroups. A parsed result is
 * saved to PatDetailsManager and PatGroupManager before it is returned.
 */
package mpat.net.patgroup;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.LogUtil;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import mpat.db.PatDetailsManager;
import mpat.db.PatGroupManager;
import mpat.net.patient.PatientApi;
import mpat.net.req.pat.group.PatGroupListReq;
import mpat.net.res.pat.group.DocPatGroupVo;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description：患者组列表
 */

public class PatGroupListApi extends BaseRequest {

    PatGroupListReq listReq;
    private boolean loading;
    private int mode;
    private boolean loaded;
    /**
     * Created lazily by getInstance with a null RetrofitConfig and then shared.
     */
    private static PatGroupListApi instance;

    public static PatGroupListApi getInstance(){
        if (instance==null){
            instance=new PatGroupListApi(null);
        }
        return instance;
    }

    public PatGroupListApi(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        if (null == listReq) {
            listReq = new PatGroupListReq();
            // isGroupMember is set to true only when the request is first created.
            listReq.isGroupMember=true;
        }
        setBaseReq(listReq);
    }
    public PatGroupListApi selectGroupMembers() {
        mode=1;
        // Both mode setters return the static instance for chaining, such as
        // getInstance().selectGroupMembers().doRequest(tag).
        return instance;
    }
    public PatGroupListApi selectNonMembers() {
        mode=2;
        return instance;
    }

    @Override
    public void doRequest(String tag) {
        //已加载过时直接通知本地数据
        if (mode==1&&loaded) {
            PatGroupManager.notifyChanged(true);
            return;
        }
        // A call made while one is in flight is dropped; loading is cleared only in the errorCode
        // overrides below.
        if (loading) return;
        loading=true;
        LogUtil.info("PatGroupListManager", "------获取组，患者数据-------");
        super.doRequest(tag);

    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(PatientApi.class)
                .listPatGroups(getHeadMap(), listReq).enqueue(new ResultCallback<MBaseResultObject<DocPatGroupVo>>(this, listReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocPatGroupVo>> response) {
                MBaseResultObject result = response.body();
                if (null != result && null != result.list) {
                    List<DocPatGroupVo> items = result.list;

                    //本地保存跟患者关联字段
                    PatDetailsManager.savePatGroups(items);
                    //本地保存组数据
                    PatGroupManager.saveGroups(items);
                    return items;
                }
                // A missing body or list yields an empty list and saves nothing.
                return new ArrayList<DocPatGroupVo>();
            }

            @Override
            public int errorCode(int code) {
                // This is the only place loaded is set.
                loaded=true;
                loading=false;
                return 501;
            }

            @Override
            public int errorCode(int code, String message) {
                PatGroupManager.notifyChanged(false);
                PatDetailsManager.postFollowChanged(false);
                loading=false;
                return 502;
            }
        });
    }
}
