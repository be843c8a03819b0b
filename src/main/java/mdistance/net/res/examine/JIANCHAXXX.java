package mdistance.net.res.examine;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One type for several report sources; the getters pick whichever source field is filled.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JIANCHAXXX implements Serializable {

    public String medcardno;  //patCardNo	就诊卡号
    public String sjdocid;//sjDocId	送检医生id
    public String sjdeptid;//sjdeptid	送检科室id
    public String inspectno;//inspectno	ID标识 qrySerialNo
    public String assayno;//assayno	收据号 orderNO
    public String sjdate;//sjdate	送检时间 submitTime
    public String checkdocname;//checkdocname	检查医生
    public String checkdate;//checkdate	检查日期 checkTime
    public String inspectdate;//inspectdate	检查时间 ios
    public String assaydate;//assaydate	检查时间 android
    public String medicalexamdate;//medicalexamdate	上传时间 tjos
    public String inspectitemno;//inspectitemno 体检条形码 医检报告 tjandroid
    public String inspecttate;//inspecttate 报告时间 检查结果中有入 ios;
    public String inspectdes;//inspectdes  说明 tjandroid
    public String checkdocid;//checkdocid 检查医生 id 检查结果没有 tjandroid
    public String inspectitemname;//inspectitemname	项目名称 ios 体检结果
    public String assayitemname;//assayitemname	项目名称 android 体检结果
    public String medicalexamtypename;//medicalexamtypename	项目名称 tjandroid 体检结果
    public String name; //name	姓名
    public String sex; //sex	性别
    public String age; //	年龄
    public String sjdeptname; //	科室名称
    public String inspectresult;
    public String sjdocname; //送检医生姓名

    /**
     * Cached values filled by the getters and kept out of JSON.
     */
    @JsonIgnore
    public String projectName;
    @JsonIgnore
    public String projectTime;

    @JsonIgnore
    public String getProjectName() {
        if (TextUtils.isEmpty(projectName)) {
            projectName = inspectitemname;
        }
        if (TextUtils.isEmpty(projectName)) {
            projectName = assayitemname;
        }
        if (TextUtils.isEmpty(projectName)) {
            projectName = medicalexamtypename;
        }
        return projectName;
    }

    @JsonIgnore
    public String getProjectTime() {
        if (TextUtils.isEmpty(projectTime)) {
            projectTime = inspectdate;
        }
        if (TextUtils.isEmpty(projectTime)) {
            projectTime = assaydate;
        }
        if (TextUtils.isEmpty(projectTime)) {
            projectTime = medicalexamdate;
        }
        return projectTime;
    }

    /**
     * Prefers inspectno over assayno and never returns null.
     */
    public String getNo() {
        if(!TextUtils.isEmpty(inspectno)){
            return inspectno;
        }
        if(!TextUtils.isEmpty(assayno)){
            return assayno;
        }
        return "";
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public String getSex(){
        if (sex == null) {
            sex = "";
        }
        return sex;
    }

    public String getSjdocname(){
        if (sjdocname == null) {
            sjdocname = "";
        }
        return sjdocname;
    }

    public String getAge(){
        if (age == null) {
            age = "";
        }
        return age;
    }

    public String getCheckdocname(){
        if (checkdocname == null) {
            checkdocname = "";
        }
        return checkdocname;
    }
}
