/*
 * Wraps a hospital list response: a success flag, a code and a message, plus an id and a short
 * name for each hospital.
 */
package modulebase.net.res.searchDoc;

import java.util.ArrayList;

public class AllHosRes {

    public ArrayList<AllHosResObj> list;
    public boolean succ;
    public int code;
    public String msg;
    public static  class AllHosResObj {

        public String id;
        public String hosShortname;

    }
}
