/*
 * Maps the duty staff lookup response, a plain list of staff entries each giving a real name and
 * an account name.
 */
package dranodor.net.res.to_duty;

import java.util.ArrayList;

public class GetDutyPersonRes {
    /**
     * success : true
     * message : {code:"",userName:""}
     * code : 200
     * timestamp : 1612013056728
     */

    public boolean success;
    public String message;
    public int code;
    public ArrayList<DutyPersonObj> result;
    public String timestamp;

    public static class DutyPersonObj {
        public String realname;//获取员工名字
        public String username;//获取员工账号
    }
}
