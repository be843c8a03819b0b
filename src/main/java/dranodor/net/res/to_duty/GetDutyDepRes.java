package dranodor.net.res.to_duty;

import java.util.ArrayList;

public class GetDutyDepRes {
    /**
     * success : true
     * message : 查询交接班医护数据成功！
     * code : 200
     * result : [{"label":"内科","value":"W17_005"}]
     * timestamp : 1614047062052
     */

    public boolean success;
    public String message;
    public int code;
    public ArrayList<DepObj> result;
    public String timestamp;

    public static class DepObj {
        /**
         * label : 内科
         * value : W17_005
         *  mIsSelected : 是否选中状态
         */
        public boolean mIsSelected;
        public String label;
        public String value;

    }
}
