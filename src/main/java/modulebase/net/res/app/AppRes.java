package modulebase.net.res.app;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * app检测是否更该，返回参数
 */
@JsonIgnoreProperties(ignoreUnknown = true)//忽略多余字段
public class AppRes implements Serializable {
    /**
     * This is the version shown to the user; compare appBuildVersion when deciding on an update.
     */
    public String appVersion;//显示app版本
    /**
     * Sent as a String, so parse it to an int before comparing.
     */
    public String appBuildVersion;//判断用app版本检测更新的 int类型的
    public String appSize;//包大小
    public String appUrl;//下载地址
    /**
     * Compare it as a string, "1" or "0", not as a boolean.
     */
    public String forcedUpgrade;//是否强制更新 1是 0否
    public String releaseNotes;

}
