package modulebase.net.api;

import retrofit2.Retrofit;

/**
 * The nurse requests' name for RetrofitFactory.getRetrofit.
 */
public class RetrofitClient {

    public static Retrofit getRetrofit(String url) {
        // Shares RetrofitFactory's cache, so one URL gives one instance.
        return RetrofitFactory.getRetrofit(url);
    }
}
