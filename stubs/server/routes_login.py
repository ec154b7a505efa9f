# Stub server routes for the sign-in and account jobs (LoginService): SMS-code login and the password
# change by SMS code. The codes come from /live/sendsms (routes_web.py: kept in state["sms"] and
# written to the server's log, never returned to the app).
from routes_start import login_model, new_user
from routes_web import check_sms
from server import current_user, fail, find_user, ok


def code_login(state, req):
    """POST /live/codelogin: signs in the account of the phone; a phone's first sign-in makes it."""
    if not check_sms(state, req):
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
    if not check_sms(state, req):
        return fail(400, "验证码错误")
    user["password"] = req.params["password"]
    return ok()


ROUTES = {
    ("POST", "/live/codelogin"): code_login,
    ("POST", "/live/changepwdbysms"): change_password,
}
