package com.elvitec.pat.mhealthcare.net.res.authorize;

import java.util.ArrayList;

import modulebase.net.res.authorize.SearchPersonRes;

/**
 * Reply for looking up doctors or nurses by name, each with the device types they can be granted.
 */
public class SearchDocRes {
    public int code;
    public String msg;
    /**
     * obj has no getter; read the public field, which is null when the reply has none.
     */
    public RequestDocRes obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class RequestDocRes {
        public boolean empty;
        public ArrayList<SearchPersonRes.RequestDataRes> list;
    }
}
