/*
 * Top-level department from the list response. Unknown JSON fields are ignored. Accessors give a
 * code and a child list even when the response fills different fields.
 */
package mhos.net.res.dept;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptRes implements Serializable {
    public String id;

    public String deptCode;
    public String deptName;
    public List<DeptsMinorRes> subDeptList;
    public List<DeptsMinorRes> yyghYyksList;

    /**
     * When deptCode is empty, id is copied into it, so later calls and direct field reads see the
     * same value.
     */
    public String getDeptCode() {
        if (TextUtils.isEmpty(deptCode)) {
            deptCode = id;
        }
        return deptCode;
    }


    /**
     * subDeptList wins when non-empty; otherwise a non-empty yyghYyksList is used. If both are
     * null or empty, a new empty list comes back, so callers never get null.
     */
    public List<DeptsMinorRes> getItem() {
        if (subDeptList!=null && subDeptList.size() > 0) {
            return subDeptList;
        } else if (yyghYyksList!=null && yyghYyksList.size() > 0) {
            return yyghYyksList;
        }
        return new ArrayList<>();
    }

}
