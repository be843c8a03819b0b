/*
 * Holds four dictionary lists, drugUsageList, herbSubjoinList, singleDoseList and
 * useFrequencyList, which all share the DrugPreObj entry shape. A list that is absent from the
 * reply stays null.
 */
package brirolin.net.res.pre;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetDrugPreRes {
    public ArrayList<DrugPreObj> drugUsageList;
    public ArrayList<DrugPreObj> herbSubjoinList;
    public ArrayList<DrugPreObj> singleDoseList;
    public ArrayList<DrugPreObj> useFrequencyList;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DrugPreObj{
        public String id;
        public String dicType;
        public String dicCode;
        public String dicName;
        public String hisCodeFlag;
    }
}
