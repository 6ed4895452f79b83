/*
 * Fixed web page addresses, all on a single host. Agreement, policy and feature pages sit under an
 * html directory, help-centre pages sit under its use subdirectory, and the live application page
 * has its own live path.
 */
package com.galvotra.daiwa.lib.constant;

public class WebConstants {
    
    /**
     * Each address is written out in full rather than built from a shared base, so moving to
     * another host means editing every constant.
     */
    public static final String WECHAT_INTERFACE_URL = "http://m.appsite.example/html/wx.html";
    //用户服务协议
    public static final String USER_PROTOCOL_URL = "http://m.appsite.example/html/servicebook.html";
    //家庭特性简介
    public static final String FAMILY_SHARE_FEATURE = "http://m.appsite.example/html/tedian.html";
    //家庭简介
    public static final String FAMILY_SHARE_INTRODUCE = "http://m.appsite.example/html/introduction.html";
    public static final String ROLE_HINT = "http://m.appsite.example/html/quanxian.html";
    //隐私政策
    public static final String SECRET_POLICY = "http://m.appsite.example/html/privacy.html";
    public static final String LITE_ROOM_PUBLISH = "http://m.appsite.example/html/livenotice.html";
    /**
     * FAMILY_VOUCHER and INTRUDUTIONSETCUNPON point to different pages: this one sits in the html
     * directory, the other in its use help subdirectory.
     */
    public static final String FAMILY_VOUCHER = "http://m.appsite.example/html/voucher.html";

    //直播申请
    public static final String SHARE_FAMILY_LITE = "http://m.appsite.example/live/apply";
    //我的收藏-介绍文档
    public static final String SETTINGHOMEMYLIKE = "http://m.appsite.example/html/use/likeArticle.html";
    // 发公告-帮助中心
    public static final String INTRODUCTIONSEND = "http://m.appsite.example/html/use/pub.html";
    // 排序-帮助中心
    public static final String INTRODUCTIONZHIDING = "http://m.appsite.example/html/use/order.html";
    // 头像昵称
    public static final String INTRODUCTIONPHOTONAME = "http://m.appsite.example/html/use/nick.html";
    // 我的好友
    public static final String INTRODUCTIONFRIEND = "http://m.appsite.example/html/use/friend.html";
    // 全体免打扰
    public static final String INTRUDUTIONMIANDARAO = "http://m.appsite.example/html/use/quite.html";
    // 新鲜事
    public static final String INTRODUCTIONNEWSFEED = "http://m.appsite.example/html/use/active.html";
    // 计划
    public static final String INTRODUCTIONPLAN = "http://m.appsite.example/html/use/plan.html";
    /**
     * Two upload-file help pages exist: this one is named for iOS, and the ANDROID-suffixed
     * constant below points to the page named for Android.
     */
    public static final String INTRODUCTIONUPLOADEFILE = "http://m.appsite.example/html/use/uploadIOSFile.html";
    public static final String INTRODUCTIONUPLOADEFILEANDROID = "http://m.appsite.example/html/use/uploadAnZhuoFile.html";
    //代金券
    public static final String INTRUDUTIONSETCUNPON = "http://m.appsite.example/html/use/voucher.html";
    public static final String INTRODUCTIONTIMESLIMIT = "http://m.appsite.example/html/use/scoretime.html";
    //发言限制
    public static final String INTRODUCTIONPUBLIMIT = "http://m.appsite.example/html/use/publimit.html";
    // 排行
    public static final String INTRODUCTIONRANK = "http://m.appsite.example/html/use/rank.html";
    // 邀请
    public static final String INTRODUCTIONINVITEDRAW = "http://m.appsite.example/html/use/inviteDraw.html";
    // 邀请信息
    public static final String INTRODUCTIONINVITEINFO = "http://m.appsite.example/html/use/inviteInfo.html";
    //打印文件
    public static final String INTRODUCTIONPRINT = "http://m.appsite.example/html/use/printFile.html";
    //活跃度奖励规则
    public static final String HUOYUEDUGZ = "http://m.appsite.example/html/familyreward.html";
    // 修改家族主页
    public static final String INTRODUCTIONFAMILYMAIN = "http://m.appsite.example/html/use/change.html";
}
