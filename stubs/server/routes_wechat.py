# Stand-in for WeChat's web sign-in API (a sign-in service the app can't reach here), as the share
# module's WxHandler calls it with the code of a WeChat login answer: GET /sns/oauth2/access_token
# trades a one-time code for an access token and the account's openid, GET /sns/userinfo gives that
# account's profile. WeChat accounts are state["wechat"]["accounts"] (by openid). The code comes from
# the WeChat app once its user agrees; POST /stub/wechat/authorize stands for that step.
from server import new_token


def _error(code, message):
    return {"errcode": code, "errmsg": message}


def authorize(state, req):
    """POST /stub/wechat/authorize: the account openid agrees to sign in to the app; a one-time code."""
    openid = req.params.get("openid", "")
    if openid not in state["wechat"]["accounts"]:
        return _error(40003, "invalid openid")
    code = new_token()
    state["wechat"].setdefault("codes", {})[code] = openid
    return {"code": code}


def access_token(state, req):
    """GET /sns/oauth2/access_token: a code is good once; the answer names the account it was for."""
    openid = state["wechat"].setdefault("codes", {}).pop(req.params.get("code", ""), None)
    if openid is None:
        return _error(40029, "invalid code")
    token = new_token()
    state["wechat"].setdefault("tokens", {})[token] = openid
    account = state["wechat"]["accounts"][openid]
    return {"access_token": token, "expires_in": 7200, "openid": openid, "scope": "snsapi_userinfo",
            "unionid": account["unionid"]}


def user_info(state, req):
    """GET /sns/userinfo: the profile of the token's account."""
    openid = state["wechat"].setdefault("tokens", {}).get(req.params.get("access_token", ""))
    if openid is None or openid != req.params.get("openid"):
        return _error(40001, "invalid access_token")
    account = state["wechat"]["accounts"][openid]
    return {"openid": openid, "nickname": account["nickname"], "sex": account["sex"],
            "headimgurl": account["headimgurl"], "unionid": account["unionid"]}


ROUTES = {
    ("POST", "/stub/wechat/authorize"): authorize,
    ("GET", "/sns/oauth2/access_token"): access_token,
    ("GET", "/sns/userinfo"): user_info,
}
