# Stub server routes of the voice room's user card (PersonUserCardDialog through the quararen
# RoomReposity): the card of ouid as uid sees it in room room_id, following a user, and reports.
# Rooms are routes_voice's state["voice_rooms"], follows routes_social's state["follows"], gift walls
# come from state["gift_records"], reports go to state["reports"] as /live/report keeps them.
import routes_social
from routes_mine import profile
from server import current_user, fail, find_user, ok


def gift_wall(state, uid):
    """The gifts uid received (a card's gift wall): one entry a gift with how many, most first."""
    wall = {}
    for r in state["gift_records"]:
        if str(r["to"]) == str(uid):
            wall.setdefault(r["gift"], {"img": r["img"], "grab_name": r["gift"], "num": 0})["num"] += r["num"]
    return sorted(wall.values(), key=lambda w: -w["num"])


def uinfo(state, req):
    """POST /voice/getUinfo: ouid's card as uid sees it, with ouid's seat, mic ban, mute and role in room_id."""
    p = req.params
    user = find_user(state, uid=p.get("ouid", ""))
    if user is None:
        return fail(404, "用户不存在")
    uid = user["uid"]
    room = next((r for r in state["voice_rooms"] if str(r["room_id"]) == p.get("room_id", "")), None) or {}
    wall = gift_wall(state, uid)
    mics = room.get("mics", [])
    return ok({"nickname": user["nickname"], "avatar": user["avatar"], "sex": str(user.get("sex", 0)),
               "city": profile(state, user)["city"], "sign": profile(state, user)["sign"],
               "fans": str(sum(1 for f in state["follows"] if f[1] == str(uid))),
               "level": int(user.get("level", 0)), "charm_level": int(user.get("charm_level", 0)),
               "vip_level": str(user.get("vip_level", 0)), "goodnum_type": 0,
               "giftWall": wall, "giftWallTotal": len(wall),
               "myconcern": routes_social.follows(state, p.get("uid", ""), uid),
               "yy_type": mics.index(uid) + 1 if uid in mics else 0,
               "yy_status": 2 if uid in room.get("banned_mics", []) else 1, "yy_speak": 1 if uid in room.get("muted", []) else 0,
               "yy_is_manager": 2 if uid == room.get("host_uid") else (1 if uid in room.get("managers", []) else 0)})


def follow_user(state, req):
    """POST /voice/followUser: uid follows (type "follow") or unfollows ("cancel") ouid."""
    p = req.params
    uid, other = p.get("uid", ""), p.get("ouid", "")
    if not find_user(state, uid=uid) or not find_user(state, uid=other):
        return fail(404, "用户不存在")
    if uid == other:
        return fail(400, "不能关注自己")
    pair = [uid, other]
    if p.get("type") == "follow" and pair not in state["follows"]:
        state["follows"].append(pair)
    elif p.get("type") == "cancel" and pair in state["follows"]:
        state["follows"].remove(pair)
    return ok({"type": p.get("type")})


def report(state, req):
    """POST /voice/reportChat: the signed-in uid reports ouid (content: what is reported, type: why)."""
    p = req.params
    if current_user(state, req) is None:
        return fail(401, "登录已失效，请重新登录")
    if find_user(state, uid=p.get("ouid", "")) is None:
        return fail(404, "用户不存在")
    state.setdefault("reports", []).append({"uid": p.get("uid"), "ruid": p.get("ouid"), "reason": p.get("type")})
    return ok()


ROUTES = {
    ("POST", "/voice/getUinfo"): uinfo,
    ("POST", "/voice/followUser"): follow_user,
    ("POST", "/voice/reportChat"): report,
}
