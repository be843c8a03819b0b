/*
 * Serializable bundle that holds department lists, pinned top groups, two patient type lists and
 * areas. It is built from the item types of GetDepRes, GetPatTypeRes and GetAreaRes.
 */
package dranodor.net.res.aiyuhua;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public  class AllDepsObj implements Serializable{
    public String normalDepCodes;
    public String regDepCodes;
    /**
     * Top entries are DepObjDe groups, each holding its own DepObj children.
     */
    public ArrayList<GetDepRes.DepObjDe> normalListTop;
    public ArrayList<GetPatTypeRes.GetPatTypeDe> patTypeList;
    public ArrayList<GetPatTypeRes.GetPatTypeDe> patTypeList2;
    public ArrayList<GetDepRes.DepObj> normalList;
    public ArrayList<GetDepRes.DepObjDe> regListTop;
    public ArrayList<GetDepRes.DepObj> regList;
    public ArrayList<GetAreaRes.GetAreaObj> areaList;
}
