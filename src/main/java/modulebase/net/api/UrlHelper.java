/*
 * Holds the base URL, environment and token settings and builds every server address from the base
 * URL. apply writes the built addresses into static fields of ApiConfig, ServerConfig and this
 * class, so calling setBaseUrl, or loading the class, repoints all of them at once. The token is
 * read lazily and then cached in memory.
 */
package modulebase.net.api;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import modulebase.ui.activity.MainApplication2;
import modulebase.util.AppConfig;

/**
 * The settings behind the server addresses and the sign-in token. Settings live in AppConfig's
 * preferences: "base_url" (e.g. http://127.0.0.1:8080/), "environment" (0 test, 1 online),
 * "access_token" and "client_key".
 */
public class UrlHelper {

    public static final String KEY_BASE_URL = "base_url";
    public static final String KEY_ENVIRONMENT = "environment";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_CLIENT_KEY = "client_key";

    public static String knowledgeDetailsUrl;
    private static String baseUrl;
    private static String token;

    static {
        // Runs once when the class loads, using the stored base URL; before
        // MainApplication2.appContext is set, getSetting returns an empty value instead.
        apply(getBaseUrl());
    }

    /**
     * Stores the base URL setting and points every address at it.
     */
    public static void setBaseUrl(String url) {
        AppConfig.putValue(KEY_BASE_URL, url);
        apply(url);
    }

    public static String getBaseUrl() {
        return getSetting(KEY_BASE_URL);
    }

    static void apply(String url) {
        // Only a non-empty URL gets a trailing slash, so an empty one leaves apiUrl as plain
        // "api/"; with "x" the addresses become "x/api/", "x/operation/" and "x/report", the last
        // with no slash.
        if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
            url = url + "/";
        }
        baseUrl = url;
        ApiConfig.apiUrl = url + "api/";
        ApiConfig.DEFAULT = ApiConfig.apiUrl;
        ServerConfig.apiUrl = ApiConfig.apiUrl;
        ApiConfig.serverUrl = url;
        ApiConfig.operationUrl = url + "operation/";
        ApiConfig.serviceUrl = url + "report";
        ApiConfig.SERVICE_URL = ApiConfig.serviceUrl;
        ApiConfig.reportUrl = ApiConfig.serviceUrl;
        // Each apply reloads the tokens and the client key from settings; they do not come from
        // the URL.
        ApiConfig.authToken = getSetting(KEY_ACCESS_TOKEN);
        ApiConfig.accessToken = ApiConfig.authToken;
        ApiConfig.clientKey = getSetting(KEY_CLIENT_KEY);
        knowledgeDetailsUrl = url + "h5/knowledge?id=";
    }

    private static String getSetting(String key) {
        if (MainApplication2.appContext == null) {
            return "";
        }
        return AppConfig.getString(key);
    }

    /**
     * 0 test, 1 online.
     */
    public static int getEnvironment() {
        try {
            // A missing, empty or non-numeric setting makes parseInt throw, and the method returns
            // 0.
            return Integer.parseInt(getSetting(KEY_ENVIRONMENT));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setToken(String token) {
        // A null argument is stored as "", so once setToken has run the cached token is never
        // null.
        UrlHelper.token = token == null ? "" : token;
        AppConfig.putValue(AppConfig.token, UrlHelper.token);
    }

    public static String getToken() {
        // The setting is read only while the cache is null, so a "" read before the context
        // existed stays cached until setToken is called.
        if (token == null) {
            token = getSetting(AppConfig.token);
        }
        return token;
    }

    public static String getArticleUrl() {
        return getBase() + "h5/article?id=";
    }

    public static String getAppDownloadUrl() {
        return getBase() + "h5/download";
    }

    public static String buildNewsUrl(String id, String title) {
        try {
            // URLEncoder uses form encoding, so a space becomes '+'; id is appended without
            // encoding.
            title = URLEncoder.encode(title, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return getBase() + "h5/news?id=" + id + "&title=" + title;
    }

    private static String getBase() {
        return baseUrl;
    }
}
