/*
 * Response listing areas by code and name. Only the item class is Serializable, which lets area
 * lists be held inside AllDepsObj.
 */
package dranodor.net.res.aiyuhua;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAreaRes {
    public String code;
    public String message;
    public ArrayList<GetAreaObj> itemList;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetAreaObj implements Serializable{
        public String areaCode;//地区代码
        public String areaName;//地区名称
    }
}
