package modulebase.net.req.searchDoc;

import modulebase.net.req.MBasePageReq;

/**
 * Paged doctor search; the paging fields come from MBasePageReq.
 */
public class SearchDocListReq extends MBasePageReq {
    public String service="smarthos.user.doc.telemedicine.search";
    /**
     * Left null for ordinary doctors and set only when searching platform doctors.
     */
    public String platHosId;//    string    平台医院id  查看平台医生需要传，查看一般医生不用传
    public String serviceTypeId;//    long    服务类型，ICU=6  搜索icu   非icu    view="BASIC"
    public String consultType;//    string    问诊类型：VIDEO视频问诊 PHONE电话问诊 AUDIO语音问诊 IMAGE图文问诊   view="BASIC"
    public String keyWord;//    string    搜索关键字   view="BASIC"
    public String deptId;
    /**
     * Boolean rather than boolean, so null leaves the sort unset instead of sending false.
     */
    public Boolean orderByDocTitle;//    boolean    职称排序，true正序false为倒序  view="BASIC"
    public Boolean orderByScore;//    boolean    评分排序，true正序false为倒序  view="BASIC"
    public Boolean orderByNum;//    boolean    接诊量，true正序false为倒序  view="BASIC"
}
