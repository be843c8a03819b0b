/*
 * Fetches the entries of one fixed dictionary. init creates the DictionaryReq, registers it as the
 * base request and fills its name through setDictName. request posts it through
 * ConsultApi.dictionary and returns the list from the body.
 */
package brirolin.net.api;

import com.retrofits.net.common.RetrofitConfig;

import brirolin.net.req.DictionaryReq;
import brirolin.net.res.SysDictionary;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class DictionaryRequest  extends BaseRequest{
    private DictionaryReq dictionaryReq;

    public DictionaryRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        dictionaryReq = new DictionaryReq();
        setBaseReq(dictionaryReq);
        // Setting the name inside init means a new request already carries it without any caller
        // step.
        setDictName();
    }

    /**
     * Public, but it always writes the same escaped name, so calling it again only restores that
     * value.
     */
    public void setDictName() {
        dictionaryReq.dicName = "\u62d2\u7edd\u7406\u7531";
    }


    @Override
    protected void request(Retrofit retrofit, String tag) {
        ConsultApi api = retrofit.create(ConsultApi.class);
        api.dictionary(this.getHeadMap(), dictionaryReq).enqueue(new ResultCallback<MBaseResultObject<SysDictionary>>(this, dictionaryReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SysDictionary>> response) {
                MBaseResultObject obj = response.body();
                return obj.list;
            }

            // Errors map to the fixed codes 89843 and 97247, ignoring the code that arrives.
            @Override
            public int errorCode(int code) {
                return 89843;
            }

            @Override
            public int errorCode(int code, String msg) {
                return 97247;
            }
        });
    }
}
