/*
 * Converts a price in fen into a display string by handing it straight to
 * AmountFormatter.formatAmount.
 */
package modulebase.utils.common;

import modulebase.util.AmountFormatter;

/**
 * 价格（分）转为金额字符串，同 AmountFormatter
 */
public class PriceFormatter {

    public static String format(Long amount) {
        return AmountFormatter.formatAmount(amount);
    }
}
