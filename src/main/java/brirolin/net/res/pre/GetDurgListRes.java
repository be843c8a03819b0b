/*
 * Paged drug list reply keyed by classificationId, with amout, pageNum kept as text and a lastPage
 * flag. DrugObj is Serializable and also serves as the drug line inside
 * GetPreHistoryRes.DrugInfoObj. Its fields therefore cover catalogue data (prices, stock,
 * packaging) as well as prescription data (frequency, usage, single dose, amount). Prices and
 * stock figures are kept as strings exactly as received.
 */
package brirolin.net.res.pre;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetDurgListRes {
    public String classificationId;
    public int amout;
    /**
     * pageNum is a String here, unlike the int pageNum in DiseaseListRes, so callers must parse it
     * before doing any arithmetic with it.
     */
    public String pageNum;
    public boolean lastPage;
    public ArrayList<DrugObj> drugList;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DrugObj implements Serializable{
        public String classificationId;
        public String classificationName;
        public String discount;
        public String iconUrl;
        public String norms;
        public String id;
        public String packName;
        public String parentClassificationId;
        public String price;
        public String saleAmount;
        public String sellPrice;
        public String shortProduceName;
        public String stockNumber;
        public String strPrice;
        public String strSellPrice;
        public String title;
        public String typeName;
        public String unitName;
        public String drugName;
        public String drugId;
        public int amout;


        /**
         * Usage comes in two id and name pairs, drugUsageId/drugUsageName and useageId/useageName,
         * and the single dose amount comes as both singleDoseAmout and singleDoseAmount. Each JSON
         * key fills only its own field, so code that reads one spelling sees null when the reply
         * used the other.
         */
        public String useFrequencyId;
        public String useFrequencyName;
        public String drugUsageId;
        public String useageId;
        public String drugUsageName;
        public String useageName;
        public String singleDoseId;
        public String singleDoseName;
        public String singleDoseAmout;
        public String singleDoseAmount;
        public String drugNorms;

        /**
         * drugAmount is an int kept apart from the int amout above, and both read 0 when absent.
         */
        public int drugAmount;
        public String drugPrice;
        public String drugPriceDesc;


        /**
         * Prints every field except singleDoseAmount and drugNorms, and shows useageName under the
         * label usageName. A null string prints as 'null' between quotes, so an empty drugName and
         * a missing one look different: drugName='' versus drugName='null'.
         */
        @Override
        public String toString() {
            return "DrugObj{" +
                    "classificationId='" + classificationId + '\'' +
                    ", classificationName='" + classificationName + '\'' +
                    ", discount='" + discount + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", norms='" + norms + '\'' +
                    ", id='" + id + '\'' +
                    ", packName='" + packName + '\'' +
                    ", parentClassificationId='" + parentClassificationId + '\'' +
                    ", price='" + price + '\'' +
                    ", saleAmount='" + saleAmount + '\'' +
                    ", sellPrice='" + sellPrice + '\'' +
                    ", shortProduceName='" + shortProduceName + '\'' +
                    ", stockNumber='" + stockNumber + '\'' +
                    ", strPrice='" + strPrice + '\'' +
                    ", strSellPrice='" + strSellPrice + '\'' +
                    ", title='" + title + '\'' +
                    ", typeName='" + typeName + '\'' +
                    ", unitName='" + unitName + '\'' +
                    ", drugName='" + drugName + '\'' +
                    ", drugId='" + drugId + '\'' +
                    ", amout=" + amout +
                    ", useFrequencyId='" + useFrequencyId + '\'' +
                    ", useFrequencyName='" + useFrequencyName + '\'' +
                    ", drugUsageId='" + drugUsageId + '\'' +
                    ", useageId='" + useageId + '\'' +
                    ", drugUsageName='" + drugUsageName + '\'' +
                    ", usageName='" + useageName + '\'' +
                    ", singleDoseId='" + singleDoseId + '\'' +
                    ", singleDoseName='" + singleDoseName + '\'' +
                    ", singleDoseAmout='" + singleDoseAmout + '\'' +
                    ", drugAmount=" + drugAmount +
                    ", drugPrice='" + drugPrice + '\'' +
                    ", drugPriceDesc='" + drugPriceDesc + '\'' +
                    '}';
        }
    }
}
