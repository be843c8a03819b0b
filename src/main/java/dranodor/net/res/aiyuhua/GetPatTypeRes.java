/*
 * Patient type response that carries both a list of objects and a single object. Each object holds
 * two lists of key and label pairs.
 */
package dranodor.net.res.aiyuhua;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPatTypeRes {
    public int code;
    public String message;
    public ArrayList<GetPatTypeObj> list;
    public GetPatTypeObj obj;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetPatTypeObj{
        public String id;
        public ArrayList<GetPatTypeDe> patType1;
        public ArrayList<GetPatTypeDe> patType2;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetPatTypeDe implements Serializable{
        public String key;
        public String label;

       /**
        * Explicit no-argument constructor, which Jackson uses to create instances.
        */
       public GetPatTypeDe() {

        }
    }
}
