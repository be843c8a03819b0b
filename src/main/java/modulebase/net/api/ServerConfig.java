package modulebase.net.api;

/**
 * The nurse requests' name for the JSON request address; the same as ApiConfig.apiUrl.
 */
public class ServerConfig {

    public static String apiUrl;

    static {
        // Copied at class load; UrlHelper.apply keeps it in step afterwards.
        apiUrl = ApiConfig.apiUrl;
    }
}
