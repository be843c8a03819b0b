/*
 * Describes a patient card bound from JSON, with derived values for display. Age and gender come
 * from the ID-card number through IdCardUtils, and read as "不详" when that number is empty. The
 * medical record number comes from the first entry of userCommonPatRecords, with a placeholder
 * text when the list is null or empty.
 */
package mpat.net.res.pat;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utils.common.IdCardUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import modulebase.net.res.pat.UserCommonPatRecord;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PatCard implements Serializable {
    public String mCompatRecord;;

    public String relationship;

    /**
     * Only the element at index 0 is read, by getPatCard and getCompatRecord.
     */
    public List<UserCommonPatRecord> userCommonPatRecords;

    public String  id;

    public String commpatName;

    // 身份证号码
    public String commpatIdcard;

    public String commpatMobile;

    public boolean self;

    public String commpatIdcardType;

    public String commpatGender;

    public Date createTime;

    public String creatorId;

    public String creatorType;

    public Date modifyTime;

    public String modifierId;

    public String modifierType;

    public String hosId;

    public String hosName;

    public String areaName;
    public String patId;

    /**
     * The age from IdCardUtils is turned into a string by concatenation.
     */
    public String getPatAge() {
        if (TextUtils.isEmpty(commpatIdcard))
            return "不详";
        else
            return IdCardUtils.getAge(commpatIdcard) + "";
    }

    public String getPatGender() {
        if (TextUtils.isEmpty(commpatIdcard))
            return "不详";
        else
            return IdCardUtils.getGender(commpatIdcard);
    }

    public String getPatCardName() {
        return commpatName;
    }

    public UserCommonPatRecord getPatCard() {
        if (userCommonPatRecords != null && userCommonPatRecords.size() > 0) {
            return userCommonPatRecords.get(0);
        }
        return null;
    }

    public String getCompatRecord() {
       UserCommonPatRecord patRecord =getPatCard();
        // The returned compatRecord may itself still be null; only a missing record switches to
        // the placeholder text.
        if (patRecord != null) {
            return patRecord.compatRecord;
        }
        return "暂未绑定病案号";
    }
}
