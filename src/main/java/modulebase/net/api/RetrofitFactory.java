package modulebase.net.api;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Retrofit for a base URL: JSON through Jackson (unknown reply fields ignored), callbacks on the
 * main thread as on Android.
 */
public class RetrofitFactory {

    /**
     * Keyed by the exact URL string; only touched inside the synchronized getRetrofit.
     */
    private static final Map<String, Retrofit> retrofits = new HashMap<String, Retrofit>();
    /** Runs the callbacks on the main thread, as Retrofit does on Android (also for the clients built elsewhere). */
    public static final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Posted to the main looper, so callbacks never run on the calling thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * Builds a new instance on every call; use getRetrofit to share one. Retrofit rejects a base
     * URL without a trailing slash.
     */
    public static Retrofit createRetrofit(String url) {
        ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .callbackExecutor(mainExecutor)
                .build();
    }

    /**
     * The same Retrofit for the same URL.
     */
    public static synchronized Retrofit getRetrofit(String url) {
        Retrofit retrofit = retrofits.get(url);
        if (retrofit == null) {
            retrofit = createRetrofit(url);
            retrofits.put(url, retrofit);
        }
        return retrofit;
    }
}
