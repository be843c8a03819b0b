/*
 * Maps the paged address-book response: result wraps a total and a list of department contact
 * entries with phones and parent departments.
 */
package dranodor.net.res.to_duty;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

public class GetAddressBookRes {
    /**
     * success : true
     * message : 请求成功
     * code : 200
     * timestamp : 1611971884371
     */

    public boolean success;
    public String message;
    public int code;
    public GetAddressBookObj result;
    public String timestamp;

    public static class GetAddressBookObj {
        /**
         * total : 10
         */

        public int total;
        public ArrayList<AddressBookObj> records;
    }

    /**
     * Extends MBaseReq, so each entry carries that class's members as well. parentDept arrives as
     * a list, while parentDeptStr is a separate plain string that nothing here fills from it.
     */
    public static class AddressBookObj extends MBaseReq{
        /**
         * id : 17
         * parentDept : ["放射科"]
         * deptName : 放射科主任(副)
         * sort : 9
         * type : 1
         * subPhone : 123
         * deptCode : W17_012
         */

        public String id;
        public ArrayList<String> parentDept;
        public String phone;
        public String deptName;
        public String sort;
        public String type;
        public String subPhone;
        public String deptCode;
        public String parentDeptStr;

    }
}
