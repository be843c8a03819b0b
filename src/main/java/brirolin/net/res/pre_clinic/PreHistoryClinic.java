package brirolin.net.res.pre_clinic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PreHistoryClinic implements Serializable {
    public String identificationnumber;//流水号
    public String invoicenumber;//发票号
    public String patientname;//患者姓名
    public String patientid;//假门诊号
    public String patientnaturedes;//病人性质
    public String patientnature;//病人性质编号
    public String allergic;//是否过敏，0无过敏，1有过敏
    public String totalcost;//费用总额
    public String deptname;//科室
    public String docname;//开单医生
    public String costdate;//开单日期
    public String projecttype;//处方类型，中药费、草药费、成药费
    public String diagnose;//诊断
    public String medicalprescription;//处方内容注释

    public ArrayList<DrugDe> drugList;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DrugDe implements Serializable {
        public String itemnumber;//条目序号
        public String costname;//商品名称
        public String plasters;//帖数
        public String amount;//剂量
        public String unit;//单位
        public String feq;//次数
        public String usage;//用量
        public String price;//金额
    }
}
