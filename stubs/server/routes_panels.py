# Stub server routes of the video room's user card (PersonalDataFragmentDailog): the card of a user
# in a room and the moderation a host, room manager or super manager does on it. Rooms are
# state["home_rooms"] (routes_home.room_of); a room keeps "black", "members", "muted", "managers";
# site-wide mutes and banned accounts are flags on the user; super managers are users with
# "ismanager". Follows are routes_social's state["follows"]; the gift wall is routes_voicecard's, whisper
# (canWisper) the server's smallWhisper switch.
import time

import routes_social
from routes_home import room_of
from routes_mine import profile
from routes_voicecard import gift_wall
from server import current_user, fail, find_user, ok


def _uid(value):
    return int(value) if str(value).isdigit() else value


def room_user_info(state, req):
    """POST /live/roomUserInfo: the card of peerId as the signed-in user sees it in room auid."""
    p = req.params
    user, me, room = find_user(state, uid=p.get("peerId", "")), current_user(state, req), room_of(state, p.get("auid", ""))
    if user is None:
        return fail(404, "用户不存在")
    uid = str(user["uid"])
    fans = sum(1 for f in state["follows"] if f[1] == uid)
    concern = sum(1 for f in state["follows"] if f[0] == uid)
    give = sum(int(g.get("num", 1)) for g in state.get("gift_records", []) if str(g.get("from")) == uid)
    wall = gift_wall(state, uid)
    return ok({"uid": uid, "nickname": user["nickname"], "avatar": user["avatar"], "sex": str(user["sex"]),
               "city": profile(state, user)["city"], "sign": profile(state, user)["sign"], "level": int(user["level"]),
               "charm_level": int(user.get("charm_level", 0)), "vip_level": str(user.get("vip_level", 0)),
               "concern": str(concern), "fans": str(fans), "give": str(give), "giftWall": wall, "giftWallTotal": len(wall),
               "myconcern": me is not None and routes_social.follows(state, me["uid"], uid),
               "ismanager": bool(user.get("ismanager")),
               "liveManage": room is not None and user["uid"] in room.get("managers", []),
               "noWords_live": room is not None and user["uid"] in room.get("muted", []),
               "noWords_all": bool(user.get("global_muted")),
               "canWisper": bool(state["switchs"].get("smallWhisper")), "isCanSendCoin": 0, "useTimes": 0, "allTimes": 0})


def black_list(state, req):
    """POST /live/optionBlackList: the signed-in host (or manager) puts targetId on the blacklist of
    the room the target watches ("add": they leave it and can't enter again) or takes them off."""
    p = req.params
    target = find_user(state, uid=p.get("targetId", ""))
    if target is None:
        return fail(404, "用户不存在")
    room = room_of(state, state.get("watching", {}).get(str(target["uid"]), "")) or room_of(state, (current_user(state, req) or {}).get("uid", ""))
    if room is None:
        return fail(400, "房间不存在")
    black = room.setdefault("black", [])
    if p.get("command") == "add":
        if target["uid"] not in black:
            black.append(target["uid"])
        if target["uid"] in room.get("members", []):
            room["members"].remove(target["uid"])
            room["watch"] -= 1
    elif target["uid"] in black:
        black.remove(target["uid"])
    return ok()


def no_speaking(state, req):
    """POST /live/setnospeaking: uid mutes delluid; type "oneroom" in room crid, "room" in the room of
    host crid, "globalset"/"cancelglobal" site-wide; timespan "0" lifts a room mute."""
    p = req.params
    target = find_user(state, uid=p.get("delluid", ""))
    if target is None:
        return fail(404, "用户不存在")
    kind = p.get("type", "")
    if kind in ("globalset", "cancelglobal"):
        target["global_muted"] = kind == "globalset"
        return ok()
    room = room_of(state, p.get("crid", ""))
    if room is None:
        return fail(400, "房间不存在")
    muted = room.setdefault("muted", [])
    if p.get("timespan", "0") == "0":
        if target["uid"] in muted:
            muted.remove(target["uid"])
    elif target["uid"] not in muted:
        muted.append(target["uid"])
    return ok()


def no_login(state, req):
    """POST /live/setnologin: a super manager (uid) bans delluid's account."""
    admin, target = find_user(state, uid=req.params.get("uid", "")), find_user(state, uid=req.params.get("delluid", ""))
    if admin is None or not admin.get("ismanager"):
        return fail(403, "请确认权限")
    if target is None:
        return fail(404, "用户不存在")
    target["banned"] = True
    return ok()


def control_live(state, req):
    """POST /live/setControlLiveSteam: closes the live of host showId for timespan seconds."""
    room = room_of(state, req.params.get("showId", ""))
    if room is None:
        return fail(400, "主播未开播")
    room["live"] = False
    room["closed_until"] = int(time.time()) + int(req.params.get("timespan", "0") or 0)
    return ok()


def group_admin(state, req):
    """POST /live/groupadmin: host uid makes adminUid a manager of their room (type 1) or not (2)."""
    p = req.params
    room, target = room_of(state, p.get("uid", "")), find_user(state, uid=p.get("adminUid", ""))
    if room is None or target is None:
        return fail(400, "房间不存在")
    managers = room.setdefault("managers", [])
    if p.get("type") == "1" and target["uid"] not in managers:
        managers.append(target["uid"])
    elif p.get("type") == "2" and target["uid"] in managers:
        managers.remove(target["uid"])
    return ok({})


def can_send_coin(state, req):
    """POST /live/isCanSendCoin: whether host auid may gift uid coins (only a host may)."""
    if room_of(state, req.params.get("auid", "")) is None:
        return fail(400, "开播后才能赠送")
    return ok({"coin": "500"})


def invite_goddess_card(state, req):
    """POST /live/inviteGoddessCard: an invite (type 1) or a refusal (2) sent to ouid."""
    if find_user(state, uid=req.params.get("ouid", "")) is None:
        return fail(404, "用户不存在")
    return ok()


def response_coin(state, req):
    """POST /live/userResponseCoin: uid takes (status 1: the coins go to their wallet) or refuses
    (2) the coins host auid offered."""
    p = req.params
    user = find_user(state, uid=p.get("uid", ""))
    if user is None or room_of(state, p.get("auid", "")) is None:
        return fail(400, "赠送已失效")
    if p.get("status") == "1":
        profile(state, user)["coin"] += 500
    return ok()


ROUTES = {
    ("POST", "/live/userResponseCoin"): response_coin,
    ("POST", "/live/roomUserInfo"): room_user_info,
    ("POST", "/live/optionBlackList"): black_list,
    ("POST", "/live/setnospeaking"): no_speaking,
    ("POST", "/live/setnologin"): no_login,
    ("POST", "/live/setControlLiveSteam"): control_live,
    ("POST", "/live/groupadmin"): group_admin,
    ("POST", "/live/isCanSendCoin"): can_send_coin,
    ("POST", "/live/inviteGoddessCard"): invite_goddess_card,
}
