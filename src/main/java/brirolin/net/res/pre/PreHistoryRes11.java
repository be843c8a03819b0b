/*
 * Envelope with code, succ and msg whose obj pages GetPreHistoryRes records. Because amout is an
 * Integer, it stays null rather than 0 when absent.
 */
package brirolin.net.res.pre;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PreHistoryRes11 {
    public int code;
    public boolean succ;
    public String msg;
    public PreHistoryObj obj;

    public static class PreHistoryObj{
        public Integer amout;
        public String pageNum;
        public boolean lastPage;
        public String title;
        public ArrayList<GetPreHistoryRes> onlinePrescriptionList;
    }
}
