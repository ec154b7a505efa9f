/*
 * Holds the app's web page addresses in one singleton, most of them built by appending a fixed
 * path to EnvironmentConfig.HOST_WEB_URL. Each property delegated with by lazy reads its host on
 * first access and caches that string for the rest of the process, so EnvironmentConfig must hold
 * the intended host before any of them is first read. Kotlin's default lazy mode is synchronized,
 * so concurrent first reads still build each string only once. The two var properties are ordinary
 * fields instead: PAY_PAL is concatenated when the object itself initializes, and blindBoxGameUrl
 * starts empty and holds whatever is assigned to it. A few addresses end in an open query
 * parameter, such as token= or anchor_id=, so a value can be appended to them directly.
 */
package com.galmeto.base.env

object WebUrlConfig {
    /**
     * Ends with an empty token parameter, so the token is concatenated straight onto the cached
     * string. For example, a token abc gives HOST_WEB_URL followed by /stroe?token=abc.
     */
    val WEB_MALL: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/stroe?token="
    }

    /**
     * Each path here starts with a slash. A trailing slash on HOST_WEB_URL would therefore produce
     * a double slash in every HOST_WEB_URL-based address.
     */
    val WEB_LINK_US: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/appH5/agreementH5"
    }

    /**
     * Unlike its neighbours, this is a fixed absolute address assigned eagerly when the object
     * initializes. It does not follow the selected environment host.
     */
    val LIVE_COVER_RULE: String = "http://cdn.static.example/201904/1548317084c90855.jpg"

    val VIP_MEMBER: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/appH5/vip"
    }

    val NOBLE_MEMBER: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/appH5/serveH5"
    }

    // 锦鲤prompt horn
    val LUCKY_TOAST: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/appH5/labaList"
    }

    val CASH_OUT: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/appH5/cash"
    }

    val CHARGE_MEMBER: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/appH5/recharge"
    }

    // PK规则url
    val PK_RULE: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/appH5/ruleH5?type=1"
    }

    // 推广
    val shareURL: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/inviteh5"
    }

    // 锦鲤台
    val jxt: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/appH5/jinLi"
    }

    // 新用户推广
    val newUserShare: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/inviteh5/inviteNewRule" // 新用户邀请规则
    }

    // 金字塔入口
    val inviteButlersIndex: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/inviteh5/inviteButlersIndex"
    }

    // 获取新用户邀请图片
    val getrulePic: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/inviteh5/getrulePic"
    }

    val GET_COIN: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/appH5/huobao" // 获取金币红包
    }

    // 跳转公会内静音规则
    val GuildSilentTalk: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/appH5/guildRule?type=1"
    }

    // 跳转公会等级对照表
    val GuildLevel: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/appH5/guildRule?type=2"
    }

    //砸蛋新增：用户红钻道具页
    val userdiamond: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/activityH5/userdiamond"
    }

    //砸蛋新增：用户充值跳转
    var PAY_PAL: String = EnvironmentConfig.HOST_WEB_URL + "/func/recharge"

    //砸蛋新增：转盘奖池充值提示
    val appPayToast: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/activityH5/appPayToast"
    }
    //砸蛋新增-金蛋盒子配置数量转换比例跳转
    val anchorTaskList: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/tools/anchorTaskList"
    }
    //砸蛋新增-幸运箱幸运值兑换比例跳转
    val eggyGailv: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/activityH5/eggyGailv"
    }
    //砸蛋新增-金蛋盒子配置规则
    val eggyRule: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/tools/eggyRule"
    }
    //砸蛋新增-入口-复仇女神历史排名列表
    val goddessHistory: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/anchorActivity/goddessHistory?anchor_id="
    }
    //砸蛋新增-入口-砸蛋规则列表
    val breakEggIntroduce: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/activityH5/introduce"
    }
    //砸蛋新增-砸出：赠送列表
    val breakEggLog: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/activityH5/log"
    }
    //砸蛋新增-兑换锤子列表
    val exchangeHammer: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/exchangeActivity//exchangeHammer"
    }
    val yishi: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/tools/yishi"
    }
    // 原砸蛋活动改为锦鲤抽奖
    val breakEggLuck: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/activityH5/jinLiList"
    }
    // 锦鲤抽奖规则
    val breakEggRule: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/activityH5/jinLiRule"
    }

    // PK规则url
    val homePagePK: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/appH5/roomPkH5"
    }

    //第三方SDK隐私政策说明页
    val privacysc: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/appH5/privacysc"
    }
    //第三方SDK隐私政策说明页 - 第三方SDK列表
    val lanprotocolsc: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/appH5/lanprotocolsc"
    }

    //主播等级列表
    val anchorLevel: String by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/anchorActivity/anchorLevel"
    }

    //账管logout Url
    val logout:String by lazy{
        // Built on HOST_ANLIAN_URL rather than HOST_WEB_URL, so it follows that host's environment
        // setting, not the web host's.
        EnvironmentConfig.HOST_ANLIAN_URL + "/login/logout"
    }

    //兑换鲜花
    val changeCoin:String by lazy{
        EnvironmentConfig.HOST_WEB_URL + "/anchorActivity/changeCoin"
    }

    //vip中心
    val vipLevelGet:String by lazy{
        EnvironmentConfig.HOST_WEB_URL + "/appH5/vipLevelGet"
    }

    // 新-推广入口
    val shareIndex: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/inviteh5/index"
    }

    // 邀请码
    val inviteCode: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/inviteh5/invite/rule"
    }

    // 邀请分成比例
    val roomDetail: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/inviteh5/keep/incomeRule"
    }

    //收益
    val cashIncome: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/anchorActivity/cashIncome"
    }

    //吻榜活动规则页
    val vipLevel: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/appH5/vipLevel"
    }

    //购买粉丝牌
    val buyFanCard: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/appH5/buyFanCard"
    }

    // webH5_kissRecord
    val kissRecord: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/appH5/kissRecord"
    }

    //女神守护入口拼接webUrl
    val goddessCard:String by lazy{
        EnvironmentConfig.HOST_WEB_URL + "/appH5/goddessCard"
    }

    //隐私政策说明页-手机信息
    val privacyscPhone:String by lazy{
        EnvironmentConfig.HOST_WEB_URL + "/appH5/privacyPhone"
    }

    //隐私政策说明页-文件写入
    val privacyscFile:String by lazy{
        EnvironmentConfig.HOST_WEB_URL + "/appH5/privacyFile"
    }

    //隐私政策说明页-获取摄像头
    val privacyscCamera:String by lazy{
        EnvironmentConfig.HOST_WEB_URL + "/appH5/privacyCamera"
    }

    //隐私政策说明页-麦克风
    val privacyscMai:String by lazy{
        EnvironmentConfig.HOST_WEB_URL + "/appH5/privacyMai"
    }

    //隐私政策说明页-定位
    val privacyscSite:String by lazy{
        EnvironmentConfig.HOST_WEB_URL + "/appH5/privacySite"
    }

    //隐私政策说明页-读取本地图片
    val privacyscPhoto:String by lazy{
        EnvironmentConfig.HOST_WEB_URL + "/appH5/privacyPhoto"
    }

    //红包 8小时以上约
    val eightHour:String by lazy{
        EnvironmentConfig.HOST_WEB_URL + "/activityH5/eightHour"
    }

    //心象开通/续费成功跳转列表
    val bsGcReward:String by lazy{
        EnvironmentConfig.HOST_WEB_URL + "/appH5/buyGoddessCardReward"
    }

    //BS女神守护 入口
    val bsGoddessCard:String by lazy{
        EnvironmentConfig.HOST_WEB_URL + "/appH5/bsGoddessCard"
    }

    // 党猪&锤子兑换花粉
    val pollenExchange:String by lazy{
        EnvironmentConfig.HOST_WEB_URL + "/activityH5/hammerExchangePollen"
    }

    // 游戏相关
    val smashEggGameUrl: String by lazy {
        // Game addresses are copied unchanged from EnvironmentConfig on first read. After that the
        // cached copy is returned, even if the matching EnvironmentConfig property would later
        // give a different value.
        EnvironmentConfig.SMASH_EGG_GAME_URL
    }
    val littleBeeGameUrl: String by lazy {
        EnvironmentConfig.LITTLE_BEE_GAME_URL
    }
    val singleDogGameUrl: String by lazy {
        EnvironmentConfig.SINGLE_DOG_GAME_URL
    }

    val threeCountriesGameUrl: String by lazy {
        EnvironmentConfig.THREE_COUNT_GAME_URL
    }

    /**
     * Plain mutable field that uses no environment host. Readers get an empty string until
     * something assigns it, and any later assignment replaces the value for all readers.
     */
    var blindBoxGameUrl: String = ""

    // 1v1PK roompk
    val roomPkUrl:String by lazy{
        EnvironmentConfig.HOST_WEB_URL + "/appH5/roomPK"
    }
}
