/*
 * Reply with an exist flag and, in druginfo, a drug's price text plus its single dose, use
 * frequency and usage ids and names. druginfo stays null if the reply omits it, whatever exist
 * says.
 */
package brirolin.net.res.pre;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPreDrugParamRes {
    public boolean exist;
    public GetPreDrugParamObj druginfo;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetPreDrugParamObj{
        public String drugId;
        public String drugPriceDesc;
        public String singleDoseAmount;
        public String singleDoseId;
        public String singleDoseName;
        public String useFrequencyId;
        public String useFrequencyName;
        public String useageId;
        public String useageName;
    }
}
