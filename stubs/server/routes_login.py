# Stub server routes for the sign-in and account jobs (LoginService): SMS codes, SMS-code login and
# the password change by SMS code. This server stands in for the SMS gateway too: a code is kept in
# state["sms"] under its sms id and printed to the server's log (stdout), never returned to the app.
import secrets

from routes_start import login_model, new_user
from server import current_user, fail, find_user, ok


def send_sms(state, req):
    """POST /live/sendsms: texts a new 6-digit code to cellphone and answers the sms id."""
    phone = req.params.get("cellphone", "")
    if not phone:
        return fail(400, "请输入正确的手机号码")
    smsid = secrets.token_hex(8)
    code = "%06d" % secrets.randbelow(1000000)
    state["sms"][smsid] = {"phone": phone, "code": code, "type": req.params.get("type", "")}
    print("SMS to +%s %s: code %s (smsid %s)" % (req.params.get("areaCode", "86"), phone, code, smsid), flush=True)
    return ok({"smsid": smsid})


def check_code(state, req):
    """Whether smsid, cellphone and code match a sent code; a matched code is used up."""
    smsid = req.params.get("smsid", "")
    sms = state["sms"].get(smsid)
    if sms is None or sms["phone"] != req.params.get("cellphone") or sms["code"] != req.params.get("code"):
        return False
    del state["sms"][smsid]
    return True


def code_login(state, req):
    """POST /live/codelogin: signs in the account of the phone; a phone's first sign-in makes it."""
    if not check_code(state, req):
        return fail(400, "验证码错误")
    phone = req.params["cellphone"]
    user = find_user(state, account=phone) or new_user(state, account=phone, nickname="用户" + phone[-4:])
    return ok(login_model(user))


def change_password(state, req):
    """POST /live/changepwdbysms: the signed-in user, whose account is the phone, sets a new password."""
    user = current_user(state, req)
    if user is None:
        return fail(401, "登录已失效，请重新登录")
    if user["account"] != req.params.get("cellphone"):
        return fail(400, "手机号与当前账号不符")
    if not req.params.get("password"):
        return fail(400, "请输入新密码")
    if not check_code(state, req):
        return fail(400, "验证码错误")
    user["password"] = req.params["password"]
    return ok()


ROUTES = {
    ("POST", "/live/sendsms"): send_sms,
    ("POST", "/live/codelogin"): code_login,
    ("POST", "/live/changepwdbysms"): change_password,
}
