/*
 * Serializable holder that pairs the chosen patients' ids with one string of their names.
 */
package mpat.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群发选中的患者：关注id和以"，"连接的姓名
 */
public class PatSelection implements Serializable {
    public List<String> patIds;
    public String patNames;
}
