/*
 * Request for the app version check, with its service name and package identifier set as field
 * defaults.
 */
package modulebase.net.req.app;

import modulebase.net.req.MBaseReq;

/**
 * app 版本检测
 */
public class AppUpdateReq extends MBaseReq {
    public String service = "smarthos.system.appversion.current";//app版本检测
    public String bundleId = "com.tybzyy.doc";//包名


}
