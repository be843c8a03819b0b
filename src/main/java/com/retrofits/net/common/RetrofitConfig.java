package com.retrofits.net.common;

/**
 * The callback a request hands its result to: what is the request's own code, obj the parsed
 * result (null on failure), msg the server's message and tag the tag given to doRequest.
 */
public interface RetrofitConfig {

    /**
     * Runs on the main thread unless BaseManager is called with now set to true.
     */
    void OnBack(int what, Object obj, String msg, String tag);
}
