package com.baidu.aip.fp;

/**
 * 百度人脸识别 SDK 的授权（licence）配置
 */
public class Config {
    // 人脸识别控制台申请的 licence id
    public static String licenseID = "YOUR_FACE_LICENSE_ID";
    // assets 中的授权文件名
    public static String licenseFileName = "idl-license.face-android";
}
