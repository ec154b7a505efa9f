# Stub server routes for the app's start (StartService, LoginService, TabMenuReposity's home
# switch and recharge state): host config, switches, boot image and the logins, all from state;
# and the first-charge offer's pay page and the recharge page, which answer unpaid (payment is not to
# be had here), and the web pages that the app's screens open.
from server import current_user, fail, find_user, new_token, ok


def login_model(user):
    """The LoginModel fields the app reads."""
    return {"uid": str(user["uid"]), "token": user["token"], "sig": user["sig"], "level": user["level"],
            "nickname": user["nickname"], "avatar": user["avatar"], "age": user["age"], "sex": user["sex"],
            "isagent": user["isagent"], "havesendgrab": user["havesendgrab"]}


def new_user(state, **fields):
    uid = state["next_uid"]
    state["next_uid"] = uid + 1
    user = {"uid": uid, "account": "", "password": "", "token": new_token(), "sig": "sig-%d-%s" % (uid, new_token()[:6]),
            "nickname": "", "avatar": "", "sex": 0, "age": 0, "level": 1, "isagent": False, "havesendgrab": "0",
            "is_tourist": 0, "recharged": False, "openid": {}}
    user.update(fields)
    state["users"].append(user)
    return user


def host_config(state, req):
    """GET /config/host: every host the app uses is this server; the web host without the trailing
    "/", as the app joins "/func/recharge" and the like onto it."""
    return ok({"zsapi": req.base, "zsweb": req.base.rstrip("/"), "zsstatic": req.base})


def switchs(state, req):
    """POST /q100/switchs: the value of switch `posi`; one not configured is off."""
    return ok({"switchs": bool(state["switchs"].get(req.params.get("posi", ""), False))})


def boot_image(state, req):
    """GET /q100/qidong: the boot image (img may be empty: no boot ad)."""
    boot = state["boot"]
    return ok({"img": boot["img"], "href": boot["href"], "title": boot["title"]})


def auto_login(state, req):
    """POST /live/autoLogin: the stored session's token (and uid, when sent) must match a user."""
    user = current_user(state, req)
    uid = req.params.get("uid", "")
    if user is None or (uid and uid != str(user["uid"])):
        return fail(401, "登录已失效，请重新登录")
    return ok(login_model(user))


def login(state, req):
    """POST /live/login: account + password."""
    account, password = req.params.get("account", ""), req.params.get("password", "")
    user = find_user(state, account=account, password=password) if account and password else None
    if user is None:
        return fail(400, "账号或密码错误")
    return ok(login_model(user))


def tourist_login(state, req):
    """POST /live/touristlogin: a new tourist account."""
    user = new_user(state, is_tourist=1)
    user["nickname"] = "游客%d" % user["uid"]
    return ok(login_model(user))


def open_client_login(state, req):
    """POST /live/openclientlogin: sign-in through a third party (referer, e.g. weixin); the first
    sign-in with a third-party token makes an account from its nickname, picture and sex."""
    referer, token = req.params.get("referer", ""), req.params.get("token", "")
    if not referer or not token:
        return fail(400, "授权失败，请重试")
    user = next((u for u in state["users"] if u["openid"].get(referer) == token), None)
    if user is None:
        sex = req.params.get("sex", "0")
        user = new_user(state, nickname=req.params.get("nickname", ""), avatar=req.params.get("headimgurl", ""),
                        sex=int(sex) if sex.isdigit() else 0, openid={referer: token})
    return ok(login_model(user))


def is_potential(state, req):
    """POST /live/isPotential (TabMenuReposity.getRecharge): a user who has never recharged is a
    potential (first-recharge) user."""
    user = find_user(state, uid=req.params.get("uid", "")) or current_user(state, req)
    if user is None:
        return fail(404, "用户不存在")
    return ok({"isPotential": not user["recharged"]})


def pay_toast(state, req):
    """GET /activityH5/appPayToast: the first-charge offer's pay page (state["first_charge"]). No
    payment goes through, so the page says unpaid and no one becomes a recharger."""
    offer = state["first_charge"]
    items = "".join("<li>%s</li>" % i for i in offer["items"])
    return ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>%s</title></head><body><h1>%s</h1>"
            "<ul>%s</ul><p id='price'>%s元</p><p id='status'>未支付</p></body></html>"
            % (offer["title"], offer["title"], items, offer["price"])).encode("utf-8")


def recharge(state, req):
    """GET /func/recharge: the recharge page. No payment goes through, so it says unpaid."""
    return ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>充值</title></head><body><h1>充值</h1>"
            "<p id='status'>未支付</p></body></html>").encode("utf-8")


# The web pages that the app's screens open (WebUrlConfig), each its title and a line; no payment
# goes through, so a purchase page says unpaid, as the recharge page does.
PAGES = {
    "/appH5/lanprotocolsc": ("用户协议", "注册或使用本应用，即表示你同意本协议。"),
    "/appH5/privacysc": ("隐私声明", "我们只收集提供服务所需的信息，不会出售你的个人信息。"),
    "/appH5/privacyCamera": ("相机权限说明", "开播、拍摄动态和上传头像时使用相机。"),
    "/appH5/privacyMai": ("麦克风权限说明", "开播、连麦、语音房和录制语音签名时使用麦克风。"),
    "/appH5/privacyPhoto": ("相册权限说明", "上传头像、发布动态和聊天发图时读取相册。"),
    "/appH5/vipLevel": ("贵族", "未支付"),
    "/appH5/buyFanCard": ("购买粉丝牌", "未支付"),
    "/anchorActivity/changeCoin": ("充值", "未支付"),
    "/appH5/bsGoddessCard": ("女神守护", "未支付"),
    "/appH5/buyGoddessCardReward": ("女神守护奖励", "开通或续费女神守护的奖励。"),
    "/appH5/vipLevelGet": ("今日打赏", "今日打赏的奖励。"),
    "/appH5/kissRecord": ("吻榜记录", "女神吻榜的送礼记录。"),
    "/activityH5/eightHour": ("8小时榜", "8小时榜的排名。"),
    "/activityH5/hammerExchangePollen": ("兑换花粉", "用锤子兑换花粉。"),
    "/appH5/roomPK": ("PK", "1v1 PK 的规则。"),
}


def web_page(state, req):
    """GET one of PAGES: its title and its line."""
    title, line = PAGES[req.path]
    return ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>%s</title></head><body>"
            "<h1>%s</h1><p>%s</p></body></html>" % (title, title, line)).encode("utf-8")


ROUTES = {
    ("GET", "/config/host"): host_config,
    ("POST", "/q100/switchs"): switchs,
    ("GET", "/q100/qidong"): boot_image,
    ("POST", "/live/autoLogin"): auto_login,
    ("POST", "/live/login"): login,
    ("POST", "/live/touristlogin"): tourist_login,
    ("POST", "/live/openclientlogin"): open_client_login,
    ("POST", "/live/isPotential"): is_potential,
    ("GET", "/activityH5/appPayToast"): pay_toast,
    ("GET", "/func/recharge"): recharge,
    **{("GET", path): web_page for path in PAGES},
}
