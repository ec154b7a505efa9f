# Stub server routes of the video live room (RoomService): enter and leave a room, room info,
# members, banners, the watch timer and reports. The rooms are the home lists' state["home_rooms"]
# (routes_home), hosted by users; a room's chatRoomId is its rid and its IM group "im_" + rid
# (seeded in state["im_groups"]). Room-side state (viewers, muted, managers) is kept on the room.
from server import fail, find_user, ok
from routes_home import room_of as _room


def _host_room(state, auid):
    return next((r for r in state["home_rooms"] if str(r["host_uid"]) == str(auid) and r["live"]), None)


def live_model(state, room, base):
    """The LiveModel fields of a room; the stream points at this server (the player is a stand-in)."""
    host = find_user(state, uid=room["host_uid"])
    rid = room["rid"]
    return {"chatRoomId": rid, "avRoomId": rid, "cover": room["cover"], "room_password": "1" if room["password"] else "0",
            "steamurl": ["%slive/%s.rtmp" % (base, rid), "%slive/%s.flv" % (base, rid)],
            "host": {"uid": str(host["uid"]), "username": host["nickname"]},
            # the host's lucky coins and points of today (the top bar shows them)
            "luckcoin": str(room.get("luckcoin", 0)), "accumulatePoints": str(room.get("accumulatePoints", 0)),
            # the room's goddess reward pool and its four kiss-award prices
            "goddessModel": room.get("goddess", {"goddess_price": "0", "kiss_award_price_1": "0", "kiss_award_price_2": "0",
                                                 "kiss_award_price_3": "0", "kiss_award_price_4": "0"})}


def _member(user):
    return {"uid": str(user["uid"]), "nickname": user["nickname"], "avatar": user["avatar"], "level": user["level"]}


def enter_room(state, req):
    """POST /live/enterroom: a blacklisted user gets isBlacklist; a locked room needs its password;
    the viewer joins the room's member list."""
    p = req.params
    room, user = _room(state, p.get("rid", "")), find_user(state, uid=p.get("uid"))
    if room is None or user is None:
        return fail(400, "房间不存在")
    if not room["live"]:
        return fail(404, "主播已下播")
    if user["uid"] in room["black"]:
        return ok({"isBlacklist": True, "newLabel": 0})
    if room["password"] and p.get("secret", "") != room["password"]:
        return fail(403, "房间密码错误")
    members = room.setdefault("members", [])
    if user["uid"] not in members and user["uid"] != room["host_uid"]:
        members.append(user["uid"])
        room["watch"] += 1
    state.setdefault("watching", {})[str(user["uid"])] = room["rid"]
    follows = state.setdefault("room_follows", {}).get(str(user["uid"]), [])
    return ok({"is_live": 1, "isBlacklist": False, "newLabel": 0,
               "fans": {"fans_level": 0, "fans_Name": "", "speak_type": 0},
               "isNoWords": user["uid"] in room.get("muted", []), "ismanager": user["uid"] in room.get("managers", []),
               "followed": room["host_uid"] in follows, "remind": 0})


def out_room(state, req):
    """POST /live/outRoom: the viewer leaves the member list."""
    room = _room(state, req.params.get("rid", ""))
    if room is None:
        return fail(400, "房间不存在")
    uid = int(req.params.get("uid", "0") or 0)
    if uid in room.get("members", []):
        room["members"].remove(uid)
    return ok()


def suspend_timer(state, req):
    """POST /live/suspendtimer: stops the viewer's watch time."""
    state.setdefault("watching", {}).pop(req.params.get("uid", ""), None)
    return ok()


def room_info(state, req):
    """POST /live/roomInfo: the room hosted by auid."""
    room = _host_room(state, req.params.get("auid"))
    if room is None:
        return fail(400, "房间不存在")
    host = find_user(state, uid=room["host_uid"])
    return ok({"uid": str(host["uid"]), "nickname": host["nickname"], "avatar": host["avatar"],
               "title": room.get("title", host["nickname"]), "fans_name": room.get("fans_name", ""),
               "pollen_num": room.get("pollen_num", 0), "online": len(room.get("members", [])),
               "topPK": 0, "topPK_user": 0})


def room_member(state, req):
    """POST /live/roomMember: the room's viewers, newest first."""
    room = _room(state, req.params.get("rid", ""))
    if room is None:
        return fail(400, "房间不存在")
    members = [_member(find_user(state, uid=uid)) for uid in reversed(room.get("members", []))]
    return {"code": 200, "message": "success", "data": members, "count": len(members), "realCount": len(members)}


def one_live_model(state, req):
    """POST /live/oneLiveModel: the room hosted by auid."""
    room = _host_room(state, req.params.get("auid"))
    if room is None:
        return fail(400, "主播未开播")
    return ok(live_model(state, room, req.base))


def watch_task(state, req):
    """POST /live/userwatchtask: records a finished watch task (times: seconds watched)."""
    done = state.setdefault("watch_tasks", {}).setdefault(req.params.get("uid", ""), [])
    if req.params.get("times") not in done:
        done.append(req.params.get("times"))
    return ok()


def report(state, req):
    """POST /live/report: a report of user ruid by uid."""
    p = req.params
    if not p.get("reason"):
        return fail(400, "请选择举报原因")
    state.setdefault("reports", []).append({"uid": p.get("uid"), "ruid": p.get("ruid"), "reason": p["reason"]})
    return ok(message="举报成功")


ROUTES = {
    ("POST", "/live/enterroom"): enter_room,
    ("POST", "/live/outRoom"): out_room,
    ("POST", "/live/suspendtimer"): suspend_timer,
    ("POST", "/live/roomInfo"): room_info,
    ("POST", "/live/roomMember"): room_member,
    ("POST", "/live/oneLiveModel"): one_live_model,
    ("POST", "/live/userwatchtask"): watch_task,
    ("POST", "/live/report"): report,
}
