/*
 * Record read by Jackson with unknown properties ignored; nearly every field is kept exactly as
 * received. getHosLevel turns the level code in yydj into a display label. Its @JsonIgnore keeps
 * that label from being written out as an extra property.
 */
package brirolin.net.res;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class YyghYyxx implements Serializable {

    public String yymc;
    public String yybm;
    /**
     * Integer wrappers here and below stay null when the key is absent, so callers must check
     * before unboxing.
     */
    public Integer xsxh;
    public Integer yyzt;
    public String jrsj;
    public String yyms;
    public String yytp;
    public String yyid;
    public String srm;
    public String yydz;
    public String gkdh;
    public String spId;//医院的spId
    public String isCmcc;//是否支持中移动互联网医院
    public String gxsj;
    public String gwdz;
    public String spHosId;//医院的spHosId
    public String yydj;
    public String treebearId;
    public String compatRecord;//智能分诊id 存储
    public String regionAreaId;
    public String provinceAreaId;
    public String qrcode;
    public String cityAreaId;
    public String yyjc;
    public String yylb;
    public String apiType;//3-his直联 0-电子病历
    public Integer bookCount;//历史就诊
    public String yyxz;//等级X
    public Integer numSpecifiedTime;//总剩余号源

    /**
     * Each check runs in turn and compares strings, so "31" gives 三级甲等 and "00" gives 暂无. An
     * unlisted code such as "33" is returned unchanged, and a null yydj returns null.
     */
    @JsonIgnore
    public String getHosLevel() {
        String hosLevel = yydj;
        if ("30".equals(yydj)) hosLevel = "三级特等";
        if ("31".equals(yydj)) hosLevel = "三级甲等";
        if ("32".equals(yydj)) hosLevel = "三级乙等";
        if ("21".equals(yydj)) hosLevel = "二级甲等";
        if ("22".equals(yydj)) hosLevel = "二级乙等";
        if ("23".equals(yydj)) hosLevel = "二级丙等";
        if ("11".equals(yydj)) hosLevel = "一级甲等";
        if ("12".equals(yydj)) hosLevel = "一级乙等";
        if ("13".equals(yydj)) hosLevel = "一级丙等";
        if ("00".equals(yydj)) hosLevel = "暂无";
        return hosLevel;
    }
}
