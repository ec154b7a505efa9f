# Stub server routes for the web page's account jobs: tourist binding (phone + SMS code, WeChat)
# and the real-name (anti-addiction) check and form. SMS codes are kept in state["sms"] by smsid
# and written to the server's log, which stands in for the SMS gateway.
import random
import re
import sys

from routes_mine import profile
from server import current_user, fail, find_user, new_token, ok


def session_user(state, req):
    """The signed-in user (by token); the uid, when sent, must be theirs."""
    user, uid = current_user(state, req), req.params.get("uid", "")
    return None if user is None or (uid and uid != str(user["uid"])) else user


def send_sms(state, req):
    """POST /live/sendsms: a new 6-digit code for cellphone (type: login, modifypwd, bind, ...)."""
    cellphone = req.params.get("cellphone", "")
    if not re.fullmatch(r"1\d{10}", cellphone):
        return fail(400, "请输入正确手机号码")
    smsid, code = new_token()[:12], "%06d" % random.randint(0, 999999)
    state.setdefault("sms", {})[smsid] = {"cellphone": cellphone, "type": req.params.get("type", ""), "code": code}
    sys.stderr.write("SMS to +%s %s: %s\n" % (req.params.get("areaCode", "86"), cellphone, code))
    return ok({"smsid": smsid})


def check_sms(state, req):
    """True when smsid was sent to cellphone with this code; a matched code is used up."""
    sms = state.get("sms", {}).get(req.params.get("smsid", ""))
    if sms is None or sms["cellphone"] != req.params.get("cellphone") or sms["code"] != req.params.get("code"):
        return False
    del state["sms"][req.params["smsid"]]
    return True


def bind_mobile_phone(state, req):
    """POST /q100/bindMobilePhone: the phone becomes the account's login; no longer a tourist."""
    user = session_user(state, req)
    if user is None:
        return fail(401, "登录已失效，请重新登录")
    cellphone = req.params.get("cellphone", "")
    other = find_user(state, account=cellphone)
    if other is not None and other is not user:
        return fail(400, "该手机号已绑定其他账号")
    if not check_sms(state, req):
        return fail(400, "验证码错误")
    user["account"] = cellphone
    user["is_tourist"] = 0
    return ok()


def uid_bind_weixin(state, req):
    """POST /third_user/uidBindWeiXin: later WeChat sign-ins with openid reach this account."""
    user = session_user(state, req)
    openid = req.params.get("openid", "")
    if user is None:
        return fail(401, "登录已失效，请重新登录")
    if not openid:
        return fail(400, "授权失败，请重试")
    if any(u is not user and u["openid"].get("weixin") == openid for u in state["users"]):
        return fail(400, "该微信已绑定其他账号")
    user["openid"]["weixin"] = openid
    user["is_tourist"] = 0
    return ok()


def auth_model(state, user):
    """The AddictionModel (authstatus for the link-mic check): is_new stays "1" until the real-name
    form is done."""
    done = bool(user.get("idcard"))
    return {"uid": str(user["uid"]), "is_auth": "1" if done else "0", "is_new": "0" if done else "1",
            "authstatus": "1" if done else "0",
            "send_coin": str(state["addiction_coin"])}


def user_auth_info(state, req):
    """POST /live/userAuthInfo: the user's real-name state."""
    uid = req.params.get("uid", "")
    user = find_user(state, uid=uid) if uid else current_user(state, req)
    if user is None:
        return fail(404, "用户不存在")
    return ok(auth_model(state, user))


def user_auth(state, req):
    """POST /live/userAuth: name + ID number; the first completed form earns send_coin coins."""
    user = session_user(state, req)
    if user is None:
        return fail(401, "登录已失效，请重新登录")
    realname, idcard = req.params.get("realname", "").strip(), req.params.get("idcard", "").strip()
    if not realname:
        return fail(400, "请输入真实姓名")
    if not re.fullmatch(r"\d{17}[\dXx]", idcard):
        return fail(400, "身份证号码格式不正确")
    if not user.get("idcard"):
        profile(state, user)["coin"] += state["addiction_coin"]
    user["realname"], user["idcard"] = realname, idcard
    return ok(auth_model(state, user))


ROUTES = {
    ("POST", "/live/sendsms"): send_sms,
    ("POST", "/q100/bindMobilePhone"): bind_mobile_phone,
    ("POST", "/third_user/uidBindWeiXin"): uid_bind_weixin,
    ("POST", "/live/userAuthInfo"): user_auth_info,
    ("POST", "/live/userAuth"): user_auth,
}
