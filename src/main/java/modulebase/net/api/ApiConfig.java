package modulebase.net.api;

/**
 * The server addresses; all hang off the one base-URL setting (UrlHelper.setBaseUrl) and are
 * refreshed when it changes.
 */
public class ApiConfig {

    /**
     * JSON requests, posted to "./" with the Req's service.
     */
    public static String apiUrl;
    /**
     * Same value as apiUrl; UrlHelper.apply sets both together.
     */
    public static String DEFAULT;
    /**
     * REST paths of the duty system ("operation/...").
     */
    public static String serverUrl;
    public static String operationUrl;
    /**
     * Statistics queries ("FuncName&json" form posts).
     */
    public static String serviceUrl;
    public static String SERVICE_URL;
    public static String reportUrl;
    /**
     * X-Access-Token of the duty system and the statistics sign key: settings too.
     */
    public static String authToken;
    public static String accessToken;
    public static String clientKey;

    static {
        // The first read of any field loads this class and fills all of them from the stored base
        // URL.
        UrlHelper.apply(UrlHelper.getBaseUrl());
    }
}
