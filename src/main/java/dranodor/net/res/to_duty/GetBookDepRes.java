package dranodor.net.res.to_duty;

import java.util.ArrayList;

/**
 * Maps the department tree used by the address book; result holds the top-level nodes, and each
 * node names its parent through parentId.
 */
public class GetBookDepRes {
    /**
     * success : true
     * message : 请求成功
     * code : 200
     * result : [{"id":"5","leaf":true,"code":"W17_002","title":"中医科","key":"5","parentId":"2"},{"id":"10","leaf":true,"code":"W17_003","title":"外科","key":"10","parentId":"9"},{"id":"17","leaf":true,"code":"W17_012","title":"放射科","key":"17","parentId":"14"}]
     * timestamp : 1611966194606
     */

    public boolean success;
    public String message;
    public int code;
    public ArrayList<AddressBookDepObj> result;
    public String timestamp;

    public static class AddressBookDepObj {
        /**
         * id : 5
         * leaf : true
         * code : W17_002
         * title : 中医科
         * key : 5,
         * parentId:父id
         * children :种类层级
         */

        public String id;
        public String leaf;
        public String code;
        public String title;
        public String key;
        public String parentId;
        /**
         * Nodes nest through children of the same type, so the tree can be any depth and a walk
         * over it must recurse. leaf is held as a string, not a boolean.
         */
        public ArrayList<AddressBookDepObj> children;
    }
}
