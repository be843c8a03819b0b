/*
 * Drug type list reply in which each DrugTypeObj has an id, a name, an amout count and a selected
 * flag, with totalSelected beside the list. Missing int and boolean fields read 0 and false.
 */
package brirolin.net.res.pre;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetDrugTypeListRes {
    public int totalSelected;
    public ArrayList<DrugTypeObj> list;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DrugTypeObj{
        public String id;
        public String name;
        public int amout;
        public boolean selected;
    }
}
