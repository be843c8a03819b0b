package brirolin.net.req;

import java.util.List;

import modulebase.net.req.MBasePageReq;

/**
 * describe：问诊列表req
 */

public class ConsultsReq extends MBasePageReq {

    //问诊状态
    public List<String> statusList;

    //问诊类型
    public List<String> consultTypeList;

    //科室id
    public String deptId;

    //是否精选
    public Boolean isChoice;
}
