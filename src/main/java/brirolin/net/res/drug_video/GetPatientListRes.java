/*
 * Holds the parsed reply to a patient list request. The code, succ and msg fields sit beside obj,
 * which carries a page block and the list of PatientObj rows. None of these classes carries
 * @JsonIgnoreProperties, so how unknown reply fields are handled depends on the mapper's own
 * settings.
 */
package brirolin.net.res.drug_video;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPatientListRes implements Serializable {
    public int code;
    public boolean succ;
    public String msg;
    public GetPatientListObj obj;

    public static class GetPatientListObj {
        public GetPatientListPage page;
        public ArrayList<PatientObj> list;
    }

    /**
     * Paging counters for the reply. Being ints, total, pages and pageNum read 0 when the reply
     * leaves them out.
     */
    public static class GetPatientListPage {
        public int total;
        public int pages;
        public int pageNum;
    }

    public static class PatientObj implements Serializable {
        public String yyid;
        public String ddzt;
        public String hosPatid;
        public String hzid;
        public String hzxm;
        public String xb;
        public String age;
        public String zjhm;
        public String sjh;
        public String yymc;
        public String ksid;
        public String ksmc;
        public String ysid;
        public String ysmc;
        public String yypbid;
        public String ampm;
        public String schid;
        public String ddid;
        public String numno;
        public String ghrq;
        public String visitid;
        public String numtime;
        public String czsj;
        public String bookOrderNumber;
    }

}
