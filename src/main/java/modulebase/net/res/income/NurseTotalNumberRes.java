/*
 * Response for income and order totals: a code, success flag and message wrap a TotalNumberDes.
 * That object holds nurse and doctor income, order counts and trans amounts. Every field, nested
 * ones included, is private, so other classes read and write values only through the getters and
 * setters. All amounts and counts are strings, so callers must parse them before any arithmetic,
 * and an unset value is null rather than zero.
 */
package modulebase.net.res.income;

public class NurseTotalNumberRes {
    /**
     * code is an int here, while MBaseResult keeps code as a String.
     */
    private int code;
    private boolean succ;
    private String msg;
    /**
     * null until set, so getObj() can return null and callers must check before reading totals.
     */
    private TotalNumberDes obj;

    /**
     * obj prints through TotalNumberDes.toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "NurseTotalNumberRes{" +
                "code=" + code +
                ", succ=" + succ +
                ", msg='" + msg + '\'' +
                ", obj=" + obj +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public TotalNumberDes getObj() {
        return obj;
    }

    public void setObj(TotalNumberDes obj) {
        this.obj = obj;
    }

    /**
     * Twelve string totals, with no parsing, formatting or arithmetic done on them here.
     */
    public static class TotalNumberDes {
        /**
         * Nurse and doctor income each have a current-month and a total field; the two pairs are
         * stored independently, and no total is derived from monthly values.
         */
        private String currentMonthNurseIncome;
        private String currentMonthOrderCount;
        private String totalOrderCount;
        private String totalNurseIncome;
        /**
         * Three trans amounts by name: applied, succeeded and succeeded-or-applied. The code does
         * not compute the third from the first two; it keeps whatever value was received.
         */
        private String transApplayMoney;
        private String transSuccessMoney;
        private String transSuccessOrApplyMoney;
        private String currentMonthDocIncome;
        private String totalDocIncome;
        /**
         * These three strings are independent, and no relation such as balance minus tax equals
         * surplus is enforced here.
         */
        private String realityTransMoney;//账户余额
        private String transTaxMoney;//税费
        private String transSurplusMoney;//提现余额

        /**
         * Prints fields in declaration order with each value quoted, so an unset field shows as
         * 'null' inside quotes.
         */
        @Override
        public String toString() {
            return "TotalNumberDes{" +
                    "currentMonthNurseIncome='" + currentMonthNurseIncome + '\'' +
                    ", currentMonthOrderCount='" + currentMonthOrderCount + '\'' +
                    ", totalOrderCount='" + totalOrderCount + '\'' +
                    ", totalNurseIncome='" + totalNurseIncome + '\'' +
                    ", transApplayMoney='" + transApplayMoney + '\'' +
                    ", transSuccessMoney='" + transSuccessMoney + '\'' +
                    ", transSuccessOrApplyMoney='" + transSuccessOrApplyMoney + '\'' +
                    ", currentMonthDocIncome='" + currentMonthDocIncome + '\'' +
                    ", totalDocIncome='" + totalDocIncome + '\'' +
                    ", realityTransMoney='" + realityTransMoney + '\'' +
                    ", transTaxMoney='" + transTaxMoney + '\'' +
                    ", transSurplusMoney='" + transSurplusMoney + '\'' +
                    '}';
        }

        /**
         * Getters and setters are not grouped by field; this getter's matching setter,
         * setTransApplayMoney, appears further down.
         */
        public String getTransApplayMoney() {
            return transApplayMoney;
        }

        public String getCurrentMonthDocIncome() {
            return currentMonthDocIncome;
        }

        public void setCurrentMonthDocIncome(String currentMonthDocIncome) {
            this.currentMonthDocIncome = currentMonthDocIncome;
        }

        public String getRealityTransMoney() {
            return realityTransMoney;
        }

        public void setRealityTransMoney(String realityTransMoney) {
            this.realityTransMoney = realityTransMoney;
        }

        public String getTransTaxMoney() {
            return transTaxMoney;
        }

        public void setTransTaxMoney(String transTaxMoney) {
            this.transTaxMoney = transTaxMoney;
        }

        public String getTotalDocIncome() {
            return totalDocIncome;
        }

        public void setTotalDocIncome(String totalDocIncome) {
            this.totalDocIncome = totalDocIncome;
        }

        public void setTransApplayMoney(String transApplayMoney) {
            this.transApplayMoney = transApplayMoney;
        }

        public String getTransSuccessMoney() {
            return transSuccessMoney;
        }

        public void setTransSuccessMoney(String transSuccessMoney) {
            this.transSuccessMoney = transSuccessMoney;
        }

        public String getTransSuccessOrApplyMoney() {
            return transSuccessOrApplyMoney;
        }

        public void setTransSuccessOrApplyMoney(String transSuccessOrApplyMoney) {
            this.transSuccessOrApplyMoney = transSuccessOrApplyMoney;
        }

        public String getTransSurplusMoney() {
            return transSurplusMoney;
        }

        public void setTransSurplusMoney(String transSurplusMoney) {
            this.transSurplusMoney = transSurplusMoney;
        }

        public String getCurrentMonthNurseIncome() {
            return currentMonthNurseIncome;
        }

        public void setCurrentMonthNurseIncome(String currentMonthNurseIncome) {
            this.currentMonthNurseIncome = currentMonthNurseIncome;
        }

        public String getTotalNurseIncome() {
            return totalNurseIncome;
        }

        public void setTotalNurseIncome(String totalNurseIncome) {
            this.totalNurseIncome = totalNurseIncome;
        }

        /**
         * Order counts are strings like the money fields, so a count of 5 arrives as "5" and needs
         * parsing before comparison or sums.
         */
        public String getCurrentMonthOrderCount() {
            return currentMonthOrderCount;
        }

        public void setCurrentMonthOrderCount(String currentMonthOrderCount) {
            this.currentMonthOrderCount = currentMonthOrderCount;
        }

        public String getTotalOrderCount() {
            return totalOrderCount;
        }

        public void setTotalOrderCount(String totalOrderCount) {
            this.totalOrderCount = totalOrderCount;
        }
    }
}
