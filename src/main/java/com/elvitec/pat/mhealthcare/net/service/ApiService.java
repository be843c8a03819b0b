/*
 * Declares the Retrofit calls that the request classes use. Every method posts its body to the
 * relative path "./", so each call goes to the Retrofit base URL and the server action is chosen
 * by the request body rather than the path. Callers pass a header map and a request object and get
 * back an unexecuted Call.
 */
package com.elvitec.pat.mhealthcare.net.service;

import com.elvitec.pat.mhealthcare.net.req.BloodPressureReq;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.req.authorize.SubmitApplicationReq;
import com.elvitec.pat.mhealthcare.net.res.BloodPressureRes;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.elvitec.pat.mhealthcare.net.res.authorize.SearchDocRes;

import java.util.Map;

import modulebase.net.res.authorize.SearchAllDataRes;
import modulebase.net.res.authorize.SearchPersonRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Api接口请求
 */
public interface ApiService {

    /**
     * Shared by the device request classes, which differ only in the service string set on the
     * MyDeviceReq they pass.
     */
    @POST("./")
    Call<MyDeviceRes> postDeviceRequest(@HeaderMap Map<String, String> maps, @Body MyDeviceReq request);

    /**
     * 提交申请
     */
    @POST("./")
    Call<SearchPersonRes> submitApplication(@HeaderMap Map<String, String> maps, @Body SubmitApplicationReq request);

    /**
     * 搜索病患
     */
    @POST("./")
    Call<SearchPersonRes> searchPerson(@HeaderMap Map<String, String> maps, @Body MyDeviceReq request);

    /**
     * 搜索医生
     */
    @POST("./")
    Call<SearchDocRes> searchDoctor(@HeaderMap Map<String, String> maps, @Body MyDeviceReq request);

    /**
     * 查看所有授权的数据
     */
    @POST("./")
    Call<SearchAllDataRes> searchAllData(@HeaderMap Map<String, String> maps, @Body MyDeviceReq request);

    /**
     * Used by BloodPressureListRequest with either its list service or its grant-show service.
     */
    @POST("./")
    Call<BloodPressureRes> fetchBloodPressureList(@HeaderMap Map<String, String> maps, @Body BloodPressureReq request);
}
