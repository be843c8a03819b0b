/*
 * Jackson-mapped, serializable holder that pairs ksid, ksmc, ysid and ysmc with a list of WsScheme
 * entries, ignoring unknown JSON fields.
 */
package mhos.net.res.doc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述： 排班返回类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GhHisSchemeVo implements Serializable {

    public String ksid;

    public String ksmc;

    public String ysid;

    public String ysmc;

    public List<WsScheme> schemeList;


}
