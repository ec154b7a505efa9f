/*
 * Holds the client's server endpoint addresses as public static strings, each made by appending a
 * fixed path to one of two base hosts. When the class loads, every field is computed from the
 * default hosts declared first. Constructing an AppConfig with a HostConfig replaces HOST_URL,
 * HOST_WEB_URL and STATIC, then reassigns every API-host field and four web-host fields from the
 * new hosts. Because the fields are static and shared, every reader sees whatever the most recent
 * constructor call wrote, and code that reads them before any AppConfig exists gets the
 * default-host values. Nine fields built on the web host are set only at class load.
 */
package com.calrovel.live.application;

import com.galmeto.base.bean.config.HostConfig;

/**
 * All state lives in static fields, so an instance holds nothing of its own. The constructor only
 * rewrites the shared values, and a second construction overwrites the first.
 */
public class AppConfig {

    static public String HOST_URL = "http://api.example/master"; //app 的接口请求地址

    /**
     * This is the second base host, prefixed to the web-page endpoints such as cashIncome,
     * ghLevel, payPal, shareRoom and goldHostroy. The constructor replaces it with
     * HostConfig.getZsweb().
     */
    static public String HOST_WEB_URL = "https://web.example";  //网页及其他未登陆的接口请求地址

    /**
     * The constructor replaces this from getZsstatic(), but no field in this class is built from
     * it. Changing it affects only code that reads STATIC directly.
     */
    static public String STATIC = "https://cdn.example";

    /**
     * This is a plain value not derived from any host. The constructor never touches it or
     * AppChannel below.
     */
    static public String chanic = "diamond";

    static public int AppChannel = 31;

    /*静态URL*/
    static public String vipLevel = "" + HOST_WEB_URL;

    static public String cashIncome = HOST_WEB_URL + "/func/cashIncome";  //提现收入表，
    static public String shareIndex = HOST_WEB_URL + "/share/shareIndex";  //分享福利 点击分享选择第三方平台时候返回的分享标题，内容，和分享图片。 无参数，传入UID 获取参数
    static public String vipLevelGet = HOST_WEB_URL + "/func/vipLevelGet";  //应该是VIP成为会员之后，填写返回的秘钥的用户协议，详情页
    static public String privacysc = HOST_WEB_URL + "/privacysc"; //设置--隐私协议
    static public String lanprotocolsc = HOST_WEB_URL + "/lanprotocolsc"; //设置--软件协议

    static public String changeCoin = HOST_WEB_URL + "/func/changeCoin";

    static public String anchorLevel = HOST_WEB_URL + "/func/ghLevel";  //等级，碎贝

    static public String appPayToast = HOST_WEB_URL + "/func/appPayToast";  //充值通道 下载客户端体验
    /**
     * Unlike the web-host fields just above it, this one is rebuilt in the constructor from the
     * new web host.
     */
    static public String goldHostroy = HOST_WEB_URL + "/reward";   ///reward 底部 历史记录 选择主播

    static public String ghLevel = HOST_WEB_URL + "/ghLevel"; // 签到的升级规则
    /**
     * This field is built on the web host rather than the API host, as is ghLevel above. The
     * constructor rebuilds it from the new web host with the same path.
     */
    static public String payPal = HOST_WEB_URL + "/func/recharge";  //充值

    static public String shareURL = HOST_URL + "/share/";  //share/分享直播间
    static public String shareRoom = HOST_WEB_URL + "/share/shareRoom?uid=";  //分享 房间，线路二   和上面的 分享 线路唯一主页分享而已
    /**
     * This is a /webview path on the API host, separate from dayRanking further down, which lives
     * under /q102.
     */
    static public String dayRank = HOST_URL + "/webview/ranking"; //日排行
    static public String getQrCodeImage = HOST_URL + "/live/getQrCodeImage"; //根据返回的参数，生产 二维码给与 扫码分享
    static public String LinkUs = HOST_URL + "/webview/contact"; //联系我们
    static public String sendsms = HOST_URL + "/live/sendsms";  //获取验证码
    static public String login = HOST_URL + "/live/login";  //登陆
    static public String autologin = HOST_URL + "/live/autologin";  //自动登陆
    static public String openclientlogin = HOST_URL + "/live/openclientlogin";  //登陆 第三方登陆 目前微信
    static public String register = HOST_URL + "/live/ureg";  //注册
    static public String lostpasswd = HOST_URL + "/live/lostpasswd";  //重置密码


    static public String livelist = HOST_URL + "/live/livelist";  //直播列表
    static public String homepage = HOST_URL + "/q100/homepage";  //直播列表
    static public String settingcenter = HOST_URL + "/q100/settingcenter";  //APP内关于我们，可以使用webview显示
    static public String myconcern = HOST_URL + "/q100/myconcern";  //我的关注，此接口可以获取余额(balance)
    static public String myfans = HOST_URL + "/q100/myfans";  //我的粉丝

    static public String searchintlis = HOST_URL + "/q100/searchintlis";  //搜索热词
    static public String search = HOST_URL + "/q100/search";  //搜索

    static public String banner = HOST_URL + "/q100/lunbo";  //轮播图

    static public String roomLunbo = HOST_URL + "/q100/roomLunbo"; //房间内轮播
    static public String Uploadimg = HOST_URL + "/q100/uploadimg";  //上传图片
    static public String updateUserInfo = HOST_URL + "/q100/updateUserInfo";  //设置  ||或者默认的 请求数据

    static public String getMultInfo = HOST_URL + "/q100/getMultInfo";  //用戶信息查詢(調）

    static public String setFollow = HOST_URL + "/q100/follow";  //关注接口 关注和取消

    static public String bindMobilePhone = HOST_URL + "/q100/bindMobilePhone";  //绑定手机
    static public String cancelBindPhone = HOST_URL + "/live/cancelBindPhone";  //解除绑定手机 注意这里没有q100

    static public String getSystemMsg = HOST_URL + "/q100/systemmsg";  //系统消息

    static public String getGuardList = HOST_URL + "/q100/guardlist";  //主播获取守护列表

    static public String getReport = HOST_URL + "/q100/report";  //举报


    static public String getblacklist = HOST_URL + "/live/blacklist";  //房间黑名单同用户主动获取黑名单
    static public String dellblacklist = HOST_URL + "/live/dellblacklist";  //房间直播,黑名单列表

    static public String getManagerGroup = HOST_URL + "/live/mymanagergroup";  //我的管理直播
    static public String getGroupManage = HOST_URL + "/live/groupmanage";  //我的管理直播间成员
    /**
     * Path segments differ between groups (/live, /q100, /q101, /q102, /slive, /red, /invite,
     * /q130 and others). Each field's path is repeated in the constructor, so a path edited here
     * must be edited there too, or the value will change once an AppConfig is constructed.
     */
    static public String feedBack = HOST_URL + "/q101/feedBack";  //我的反馈

    static public String getRoomMember = HOST_URL + "/live/roommember";  //直播时候 房间内成员
    static public String getEnterRoom = HOST_URL + "/live/enterroom";  //进入房间
    static public String getendlive = HOST_URL + "/live/endlive";  //结束直播获取麦序 和 主播信息
    static public String getGiftList = HOST_URL + "/q100/grablist";  //新的礼物类API 目前是分类型 1 礼物 动画礼物 调用这里 等级礼物 //getgrablist 防止与老数据混在一起

    static public String getUinfo = HOST_URL + "/q100/uinfo";  //用戶信息查詢(獨立） 返回各种信息
    static public String getBuygrab = HOST_URL + "/q100/buygrab";  //购买礼物
    static public String destroyGroup = HOST_URL + "/live/destroyGroup";

    static public String getlevel = HOST_URL + "/q100/ulevel";  //等级
    static public String getBuybarrage = HOST_URL + "/q100/buybarrage";  //购买弹幕接口
    static public String getAnnounce = HOST_URL + "/q100/announce";  //房间公告
    static public String getOutroom = HOST_URL + "/live/outroom";  //退出房间
    static public String getQiDong = HOST_URL + "/q100/qidong";
    static public String getVersion = HOST_URL + "/live/version";  //app版本检测

    static public String smpushurl = HOST_URL + "/slive/smpushurl";  //获取推流地址_smartPushAddr
    static public String rtmpaccurl = HOST_URL + "/slive/rtmpaccurl";  //获取播放流地址_rtmpaccAddr

    static public String useprop = HOST_URL + "/q100/useprop";  //道具系统

    static public String allprice = HOST_URL + "/q100/allprice";

    static public String switchs = HOST_URL + "/q100/switchs";  //开关

    static public String dailyTask = HOST_URL + "/q100/dailyTask";  //每日任务

    static public String completeDailyTask = HOST_URL + "/q100/completeDailyTask";  //完成每日任务


    static public String mycapital = HOST_URL + "/q100/mycapital";  //我的资产 返回提现比率 coin 等
    static public String cashoutapply = HOST_URL + "/q100/cashoutapply";  //申请提现
    static public String cashoutlog = HOST_URL + "/q100/cashoutlog";  //提现明细

    static public String shell2coin = HOST_URL + "/q100/shell2coin";  //兑换
    static public String shell2coinList = HOST_URL + "/q100/shell2coinList";  //兑换列表 返回id 通过id兑换

    static public String joinfamily = HOST_URL + "/q101/joinfamily";  //加入家族

    static public String identityAuth = HOST_URL + "/q100/identityAuth";  //认证类型

    static public String groupadmin = HOST_URL + "/live/groupadmin";  //直播间操作（套餐+踢人+禁言）

    static public String avroom = HOST_URL + "/live/avroom";  //热门直播列表 国际化的 返回定位 台湾

    static public String startlive = HOST_URL + "/live/startlive";  //主动推送给关注
    static public String mypushurl = HOST_URL + "/slive/mypushurl";  //开播去滑地址
    static public String heartbeat = HOST_URL + "/live/heartbeat";  //心跳 幸运和贡献榜


    static public String chart = HOST_URL + "/q101/chart"; //排行榜

    static public String setnospeaking = HOST_URL + "/live/setnospeaking";  //设置禁言

    static public String appControlLiveSteam = HOST_URL + "/Slive/appControlLiveSteam";  //管理 关闭直播  返回禁用token

    static public String setnologin = HOST_URL + "/q101/setnologin";  //是否需要登录  1--不可以游客进入  0--可以


    static public String oncemsg = HOST_URL + "/q101/oncemsg";

    static public String sharecallback = HOST_URL + "/q101/sharecallback";  //分享回调

    static public String activecolumn = HOST_URL + "/q101/activecolumn";  //activecolumn 活动栏

    static public String recommendanchor = HOST_URL + "/live/recommendanchor";  //recommendanchor 推荐主播

    static public String thirdapps = HOST_URL + "/q101/thirdapps";

    static public String mycoinremain = HOST_URL + "/q101/mycoinremain";  //mycoinremain

    static public String downloadCallback = HOST_URL + "/q101/downloadCallback";  //下载回调

    static public String geocachingprice = HOST_URL + "/q100/geocachingprice";  //房间收益

    static public String usershare = HOST_URL + "/q100/usershare";  //openappshare

    static public String dailysilvertask = HOST_URL + "/q102/dailysilvertask";  //获取银宝箱任务  详情
    static public String finishsilvertask = HOST_URL + "/q102/finishsilvertask";  //完成银宝箱任务 并领奖

    static public String checkpwdroom = HOST_URL + "/live/checkpwdroom";  //验证房间密码
    static public String percentagedetail = HOST_URL + "/q101/percentagedetail";  //收益
    static public String agentanchor = HOST_URL + "/q100/agentanchor";  //收益

    static public String anchordel = HOST_URL + "/q100/anchr_dell";  //主播删除权限

    static public String familycode = HOST_URL + "/q101/familycode";  //家族直播权限

    static public String agentlive = HOST_URL + "/q100/agentlive";  //家族主播是否正在直播

    static public String sharetimes = HOST_URL + "/q101/sharetimes";  //我的--收入--分享好友--数据

    static public String newaccessnum = HOST_URL + "/q101/newaccessnum";  //我的--收入-- 今日访问 新增访问

    static public String newfansnum = HOST_URL + "/q101/newfansnum";  //我的--收入-- 今日新粉丝

    static public String usersign = HOST_URL + "/q100/usersign";  //签到  7天

    /**
     * This field shares its comment with usersign but targets /q100/newUserSign. signlog and
     * newSignLog below pair up the same way, and the constructor sets each of the four separately.
     */
    static public String usersign2 = HOST_URL + "/q100/newUserSign";  //签到  7天

    static public String signlog = HOST_URL + "/q100/signlog";  //签到返回数据 连续签到和签到状态

    static public String newSignLog = HOST_URL + "/q100/newSignLog";  //新增签到返回数据 连续签到和签到状态

    static public String iscaninvite = HOST_URL + "/invite/iscaninvite";  //邀请开播 1--可以继续邀请，0--不可以，已经邀请过。

    /**
     * This name differs from dailyTask above only in letter case, yet it points to /q101/dailytask
     * rather than /q100/dailyTask. finishtask and completeDailyTask likewise use different paths,
     * and all of these are independent fields.
     */
    static public String dailytask = HOST_URL + "/q101/dailytask";  //每日任务

    static public String finishtask = HOST_URL + "/q101/finishtask";  //完成每日任务

    static public String finishtask2 = HOST_URL + "/q101/newFinishtask";  //完成每日任务 升级版

    static public String familyliver = HOST_URL + "/q100/familyliver";

    static public String showranking = HOST_URL + "/q101/showranking";

    static public String getAuthInfo = HOST_URL + "/q100/getAuthInfo";

    /*****************支付宝第三方***********************/
    static public String vip_level = HOST_URL + "/q100/vip_level";

    static public String appbuyvip = HOST_URL + "/recharge/appbuyvip";


    /*****************芝麻信用分***********************/
    static public String zmauthsign = HOST_URL + "/openauth/zmauth";

    static public String zmauthstatus = HOST_URL + "/openauth/zmauthstatus";

    /*****************预约直播***********************/
    static public String prelive = HOST_URL + "/live/prelive";

    /************************异常统计****************************/
    static public String enterexception = HOST_URL + "/live/enterexception";

    /***********************微信绑定**************************/
    static public String bindweichat = HOST_URL + "/third_user/uidBindWeiXin";

    /***********************用戶行為日誌**************************/
    static public String traceLog = HOST_URL + "/q101/traceLog";

    //获取主播的星级
    static public String getAnchorStarIndex = HOST_URL + "/q102/getAnchorStarIndex";

    //获取家族成员等级
    static public String getFamilyLevelIndex = HOST_URL + "/q102/getFamilyLevelIndex";

    //消息过滤
    static public String isPotential = HOST_URL + "/live/isPotential";

    /********************************主播星级制度(每日星榜)*******************************/
    static public String dayRanking = AppConfig.HOST_URL + "/q102/dayRanking";

    /********************************身份证OCR识别***********************************/
    static public String cardRecognition = AppConfig.HOST_URL + "/Openauth/cardRecognition";


    /**************************************************************************
     * 红包
     */
    public static String sendRed = HOST_URL + "/red/sendRed";//发别人
    /**
     * The red-packet endpoints all sit under /red, and the constructor rebuilds each with the same
     * path.
     */
    public static String getRedPackagePrizeList = HOST_URL + "/red/getRedPackagePrizeList"; //发红包的时候 红包设置
    public static String redList = HOST_URL + "/red/redList"; //红包列表
    public static String receiveRed = HOST_URL + "/red/receiveRed"; //领取红包
    public static String getRedConfig = HOST_URL + "/red/getRedConfig"; //获取发红包的配置


    /*********************************** 双人pk *****************************************************/
    public static String mixtwostream = HOST_URL + "/slive/mixtwostream"; //双人pk 混流
    public static String getBrowseList = HOST_URL + "/q102/view_anchor_isliving"; // 漫游全站 ， 直播间广場
    public static String getNearList = HOST_URL + "/live/getThreeRankAndNearList";// 获取富豪榜，守护榜，附近的人
    public static String getUserSpecialEffects = HOST_URL + "/q101/propInuse"; //获取用户特效 //直播间进场特效
    public static String getBoxList = HOST_URL + "/q101/rucksack"; //获取背包列表
    /**
     * This field ends in useprop like the useprop field above, but under /q101 instead of /q100,
     * so the two resolve to different addresses.
     */
    public static String useSelectedBox = HOST_URL + "/q101/useprop"; //使用背包中的物品

    /****************************** pk *************************************************************/
    public static String canPKLiveAnchorList = HOST_URL + "/live/canPKLiveAnchorList"; //pk 列表
    public static String getPKBuyGrabTopUid = HOST_URL + "/live/getPKBuyGrabTopUid"; //PK分钟榜单前三
    public static String sendPKRequest = HOST_URL + "/live/sendPKRequest"; //发送请求
    public static String cancelPKRequest = HOST_URL + "/live/cancelPKRequest"; //取消请求
    public static String receivePKRequest = HOST_URL + "/live/receivePKRequest"; //收到请求 要不要 ，同意 ,拒绝接口
    public static String endPKRequest = HOST_URL + "/live/endPKRequest"; //结束直播
    public static String mixpkstream = HOST_URL + "/slive/mixpkstream"; //pk 混流
    public static String closeTodayReceivePK = HOST_URL + "/live/closeTodayReceivePK"; //今日内不参与pk
    public static String getCanPkMatchList = HOST_URL + "/live/getCanPkMatchList"; //同段位
    public static String myPKRecordList = HOST_URL + "/live/myPKRecordList"; //我的pk
    public static String getPKContributionList = HOST_URL + "/live/getPKContributionList"; //pk 贡献榜

    /********************** 直播間全局廣告 ***********************************/
    public static String anchorannounce = HOST_URL + "/q100/anchorannounce";

    /******************** 是否可以抢购免费礼物 ***********************************/
    public static String iscanbuyfreegrab = HOST_URL + "/q130/iscanbuyfreegrab";


    /**
     * This is declared last among the fields but rebuilt before anchorannounce, iscaninvite and
     * iscanbuyfreegrab in the constructor. Only its placement after the host assignments matters.
     */
    public static String syauth = HOST_URL + "/live/sylogin";


    /**
     * The constructor overwrites the shared static hosts from config, then reassigns the
     * host-derived fields. The three host assignments must come first, because every later line
     * reads HOST_URL or HOST_WEB_URL at the moment it runs. A rebuild moved above them would bake
     * in the previous host.
     */
    public AppConfig(HostConfig config) {
        // If getZsapi() returns null, Java string concatenation turns it into the text null. login
        // would then become null/live/login rather than failing here.
        HOST_URL = config.getZsapi();
        HOST_WEB_URL = config.getZsweb();
        STATIC = config.getZsstatic();

        ghLevel = AppConfig.HOST_WEB_URL + "/ghLevel"; // 签到的升级规则
        shareURL = HOST_URL + "/share/";  //share/分享直播间
        shareRoom = HOST_WEB_URL + "/share/shareRoom?uid=";  //分享 房间，线路二   和上面的 分享 线路唯一主页分享而已
        dayRank = AppConfig.HOST_URL + "/webview/ranking"; //日排行
        getQrCodeImage = AppConfig.HOST_URL + "/live/getQrCodeImage"; //根据返回的参数，生产 二维码给与 扫码分享
        LinkUs = HOST_URL + "/webview/contact";
        sendsms = HOST_URL + "/live/sendsms";  //获取验证码
        login = HOST_URL + "/live/login";  //登陆
        autologin = HOST_URL + "/live/autologin";  //自动登陆
        openclientlogin = HOST_URL + "/live/openclientlogin";  //登陆 第三方登陆 目前微信
        register = HOST_URL + "/live/ureg";  //注册
        lostpasswd = HOST_URL + "/live/lostpasswd";  //重置密码 忘记密码

        livelist = HOST_URL + "/live/livelist";  //直播列表
        homepage = HOST_URL + "/q100/homepage";  //我的列表
        settingcenter = HOST_URL + "/q100/settingcenter";
        myconcern = HOST_URL + "/q100/myconcern";  //我的关注
        myfans = HOST_URL + "/q100/myfans";

        searchintlis = HOST_URL + "/q100/searchintlis";  //搜索热词
        search = HOST_URL + "/q100/search";

        banner = HOST_URL + "/q100/lunbo";
        roomLunbo = HOST_URL + "/q100/roomLunbo";
        Uploadimg = HOST_URL + "/q100/uploadimg";

        updateUserInfo = HOST_URL + "/q100/updateUserInfo";  //默认接口
        getMultInfo = HOST_URL + "/q100/getMultInfo";  //用戶信息查詢(主播信息)

        setFollow = HOST_URL + "/q100/follow";  //关注接口 关注和取消

        bindMobilePhone = HOST_URL + "/q100/bindMobilePhone";  //绑定手机
        cancelBindPhone = HOST_URL + "/live/cancelBindPhone";

        getSystemMsg = HOST_URL + "/q100/systemmsg";//系统消息


        getGuardList = HOST_URL + "/q100/guardlist";  //主播获取守护列表
        getReport = HOST_URL + "/q100/report";  //举报

        getblacklist = HOST_URL + "/live/blacklist";  //房间直播,黑名单列表同用户主动获取黑名单
        dellblacklist = HOST_URL + "/live/dellblacklist";  //房间直播,黑名单列表

        getManagerGroup = HOST_URL + "/live/mymanagergroup";
        getGroupManage = HOST_URL + "/live/groupmanage";
        feedBack = HOST_URL + "/q101/feedBack";

        getRoomMember = HOST_URL + "/live/roommember";
        getEnterRoom = HOST_URL + "/live/enterroom";
        getendlive = HOST_URL + "/live/endlive";

        getGiftList = HOST_URL + "/q100/grablist";  //新的礼物类API 目前是分类型 1 礼物 动画礼物 调用这里 等级礼物 //getgrablist 防止与老数据混在一起
        getUinfo = HOST_URL + "/q100/uinfo";  //用戶信息查詢(獨立）
        getBuygrab = HOST_URL + "/q100/buygrab";

        destroyGroup = HOST_URL + "/live/destroyGroup";

        getlevel = HOST_URL + "/q100/ulevel";
        getBuybarrage = HOST_URL + "/q100/buybarrage";
        getAnnounce = HOST_URL + "/q100/announce";
        getOutroom = HOST_URL + "/live/outroom";
        getQiDong = HOST_URL + "/q100/qidong";
        getVersion = HOST_URL + "/live/version";

        smpushurl = HOST_URL + "/slive/smpushurl";
        rtmpaccurl = HOST_URL + "/slive/rtmpaccurl";

        useprop = HOST_URL + "/q100/useprop";
        allprice = HOST_URL + "/q100/allprice";//价格 这个地方注意
        switchs = HOST_URL + "/q100/switchs";

        dailyTask = HOST_URL + "/q100/dailyTask";//每日任务
        completeDailyTask = HOST_URL + "/q100/completeDailyTask";//完成每日任务


        mycapital = HOST_URL + "/q100/mycapital";
        cashoutapply = HOST_URL + "/q100/cashoutapply";
        cashoutlog = HOST_URL + "/q100/cashoutlog";

        shell2coin = HOST_URL + "/q100/shell2coin";
        shell2coinList = HOST_URL + "/q100/shell2coinList";

        joinfamily = HOST_URL + "/q101/joinfamily";

        identityAuth = HOST_URL + "/q100/identityAuth";

        groupadmin = HOST_URL + "/live/groupadmin";

        avroom = HOST_URL + "/live/avroom";

        startlive = HOST_URL + "/live/startlive";
        mypushurl = HOST_URL + "/slive/mypushurl";
        heartbeat = HOST_URL + "/live/heartbeat";

        chart = HOST_URL + "/q101/chart";

        setnospeaking = HOST_URL + "/live/setnospeaking";

        appControlLiveSteam = HOST_URL + "/Slive/appControlLiveSteam";

        setnologin = HOST_URL + "/q101/setnologin";

        // payPal is one of only four web-host fields rebuilt here, together with ghLevel,
        // shareRoom and goldHostroy. The other web-host fields keep the default web host.
        payPal = HOST_WEB_URL + "/func/recharge";  //充值


        usershare = HOST_URL + "/q100/usershare";  //openappshare

        oncemsg = HOST_URL + "/q101/oncemsg";

        /*activecolumn 活动栏*/
        activecolumn = HOST_URL + "/q101/activecolumn";
        /*recommendanchor 推荐主播*/
        recommendanchor = HOST_URL + "/live/recommendanchor";

        thirdapps = HOST_URL + "/q101/thirdapps";

        mycoinremain = HOST_URL + "/q101/mycoinremain";
        downloadCallback = HOST_URL + "/q101/downloadCallback";
        /*房间收益*/
        geocachingprice = HOST_URL + "/q100/geocachingprice";

        checkpwdroom = HOST_URL + "/live/checkpwdroom";  //验证房间密码

        percentagedetail = HOST_URL + "/q101/percentagedetail";//收益
        agentanchor = HOST_URL + "/q100/agentanchor";//收益
        anchordel = HOST_URL + "/q100/anchr_dell";  //主播删除权限
        familycode = HOST_URL + "/q101/familycode";

        agentlive = HOST_URL + "/q100/agentlive";

        sharetimes = HOST_URL + "/q101/sharetimes";

        newaccessnum = HOST_URL + "/q101/newaccessnum";//新增
        newfansnum = HOST_URL + "/q101/newfansnum";

        usersign = HOST_URL + "/q100/usersign";  //签到  7天
        usersign2 = HOST_URL + "/q100/newUserSign";  //签到  7天

        signlog = HOST_URL + "/q100/signlog";  //签到返回数据 连续签到和签到状态
        newSignLog = HOST_URL + "/q100/newSignLog";  //新增签到返回数据 连续签到和签到状态


        sharecallback = HOST_URL + "/q101/sharecallback";  //分享回调

        dailytask = HOST_URL + "/q101/dailytask";  //每日任务
        finishtask = HOST_URL + "/q101/finishtask";  //完成每日任务
        finishtask2 = HOST_URL + "/q101/newFinishtask";  //完成每日任务 升级版

        familyliver = HOST_URL + "/q100/familyliver";

        showranking = HOST_URL + "/q101/showranking";

        getAuthInfo = HOST_URL + "/q100/getAuthInfo";

        // The segment here is written /Q100, while the field initializer uses /q100. Code reading
        // vip_level therefore gets a string that differs in letter case depending on whether a
        // constructor has run.
        vip_level = HOST_URL + "/Q100/vip_level";
        appbuyvip = HOST_URL + "/recharge/appbuyvip";

        /*****************芝麻信用分***********************/
        zmauthsign = AppConfig.HOST_URL + "/openauth/zmauth";

        zmauthstatus = AppConfig.HOST_URL + "/openauth/zmauthstatus";
        /*****************预约直播***********************/
        prelive = AppConfig.HOST_URL + "/live/prelive";

        // enterexception and the two silver-task fields are rebuilt together here, although their
        // initializers sit in different places above. A host-derived field left out of this body
        // keeps its class-load value.
        enterexception = AppConfig.HOST_URL + "/live/enterexception";
        dailysilvertask = AppConfig.HOST_URL + "/q102/dailysilvertask";
        finishsilvertask = AppConfig.HOST_URL + "/q102/finishsilvertask";

        bindweichat = AppConfig.HOST_URL + "/third_user/uidBindWeiXin";


        traceLog = AppConfig.HOST_URL + "/q101/traceLog";
        getAnchorStarIndex = HOST_URL + "/q102/getAnchorStarIndex";
        getFamilyLevelIndex = HOST_URL + "/q102/getFamilyLevelIndex";
        isPotential = HOST_URL + "/live/isPotential";
        // Qualifying with AppConfig. reads the same static field as a bare HOST_URL. The two
        // spellings used across this body give identical results.
        dayRanking = AppConfig.HOST_URL + "/q102/dayRanking";


        cardRecognition = AppConfig.HOST_URL + "/Openauth/cardRecognition";

        // goldHostroy is rebuilt on the web host, not the API host, matching its initializer.
        goldHostroy = AppConfig.HOST_WEB_URL + "/reward";   ///reward 底部 历史记录 选择主播

        sendRed = HOST_URL + "/red/sendRed";
        getRedPackagePrizeList = HOST_URL + "/red/getRedPackagePrizeList";
        redList = HOST_URL + "/red/redList";
        receiveRed = HOST_URL + "/red/receiveRed";
        getRedConfig = HOST_URL + "/red/getRedConfig";


        mixtwostream = HOST_URL + "/slive/mixtwostream";
        getBrowseList = HOST_URL + "/q102/view_anchor_isliving";
        getNearList = HOST_URL + "/live/getThreeRankAndNearList";
        getUserSpecialEffects = HOST_URL + "/q101/propInuse";
        getBoxList = HOST_URL + "/q101/rucksack";
        useSelectedBox = HOST_URL + "/q101/useprop";


        // The PK endpoints are rebuilt with the same segments as their initializers. mixpkstream
        // is the only one of them under /slive; the rest use /live.
        canPKLiveAnchorList = HOST_URL + "/live/canPKLiveAnchorList";
        getPKBuyGrabTopUid = HOST_URL + "/live/getPKBuyGrabTopUid";
        sendPKRequest = HOST_URL + "/live/sendPKRequest";
        cancelPKRequest = HOST_URL + "/live/cancelPKRequest";
        receivePKRequest = HOST_URL + "/live/receivePKRequest";
        endPKRequest = HOST_URL + "/live/endPKRequest";
        mixpkstream = HOST_URL + "/slive/mixpkstream";
        closeTodayReceivePK = HOST_URL + "/live/closeTodayReceivePK";
        getCanPkMatchList = HOST_URL + "/live/getCanPkMatchList";
        myPKRecordList = HOST_URL + "/live/myPKRecordList";
        getPKContributionList = HOST_URL + "/live/getPKContributionList";

        syauth = HOST_URL + "/live/sylogin";


        anchorannounce = HOST_URL + "/q100/anchorannounce";


        // iscaninvite is the only field under /invite, and it is rebuilt here with that segment
        // unchanged.
        iscaninvite = HOST_URL + "/invite/iscaninvite";

        // This is the last rebuild. Once the constructor returns, every API-host field and the
        // four rebuilt web-host fields reflect the hosts from config.
        iscanbuyfreegrab = AppConfig.HOST_URL + "/q130/iscanbuyfreegrab";
    }
}
