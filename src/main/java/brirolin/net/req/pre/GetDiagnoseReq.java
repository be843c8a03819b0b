package brirolin.net.req.pre;

import modulebase.net.req.MBasePageReq;

//查询疾病字典
public class GetDiagnoseReq extends MBasePageReq {
    /**
     * The drug name field takes a pinyin spelling or the name itself, even though this request
     * looks up diagnoses.
     */
    public String drugName;//	是	string	名称拼音或者名称
    public String diagname;//	否	string	诊断名称
    public String pageNum;//	否	string	页码
    public String qKey;//	否	string	首拼
}
