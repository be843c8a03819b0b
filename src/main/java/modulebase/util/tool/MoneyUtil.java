/*
 * Converts an amount in fen into a display string by handing it straight to
 * AmountFormatter.formatAmount.
 */
package modulebase.util.tool;

import modulebase.util.AmountFormatter;

/**
 * 金额（分）转为金额字符串，同 AmountFormatter
 */
public class MoneyUtil {

    public static String formatMoney(Long amount) {
        return AmountFormatter.formatAmount(amount);
    }
}
