/*
 * Holds one common patient from JSON plus a list of UserCommonPatRecord entries, each linking the
 * patient to a record number at one hospital and keyed by bookHosId. updatePatRecord,
 * onPatRecordUnbound and getCommonPatRecord add, remove and find entries by that key, and the
 * record-number and hospital-name helpers build on that lookup. The other getters turn counts, age
 * and gender into display text.
 */
package modulebase.net.res.pat;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.utils.other.GenderUtil;
import com.library.baseui.utils.string.StringUtil;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IllPatRes implements Serializable {
    public String id;
    public String patId;
    public String areaCode;
    public boolean self;
    public String areaName;
    public String creatorId;
    public String creatorType;
    public Date createTime;
    public String modifierId;
    public String modifierType;
    public Date modifyTime;
    public boolean authStatus;
    public String commpatAge;
    public String commpatGender;
    public String commpatIdcard;
    public String commpatIdcardType;
    public String commpatMobile;
    public String commpatName;
    public List<UserCommonPatRecord> userCommonPatRecords;//关联系统病案号
    public String commpatAgeDesc;
    public String relationship;//关系
        /**
         * Replaces the first entry with the same bookHosId in place, keeping its position, and
         * otherwise appends. patRecord.bookHosId must be non-null because equals is called on it.
         */
        @JsonIgnore
    public void updatePatRecord(UserCommonPatRecord patRecord){
        String patId=patRecord.bookHosId;
        boolean isAdd=false;
        if (userCommonPatRecords==null)userCommonPatRecords=new ArrayList<>();
        for(int i=0;i<userCommonPatRecords.size();i++){
            UserCommonPatRecord info= userCommonPatRecords.get(i);
            if(patId.equals(info.bookHosId)){
                userCommonPatRecords.set(i,patRecord);
                isAdd=true;
                break;
            }
        }
        if(!isAdd){
            userCommonPatRecords.add(patRecord);
        }
    }


    /**
     * 解除就诊人病案号.
     */
    @JsonIgnore
    public void onPatRecordUnbound(String hosId){
        // Removes only the first entry whose bookHosId equals hosId, then stops.
        if (userCommonPatRecords==null)userCommonPatRecords=new ArrayList<>();
        for(int i=0;i<userCommonPatRecords.size();i++){
            UserCommonPatRecord info= userCommonPatRecords.get(i);
            if(hosId.equals(info.bookHosId)){
                userCommonPatRecords.remove(i);
                break;
            }
        }
    }


    /**
     * 就诊人病案号绑定状态.
     */
    public String getILlNumberInfo(){
        // Null and empty lists both give 暂未绑定病案号, one entry gives 已绑定, and three entries give "
        // 已绑定3家医院". An entry counts here even when its compatRecord is empty.
        if (userCommonPatRecords==null) return "暂未绑定病案号";
        String msg;
        //“暂未绑定病案号”，“已绑定”
        msg=userCommonPatRecords.size()!=0?"已绑定":"";
        msg=userCommonPatRecords.size()!=0?"已绑定":"暂未绑定病案号";
        msg=userCommonPatRecords.size()!=0&&userCommonPatRecords.size()>1?" 已绑定"+userCommonPatRecords.size()+"家医院":msg;
        return msg;
    }

    /**
     * 获取该就诊人病案号.
     */
    public String getCompatRecordShow(String hosId){
        UserCommonPatRecord commonPatRecord=getCommonPatRecord(hosId);
        // A missing entry and an entry with an empty compatRecord both fall back to the
        // placeholder.
        String compatRecord=commonPatRecord!=null?commonPatRecord.compatRecord:"";
        if(TextUtils.isEmpty(compatRecord))compatRecord="暂未绑定病案号";
        return compatRecord;
    }


    /**
     * Sets bookHosName on the matching entry, if there is one, and always returns an empty string.
     */
    public String setHosName(String patId,String bookHosName){
        UserCommonPatRecord commonRecord=getCommonPatRecord(patId);
        if(commonRecord!=null)commonRecord.bookHosName=bookHosName;
        return "";
    }

public String getHosName(String patId){
    UserCommonPatRecord commonRecord=getCommonPatRecord(patId);
    if(commonRecord!=null) return commonRecord.bookHosName;
    return "";
}

    /**
     * 获取该就诊人病案号.
     */
    public String getCompatRecordNumber(String hosId){
        // An empty or null hosId returns an empty string without any lookup.
        if(TextUtils.isEmpty(hosId))return "";
        UserCommonPatRecord commonPatRecord=getCommonPatRecord(hosId);
        return commonPatRecord!=null?commonPatRecord.compatRecord:"";
    }


    /**
     * The argument is compared with each entry's bookHosId. Returns the first match, or null when
     * the list is null or nothing matches.
     */
    @JsonIgnore
    public UserCommonPatRecord getCommonPatRecord(String patId){
        if (userCommonPatRecords==null)return null;
        UserCommonPatRecord record=null;
        for(int i=0;i<userCommonPatRecords.size();i++){
            UserCommonPatRecord info= userCommonPatRecords.get(i);
            if(patId.equals(info.bookHosId)){
                record=info;
                break;
            }
        }
        return record;
    }


    /**
     * 是否绑定病案号.
     */
    public boolean isBindRecord(){
        // True only when some entry has a non-empty compatRecord. As a side effect, the list is
        // left non-null.
        if(userCommonPatRecords==null) userCommonPatRecords=new ArrayList<>();
        boolean isBind=false;
        for(int i=0;i<userCommonPatRecords.size();i++){
            UserCommonPatRecord record= userCommonPatRecords.get(i);
            if(!TextUtils.isEmpty(record.compatRecord)){
                isBind=true;
                break;
            }
        }
        return isBind;
    }


    public String getPatAge(){
        // Returns "0" when StringUtil.isEmpty reports the age empty.
        if(StringUtil.isEmpty(commpatAge)) return "0";
        return commpatAge;
    }

    public String getPatGender(){
      return GenderUtil.getGenderName(commpatGender);
    }
}
