package dranodor.net.res.to_duty;

import java.io.Serializable;

public class GetAuthRes {
    /**
     * success : true
     * message : 获取权限成功！
     * code : 200
     * timestamp : 1611929474824
     */

    public boolean success;
    public String message;
    public int code;
    public GetAuthObj result;
    public String timestamp;

    /**
     * authMap is bound to named fields, so a menu code without a field here is not captured.
     */
    public static class GetAuthObj {
        /**
         * authMap : {"ADD_DUTY":{"menuCode":"ADD_DUTY","addFlag":false,"editFlag":false,"flag":false,"menuName":"接班交班","delFlag":false},"DUTY_TOTAL":{"menuCode":"DUTY_TOTAL","addFlag":false,"editFlag":false,"flag":true,"menuName":"交接班综合统计","delFlag":false},"MY_TODO":{"menuCode":"MY_TODO","addFlag":false,"editFlag":false,"flag":true,"menuName":"我的代办","delFlag":false},"MY_DUTY":{"menuCode":"MY_DUTY","addFlag":false,"editFlag":false,"flag":true,"menuName":"我的交接班","delFlag":false},"DUTY_COMP_LIST":{"menuCode":"DUTY_COMP_LIST","addFlag":false,"editFlag":false,"flag":true,"menuName":"投诉工作台","delFlag":false},"TODO":{"menuCode":"TODO","addFlag":false,"editFlag":false,"flag":true,"menuName":"待办处理","delFlag":false},"DUTY_LIST":{"menuCode":"DUTY_LIST","addFlag":false,"editFlag":false,"flag":true,"menuName":"交接班记录","delFlag":false},"DUTY_DAILY_LIST":{"menuCode":"DUTY_DAILY_LIST","addFlag":false,"editFlag":false,"flag":true,"menuName":"日常工作工作台","delFlag":false}}
         */

        public GetAuthObjAll authMap;
        public String username;
        public String realname;
    }

    /**
     * Each field name must equal its JSON key exactly. A key absent from the response leaves its
     * field null, so check for null before reading flag.
     */
    public static class GetAuthObjAll {
        /**
         * menuCode : ADD_DUTY
         * addFlag : false
         * editFlag : false
         * flag : false
         * menuName : 接班交班
         * delFlag : false
         */
        public DutyObj ADD_DUTY;
        /**
         * menuCode : DUTY_TOTAL
         * addFlag : false
         * editFlag : false
         * flag : true
         * menuName : 交接班综合统计
         * delFlag : false
         */

        public DutyObj DUTY_TOTAL;
        /**
         * menuCode : MY_TODO
         * addFlag : false
         * editFlag : false
         * flag : true
         * menuName : 我的代办
         * delFlag : false
         */

        public DutyObj MY_TODO;
        /**
         * menuCode : MY_DUTY
         * addFlag : false
         * editFlag : false
         * flag : true
         * menuName : 我的交接班
         * delFlag : false
         */

        public DutyObj MY_DUTY;
        /**
         * menuCode : DUTY_COMP_LIST
         * addFlag : false
         * editFlag : false
         * flag : true
         * menuName : 投诉工作台
         * delFlag : false
         */

        public DutyObj DUTY_COMP_LIST;
        /**
         * menuCode : TODO
         * addFlag : false
         * editFlag : false
         * flag : true
         * menuName : 待办处理
         * delFlag : false
         */

        public DutyObj TODO;
        /**
         * menuCode : DUTY_LIST
         * addFlag : false
         * editFlag : false
         * flag : true
         * menuName : 交接班记录
         * delFlag : false
         */

        public DutyObj DUTY_LIST;
        /**
         * menuCode : DUTY_DAILY_LIST
         * addFlag : false
         * editFlag : false
         * flag : true
         * menuName : 日常工作工作台
         * delFlag : false
         */

        public DutyObj DUTY_DAILY_LIST;

        /**
         * These three keys are not in the sample authMap and may be null.
         */
        public DutyObj KNOWLEDGE;

        public DutyObj MANUAL;

        public DutyObj ADDRESS;
    }

    /**
     * The flags default to false when absent. In the sample, flag appears to gate visibility while
     * add, edit and del gate the actions.
     */
    public static class DutyObj implements Serializable {
        public String menuCode;
        public boolean addFlag;
        public boolean editFlag;
        public boolean flag;
        public String menuName;
        public boolean delFlag;
    }
}
