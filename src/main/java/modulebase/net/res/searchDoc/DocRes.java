/*
 * Holds one doctor entry as read by Jackson, with profile, hospital, department and rating fields.
 * The getters turn missing values into display defaults: empty counts become "0" and an empty
 * score becomes "0.0", and each default is written back into its field. The hint methods show 暂无评价
 * when the parsed number is zero.
 */
package modulebase.net.res.searchDoc;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.IntParser;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocRes implements Serializable {
    public boolean isInDocNames;
    public String id;
    public String docId;
    public String docQrcode;
    public String docStatus;
    public String bookHosId;
    public String bookDocId;
    public String docAvatar;
    public String docCardPic;
    public String docDegree;
    public String docGender;
    public String docName;
    public String docResume;
    public String docSkill;
    public String docTitle;
    public String docType;
    public String docWords;
    public String docWordsMedia;
    public String hosId;
    public String creatorId;
    public String creatorType;
    public String serviceTypeName;// 医生服务类型
    public String showIndex;
    public String docScoure;
    public Date createTime;
    public String hosName;
    public String deptId;
    public String post;
    public String deptName;
    public Boolean follow;
    public String title;
    public String good;
    public String name;
    public String introduce;
    public String avgScore;
    public String commentNum;
    public String outpatientTime;
    public String headPortrait;
    public String bookDeptId;
    public String teamId;
    public String memLevel;

    private String fansNum;  //医生的阅读量
    private String serveNum;  //医生的服务量
    private String patNum;  //医生的患者
    public boolean hasFollow;
    public boolean famous;

    public  int  consultCanReplyNumber;  //  是否可以回复

    /**
     * M maps to 男, F to 女, and any other value, null included, to 未知.
     */
    public String getGender() {
        String doc = "M".equals(docGender) ? "男" : "未知";
        doc = "F".equals(docGender) ? "女" : doc;
        return doc;
    }

    public String getDocScoure() {

        if(TextUtils.isEmpty(docScoure))

        docScoure="0.0";

        return docScoure;
    }
    @JsonIgnore
    public String getDocScoureHint() {
        String info=docScoure;
        // A score that IntParser.parse turns into 0.0 shows 暂无评价. Any other value is shown as
        // stored, without formatting.
        if(IntParser.parse(docScoure,0.0)==0.0)
            info="暂无评价";
        return info;
    }
    @JsonIgnore
    public String getEvaluateHint() {
        // A count of 12 gives 12个评价, and a count that parses to 0.0 gives 暂无评价.
        String info=commentNum+"个评价";
        if(IntParser.parse(commentNum,0.0)==0.0)
            info="暂无评价";
        return info;
    }

    public String getFansNum() {

        // Writes "0" back into the field, so later reads see the default too. serveNum and patNum
        // below follow the same rule.
        if(TextUtils.isEmpty(fansNum))

            fansNum="0";

        return fansNum;
    }

    public String getServeNum() {

        if(TextUtils.isEmpty(serveNum))

            serveNum="0";

        return serveNum;
    }

    public String getPatNum() {

        if(TextUtils.isEmpty(patNum))

            patNum="0";

        return patNum;
    }


}
