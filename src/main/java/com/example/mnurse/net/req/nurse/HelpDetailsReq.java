package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

/*
 *帮助详情请求
 */
public class HelpDetailsReq extends MBaseReq {

    /*文章id*/
    public String id;
    /*名称*/
    public String newsTitle;
    /*帮助详情*/
    public String service = "smarthos.information.news.info";
    /*模块名称*/
    public String moduleName;


}
