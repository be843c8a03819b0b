/*
 * Fixed help texts, one field per help entry; the numbering skips several entries, and help_6s is
 * a second text for entry 6. The help screen finds each link phrase by its length, so changing the
 * length of a phrase's ending needs the same change there.
 */
package maccount.net.res;

/**
 * 使用帮助各项的说明文字；每项末尾的几个字是跳转链接（长度见 MAccountUesHelpActivity）
 */
public class UseHelpContext {
    public String help_1 = "在“我的-设置”中可开启或关闭图文、视频、电话问诊，并设置服务价格，去设置";
    public String help_3 = "患者提交图文问诊后，在问诊列表中接诊并回复，去图文问诊列表";
    public String help_6 = "把您的名片二维码分享给患者，患者扫码即可关注您，点击查看我的名片";
    public String help_6s = "患者关注您后会出现在患者列表中，点击查看我的患者";
    public String help_7 = "在患者列表中选择患者，可将其加入分组，去我的患者列表";
    public String help_8 = "在患者列表中选择分组，可向组内患者群发消息，去我的患者列表";
    public String help_9 = "在“我的-其他收益”中验证登录密码后可查看收入明细，去查看我的收入";
    public String help_10 = "在名片页可修改个人简介和擅长，去我的名片修改";
    public String help_11 = "在“我的-文章”中可编写并发布科普文章，去我的文章发布";
    public String help_12 = "在“我的-账户相关”中验证原手机号后可绑定新手机号，去账户相关设置";
    public String help_13 = "在“我的-账户相关-人脸登录”中开启后可刷脸登录，去账户相关设置";
}
