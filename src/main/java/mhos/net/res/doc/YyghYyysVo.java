/*
 * Jackson-mapped record whose deptSchemeList groups WsScheme entries into GhHisSchemeVo objects,
 * and whose own methods read only the first group. getWsSchemes caches that group's schemeList.
 * getAM and getPM turn its first or second WsScheme into a fresh copy of this record, built by
 * getDoc, with bookScheme set and with ksmc and ysmc taken from the group. getScheme then returns
 * that bookScheme for callers that work on these copies.
 */
package mhos.net.res.doc;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.IntParser;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import mhos.net.res.dept.DeptsMinorRes;

/**
 * 功能描述： 医院医生信息表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YyghYyysVo implements Serializable {

    public String ysid;

    public String yyid;

    public String hisysid;
    /**
     * 预约时间
     */
    public Date bookTime;

    public String yydj;

    public String ksid;

    public String ksmc;

    public String ysmc;

    public String ysxm;

    public String ysxb;

    public String yymc;
    /**
     * 介绍
     */
    public String ysjs;
    /**
     * 职称
     */
    public String yszc;
    /**
     * 学历
     */
    public String ysxl;
    /**
     * 简历
     */
    public String ysjl;
    /**
     * 头像图片
     */
    public String yszpwjm;

    public Integer yszt;

    public Integer xsxh;

    /**
     * 擅长
     */
    public String goodat;

    public String deptIds;

    public Integer collectId;

    public String srm;

    public String isCollect;

    public List<DeptsMinorRes> yyghYyks;

    private List<GhHisSchemeVo> deptSchemeList;

    public String schdate;

    public String schstate;

    private List<WsScheme> wsSchemes;

    public WsScheme bookScheme;

    public WsScheme getScheme() {
        return bookScheme;
    }

    public void setDeptSchemeList(List<GhHisSchemeVo> deptSchemeList) {
        this.deptSchemeList = deptSchemeList;
    }

    public List<GhHisSchemeVo> getDeptSchemeList() {
        return deptSchemeList;
    }

    @JsonIgnore
    public boolean isDoc() {
        int docId = IntParser.parse(ysid, 0);
        if (docId == 0) {
            return false;
        }
        return true;
    }


    public List<WsScheme> getWsSchemes() {
        if (deptSchemeList == null || deptSchemeList.size() == 0) {
            return null;
        }
        // The cache fills on the first call and is not refreshed by a later setDeptSchemeList. If
        // the first group's schemeList is null, the cache stays null and is read again on the next
        // call.
        if (wsSchemes == null) {
            wsSchemes = deptSchemeList.get(0).schemeList;
        }
        return wsSchemes;
    }

    public YyghYyysVo getAM() {
        YyghYyysVo vo = null;
        String deptName = "";
        String docName = "";
        List<WsScheme> schemes = null;
        if (deptSchemeList != null && deptSchemeList.size() > 0) {
            GhHisSchemeVo schemeVo = deptSchemeList.get(0);
             deptName = schemeVo.ksmc;
            docName = schemeVo.ysmc;
             schemes = schemeVo.schemeList;
        }
        // Needs at least one scheme; with none, or with no groups, null is returned and no copy is
        // made.
        if (schemes != null && schemes.size() > 0) {
            vo = getDoc();
            vo.bookScheme = schemes.get(0);
            vo.ksmc = deptName;
            vo.ysmc = docName;
        }
        return vo;
    }

    public YyghYyysVo getPM() {
        YyghYyysVo vo = null;
        String deptName = "";
        String docName = "";
        List<WsScheme> schemes = null;
        if (deptSchemeList != null && deptSchemeList.size() > 0) {
            GhHisSchemeVo schemeVo = deptSchemeList.get(0);
            deptName = schemeVo.ksmc;
            docName = schemeVo.ysmc;
            schemes = schemeVo.schemeList;
        }
        // Needs at least two schemes because it takes the second one, so a group with a single
        // scheme yields null here even though getAM succeeds.
        if (schemes != null && schemes.size() > 1) {
            vo = getDoc();
            vo.bookScheme = schemes.get(1);
            vo.ksmc = deptName;
            vo.ysmc = docName;
        }
        return vo;
    }

    /**
     * Copies only some fields into a new object. bookTime, ysmc, collectId, isCollect, schstate
     * and the scheme lists are left unset, and yyghYyks shares the same list object rather than a
     * copy.
     */
    private YyghYyysVo getDoc() {
        YyghYyysVo vo = new YyghYyysVo();
        vo.ysid = this.ysid;
        vo.yyid = this.yyid;

        vo.hisysid = this.hisysid;
        vo.ysxm = this.ysxm;
        vo.ysxb = this.ysxb;

        vo.ysjs = this.ysjs;
        vo.yszc = this.yszc;
        vo.ysxl = this.ysxl;
        vo.ysjl = this.ysjl;
        vo.yszpwjm = this.yszpwjm;
        vo.yszt = this.yszt;

        vo.xsxh = this.xsxh;
        vo.srm = this.srm;
        vo.goodat = this.goodat;

        vo.deptIds = this.deptIds;
        vo.yyghYyks = this.yyghYyks;

        vo.yymc = this.yymc;
        vo.yydj = this.yydj;

        vo.ksmc = this.ksmc;
        vo.ksid = this.ksid;
        vo.schdate = this.schdate;
        return vo;
    }

}
