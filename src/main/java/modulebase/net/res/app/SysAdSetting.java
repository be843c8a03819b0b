/*
 * Advertisement settings mapped from JSON: image url, size, display time, click behaviour and
 * value, target client and user type; unknown keys are ignored.
 */
package modulebase.net.res.app;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)//忽略多余字段
public class SysAdSetting implements Serializable {
    public String adUrl;//广告图片访问地址
    public String adLayout;//广告尺寸
    /**
     * Declared as Integer, so it stays null when the key is absent, where an int would read 0.
     */
    public Integer showIndex;//广告展示停留时间
    public String clickLayout;//点击响应控制 ，分为： initiative（主动点击）、passivity(被动点击)
    public String clickType;//点击广告响应，分为：content(资讯内容)、features(特色产品)、link(链接地址)
    public String clickVal;//点击值
    public String clientType;//广告使用端，分为：DOCTOR(医生端)、PATIENT(患者端)
    public String adName;//上传用控制自己存值
    public String userType;//用户，分为：DOC(医生)、PATIENT(患者)、NURSE（护士）

}
