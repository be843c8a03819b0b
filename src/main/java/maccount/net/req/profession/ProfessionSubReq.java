/*
 * Review submission body: the doctor id, certificate numbers and date, practice place, scope and
 * type, and the URLs of the two certificate pages; it has no service field of its own.
 */
package maccount.net.req.profession;

import modulebase.net.req.MBaseReq;

/**
 * 提交专业审核
 */
public class ProfessionSubReq extends MBaseReq {
    public String docId;
    //发证日期
    public String certificateDate;
    //资格证书编码
    public String docQualificationNumber;
    //执业证书编码
    public String docCertificateNumber;
    //执业地点
    public String docPracticePlace;
    //执业范围
    public String docPracticeScope;
    //执业类别
    public String docPracticeType;
    //执业证首页
    public String docPracticeHomeUrl;
    //执业证详情页
    public String docPracticeInfoUrl;
}
