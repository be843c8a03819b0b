/*
 * Holds one page of diagnosis dictionary entries, each with an id, dicName and dicCode, plus a
 * count in amout and a lastPage flag for paging. Unknown JSON properties are ignored.
 */
package brirolin.net.res.pre;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetDiagnoseRes {
    public int amout;
    public boolean lastPage;
    public ArrayList<GetDiagnoseObj> list;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetDiagnoseObj{
        public String id;
        public String dicName;
        public String dicCode;
    }
}
