/*
 * Sub-department entry that the response may describe with either of two sets of field names.
 * Unknown JSON fields are ignored. The getters copy the alternative field in when the primary one
 * is empty.
 */
package mhos.net.res.dept;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptsMinorRes implements Serializable {
    public String id;
    public String hisksid;// 科室id

    public String deptName;
    public String ksmc;// 科室名称

    public String ksid; // 科室ID
    public String bzksid; // 科室编码id

    public String HosId;
    public String kspbzt;
    public String yyid; // 医院Id

    public String ksms;

    public String todayKspbzt;

    public Boolean hasScheme;

    /**
     * An empty bzksid falls back to id, and the fallback is stored in the field.
     */
    public String getBzksid() {
        if (TextUtils.isEmpty(bzksid)) {
            bzksid = id;
        }
        return bzksid;
    }

    /**
     * An empty deptName is filled from ksmc. If ksmc is also empty or null, that value is what
     * comes back.
     */
    public String getDeptName() {
        if (TextUtils.isEmpty(deptName)) {
            deptName = ksmc;
        }
        return deptName;
    }
}
