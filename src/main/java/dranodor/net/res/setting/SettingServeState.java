package dranodor.net.res.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * @des 配置服务状态 普遍类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SettingServeState implements Serializable {

    /**
     * 模块id
     */
    public String moduleId;

    /**
     * 服务状态是否开起
     */
    public boolean isUsed;

    /**
     * 服务状态价格
     */
    public String servePrice;

    /**
     * 开启勿扰起始时间
     */
    public String silentStarttime;
    /**
     * 终止勿扰起始时间
     */
    public String silentEndtime;
    /**
     * 勿扰模式是否开启
     */
    public boolean isSilentUsed;
}
