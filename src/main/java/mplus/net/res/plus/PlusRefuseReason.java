/*
 * Refusal-reason dictionary entry read from JSON, with unknown fields ignored.
 */
package mplus.net.res.plus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 拒绝理由（字典项）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlusRefuseReason implements Serializable {
    public String dicName;
    public String dicValue;
    /**
     * 是否选中，只在本地使用
     */
    public boolean ischecked;
}
