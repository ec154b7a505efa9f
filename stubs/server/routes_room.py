# Stub server routes of the video live room (RoomService): enter and leave a room, room info,
# members, banners, the watch timer and reports. Rooms live in state["rooms"] (hosted by users);
# each room's IM group is "im_" + its chatRoomId (seeded in state["im_groups"]).
from server import fail, find_user, ok


def _room(state, rid):
    for room in state["rooms"]:
        if str(room["chatRoomId"]) == str(rid):
            return room
    return None


def _host_room(state, auid):
    for room in state["rooms"]:
        if str(room["host"]) == str(auid):
            return room
    return None


def live_model(state, room, base):
    """The LiveModel fields of a room; the stream points at this server (the player is a stand-in)."""
    host = find_user(state, uid=room["host"])
    rid = room["chatRoomId"]
    return {"chatRoomId": rid, "avRoomId": rid, "cover": room["cover"], "room_password": room["room_password"],
            "steamurl": ["%slive/%s.rtmp" % (base, rid), "%slive/%s.flv" % (base, rid)],
            "host": {"uid": str(host["uid"]), "username": host["nickname"]}}


def _member(user):
    return {"uid": str(user["uid"]), "nickname": user["nickname"], "avatar": user["avatar"], "level": user["level"]}


def enter_room(state, req):
    """POST /live/enterroom: the viewer joins the room's member list; a password room needs its secret."""
    p = req.params
    room, user = _room(state, p.get("rid")), find_user(state, uid=p.get("uid"))
    if room is None or user is None:
        return fail(400, "房间不存在")
    if room["room_password"] == "1" and p.get("secret", "") != room.get("secret", ""):
        return fail(402, "房间密码错误")
    if user["uid"] not in room["members"] and user["uid"] != room["host"]:
        room["members"].append(user["uid"])
    state.setdefault("watching", {})[str(user["uid"])] = room["chatRoomId"]
    follows = state.setdefault("room_follows", {}).get(str(user["uid"]), [])
    return ok({"is_live": room["is_live"], "isBlacklist": user["uid"] in room["blacklist"],
               "isNoWords": user["uid"] in room["muted"], "ismanager": user["uid"] in room["managers"],
               "followed": room["host"] in follows, "remind": 0})


def out_room(state, req):
    """POST /live/outRoom: the viewer leaves the member list."""
    room = _room(state, req.params.get("rid"))
    if room is None:
        return fail(400, "房间不存在")
    uid = int(req.params.get("uid", "0") or 0)
    if uid in room["members"]:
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
    host = find_user(state, uid=room["host"])
    return ok({"uid": str(host["uid"]), "nickname": host["nickname"], "avatar": host["avatar"], "title": room["title"],
               "fans_name": room["fans_name"], "pollen_num": room["pollen_num"], "online": len(room["members"]),
               "topPK": 0, "topPK_user": 0})


def room_member(state, req):
    """POST /live/roomMember: the room's viewers, newest first."""
    room = _room(state, req.params.get("rid"))
    if room is None:
        return fail(400, "房间不存在")
    members = [_member(find_user(state, uid=uid)) for uid in reversed(room["members"])]
    return {"code": 200, "message": "success", "data": members, "count": len(members), "realCount": len(members)}


def one_live_model(state, req):
    """POST /live/oneLiveModel: the room hosted by auid."""
    room = _host_room(state, req.params.get("auid"))
    if room is None:
        return fail(400, "主播未开播")
    return ok(live_model(state, room, req.base))


def room_banner(state, req):
    """POST /q100/lunbo: the banners of position posi."""
    banners = [b for b in state["banners"] if b["posi"] == req.params.get("posi", "")]
    return {"code": 200, "message": "success", "data": banners, "count": len(banners)}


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
    ("POST", "/q100/lunbo"): room_banner,
    ("POST", "/live/userwatchtask"): watch_task,
    ("POST", "/live/report"): report,
}
