/*
 * Holds one patient's record history from an HTTP response, filled by Jackson, which skips unknown
 * JSON properties. Each getter except for patId turns a null field into an empty string on first
 * read and stores it, so callers always get non-null text and later reads see the stored empty
 * string.
 */
package mpat.net.res.record;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Http请求返回实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecordHistoryRes implements Serializable{
    public String patId;//病人Id
    public String presentingComplaint;//主诉
    public String pastHistory;//既往史
    public String familyHistory;//家族史
    public String allergyHistory;//过敏史

    public String getPresentingComplaint(){
        if(presentingComplaint == null){
            presentingComplaint = "";
        }
        return presentingComplaint;
    }
    public String getPastHistory(){
        if(pastHistory == null){
            pastHistory = "";
        }
        return pastHistory;
    }
    public String getFamilyHistory(){
        if(familyHistory == null){
            familyHistory = "";
        }
        return familyHistory;
    }
    public String getAllergyHistory(){
        if(allergyHistory == null){
            allergyHistory = "";
        }
        return allergyHistory;
    }


}
