/*
 * Serializable help entry that holds only a title.
 */
package maccount.net.res.help;

import java.io.Serializable;

/**
 * 帮助列表的一项
 */
public class HelpRes implements Serializable {
    public String title;
}
