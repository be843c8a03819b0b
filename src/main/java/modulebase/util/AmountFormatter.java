/*
 * Turns an amount in cents into a decimal string. The whole part gets a comma every three digits,
 * exactly two decimals are kept, and a leading minus sign is preserved.
 */
package modulebase.util;

/**
 * 将金额转换为金额字符串
 */
public class AmountFormatter {

    /**
     * 格式化金额
     *
     * @param amount 以分为单位的金额   100000 --> 1,000.00
     */
    public static String formatAmount(Long amount) {
        if (!amount.toString().matches("\\-?[0-9]+")) {
            return "0";
        }
        if (amount == 0) {
            return "0";
        }
        String val = amount.toString();
        boolean minus = val.charAt(0) == '-';
        if (minus) {
            val = val.substring(1);
        }
        StringBuffer buffer = new StringBuffer();
        // One- and two-digit amounts have no whole part: 5 gives "0.05" and 42 gives "0.42". Zero
        // never reaches here because it returns "0" above.
        if(val.length() == 1){
            buffer.append("0.0");
            buffer.append(val);
        }else if (val.length() == 2){
            buffer.append("0.");
            buffer.append(val);
        }else{
            String integerPart = val.substring(0,val.length() - 2);
            // Whole-part digits are appended right to left, with a comma before every fourth,
            // seventh and later digit, and then the buffer is reversed. For 100000 the whole part
            // "1000" builds "000,1", which reverses to "1,000" and then gets ".00".
            for( int i = 1 ; i <= integerPart.length(); i++){
                if( ( i - 1 ) % 3 == 0 && i != 1 ){
                    buffer.append(",");
                }
                buffer.append( integerPart.substring( integerPart.length() - i, integerPart.length() - i + 1));
            }
            buffer.reverse().append(".").append(val.substring(val.length() - 2  ));
        }

        if (minus) {
            return "-" + buffer.toString();
        }
        return buffer.toString();
    }
}
