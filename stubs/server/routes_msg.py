# Stub server routes of the messages screens (MessageReposity and the c2cmsg UserReposity): the
# office notices (system / activity) with their unread counts, fan-group info, the blacklist, the
# chat peer's profile and follow relation, the private-chat emoji list, following a user, and the
# system message list. State lives under state["msg"] (notices, blacks, fans_groups, emoji) and
# state["follows"] ([uid, followed uid] pairs, as routes_social keeps them).
import time

from server import current_user, fail, find_user, ok

PAGE = 20


def _uid(req, key="uid"):
    return str(req.params.get(key, "")).split("_")[-1]


def _notices(state, uid, type_):
    return [n for n in state["msg"]["notices"] if int(n["type"]) == type_ and str(n.get("uid", uid)) == uid]


def _me(state, req):
    user = current_user(state, req) or find_user(state, uid=_uid(req))
    return str(user["uid"]) if user else None


def sys_page(state, req):
    """POST /msg/sysPage: the last notice of each kind with the user's unread count."""
    uid = _uid(req)
    read = state["msg"].setdefault("read", {}).setdefault(uid, {})
    out = {}
    for key, type_ in (("system", 1), ("activity", 2)):
        items = _notices(state, uid, type_)
        last = items[-1] if items else {"contents": "", "time": ""}
        out[key] = {"last_msg": last["contents"], "time": last["time"],
                    "unread_num": len(items) - read.get(str(type_), 0)}
    return ok(out)


def sys_page_info(state, req):
    """POST /msg/sysPageInfo: one page of notices of a kind (1 system, 2 activity); marks them read."""
    uid = _me(state, req) or ""
    type_, page = int(req.params.get("type", 1)), int(req.params.get("page", 1))
    items = _notices(state, uid, type_)
    read = state["msg"].setdefault("read", {}).setdefault(uid, {})
    read[str(type_)] = len(items)
    part = items[(page - 1) * PAGE:page * PAGE]
    return {"code": 200, "message": "success", "npi": page + 1 if page * PAGE < len(items) else -1,
            "data": [{"title": n["title"], "contents": n["contents"], "time": n["time"]} for n in part]}


def fans_group_info(state, req):
    """POST /msg/fansGroupMsgInfo: the fan group of anchor auid."""
    group = state["msg"]["fans_groups"].get(_uid(req, "auid"))
    if not group:
        return fail(404, "粉丝团不存在")
    return ok(group)


def is_black(state, req):
    """POST /msg/isBlack: black 1 when user `id` has the caller in the blacklist."""
    me = _me(state, req)
    return ok({"black": 1 if me in [str(b) for b in state["msg"]["blacks"].get(_uid(req, "id"), [])] else 0})


def chat_user(state, req):
    """POST /msg/userInfo: the chat peer's profile and whether the caller follows them."""
    peer = find_user(state, uid=_uid(req, "id"))
    if not peer:
        return fail(404, "用户不存在")
    me = _me(state, req)
    return ok({"user_id": str(peer["uid"]), "nickname": peer["nickname"], "face": peer["avatar"],
               "gender": peer.get("sex", 0), "isRobot": peer.get("is_robot", 0),
               "relation": 1 if [me, str(peer["uid"])] in state["follows"] else 0})


def follow(state, req):
    """POST /msg/follow: the caller follows (type 1) or unfollows (type 0) user `id`."""
    me = _me(state, req)
    if not me:
        return fail(401, "请先登录")
    pair = [me, _uid(req, "id")]
    if req.params.get("type", "1") == "1":
        if pair not in state["follows"]:
            state["follows"].append(pair)
    elif pair in state["follows"]:
        state["follows"].remove(pair)
    return ok()


def emoji_list(state, req):
    """GET /msg/emojiList: the emoji groups of the private chat."""
    return ok({"emoji_list": state["msg"]["emoji"]})


def system_msg_list(state, req):
    """POST /msg/systemMsgList: the caller's system messages of a type."""
    me = _me(state, req) or ""
    items = [n for n in _notices(state, me, int(req.params.get("type", 1)))]
    return ok({"list": [{"title": n["title"], "note": n["contents"], "date": n["time"], "number": 0,
                         "status": 0, "url": n.get("url", "")} for n in items]})


ROUTES = {
    ("POST", "/msg/sysPage"): sys_page,
    ("POST", "/msg/sysPageInfo"): sys_page_info,
    ("POST", "/msg/fansGroupMsgInfo"): fans_group_info,
    ("POST", "/msg/isBlack"): is_black,
    ("POST", "/msg/userInfo"): chat_user,
    ("POST", "/msg/follow"): follow,
    ("GET", "/msg/emojiList"): emoji_list,
    ("POST", "/msg/systemMsgList"): system_msg_list,
}
