# Stub server routes for the voice chat room (com.quararen.living RoomVm through the quararen
# RoomReposity): join/quit, room and user info, mic seats, heartbeat, red packets, follow, close,
# managers and blacklist, mute, banners, seat hats and the heart PK. All state lives in state["voice_rooms"],
# state["red_packets"], state["banners"] (by position) and state["hats"]; a sent red packet (its
# RED_PACKET_MSG), a seat change and the host's kick, lock, mic ban and mute are told to the room's IM
# group (tell_room), as the app's server does. A room's "pk" is
# its running heart PK: the seats 1-4 (red) against 5-8 (blue), scored by the gifts their users get in the
# room while it runs (state["gift_records"] with the room_id and the receiver's pk_team).
import json
import time

import routes_im
from server import current_user, fail, find_user, ok

SEATS = 8
# The room messages (MsgType) of a user leaving and taking a seat, and of the host's seat lock, mic ban,
# ban by banUser (mic, mute) and kick.
DOWN_FROM_MIC, UP_TO_MIC = 11, 12
LOCK_MIC, BAN_MIC, BAN_USER_MIC, BAN_USER_WORD, KICK_OUT = 7, 8, 18, 19, 20
# The room messages of the seats' charm and of the seat hat.
REFRESH_MIKE, REFRESH_HAT = 44, 45
# A mute (banUser type 1) lasts this long.
MUTE_SECONDS = 600
# A red packet may be opened for this long after it is sent (the room counts down to its expired_at).
RED_PACKET_SECONDS = 60


def room_of(state, req):
    rid = req.params.get("room_id", "")
    return next((r for r in state["voice_rooms"] if str(r["room_id"]) == rid), None)


def user_info(state, room, uid):
    """The UserInfo a room shows for uid: profile, seat (type 0 = no seat) and status."""
    u = find_user(state, uid=int(uid)) or {"uid": int(uid), "nickname": "", "avatar": ""}
    seat = room["mics"].index(u["uid"]) + 1 if u["uid"] in room["mics"] else 0
    role = 2 if u["uid"] == room["host_uid"] else (1 if u["uid"] in room["managers"] else 0)
    return {"uid": u["uid"], "user_id": str(u["uid"]), "good_number": str(u["uid"]), "nickname": u["nickname"], "avatar": u["avatar"],
            "sex": u.get("sex", 0), "vip_level": str(u.get("vip_level", 0)), "level": str(u.get("level", 0)), "charm_level": "0", "type": seat, "status": 2 if u["uid"] in room["banned_mics"] else 1, "is_manager": role,
            "user_role": role, "screen": 1 if room.get("chat_closed") else 0, "mike": room["mike"].get(str(u["uid"]), 0), "own_mike": room["mike"].get(str(u["uid"]), 0), "seat_frame": "", "is_guard": -1}


def tell_room(state, room, sender, data, kind, only=None):
    """A room message (data) from sender to every member of the room's IM group (or to the member uid
    `only` alone), as the app's server sends it."""
    im, group_id = routes_im._im(state), room["group_id"]
    im["seq"] += 1
    msg = {"msgID": "%s_%d" % (kind, im["seq"]), "elemType": 2, "data": json.dumps(data, ensure_ascii=False, separators=(",", ":")),
           "groupID": group_id, "sender": "im_%s" % sender["uid"], "timestamp": int(time.time()), "seq": im["seq"]}
    for member in im["groups"].get(group_id, {"members": []})["members"]:
        if only is None or member == "im_%s" % only:
            routes_im._push(im, member, {"kind": "msg", "msg": msg})


def pit_house(state, room):
    # a locked seat is uid -1, as the room shows it
    mics = [user_info(state, room, m) if m else {"uid": -1, "type": i + 1, "status": 3} if i + 1 in room["locked"]
            else {"uid": 0, "type": i + 1, "status": 0} for i, m in enumerate(room["mics"])]
    return {"host": user_info(state, room, room["host_uid"]), "mic_list": mics}


def tell_seat(state, room, action, info):
    """The seat message userAction `action` about `info` (msg.fromUserInfo) to the room."""
    tell_room(state, room, info, {"userAction": action, "msg": {"chatId": room["room_id"], "roomId": room["room_id"],
                                                                "content": "", "fromUserInfo": info}}, "room")


def seat_charm(room):
    """The charm in the room (room["mike"]) of each seated user, by 1-based seat."""
    return {i + 1: room["mike"].get(str(m), 0) for i, m in enumerate(room["mics"]) if m}


def tell_hat(state, room, sender):
    """The hat (the first of state["hats"]) to the room (REFRESH_HAT) on the seat whose user has the most
    charm in the room; no seat has it while none has any."""
    charm, seat = max(((c, s) for s, c in seat_charm(room).items()), key=lambda s: s[0], default=(0, 0))
    tell_room(state, room, sender, {"userAction": REFRESH_HAT, "is_hat": 1 if charm > 0 else 0,
                                    "hatChangeMsgBean": {"type": seat, "hat": state["hats"][0]}}, "room")


def tell_mike(state, room, sender):
    """The seats' charm in the room (seat_charm) to the room (REFRESH_MIKE): mikeMap by 1-based seat, with a
    serial_number newer than the room's last one, as the room applies only a newer one."""
    room["serial_number"] = room.get("serial_number", 0) + 1
    seats = {str(s): str(c) for s, c in seat_charm(room).items()}
    tell_room(state, room, sender, {"userAction": REFRESH_MIKE, "msg": {"chatId": room["room_id"], "roomId": room["room_id"], "content": "",
                                    "mikeBean": {"mikeMap": seats, "serial_number": room["serial_number"]}}}, "room")


def tell_target(state, room, user, action, to, content=""):
    """The room message userAction `action` from user (msg.fromUserInfo) about `to` (msg.toUserInfo)."""
    tell_room(state, room, user, {"userAction": action, "msg": {"chatId": room["room_id"], "roomId": room["room_id"], "content": content,
                                                                "fromUserInfo": user_info(state, room, user["uid"]), "toUserInfo": to}}, "room")


def mute_left(room, uid):
    """Seconds left of uid's public-chat mute in room, 0 when not muted; a mute whose time is up is lifted."""
    left = int(room.setdefault("mute_ends", {}).get(str(uid), 0) - time.time())
    if left <= 0 and uid in room.get("muted", []):
        room["muted"].remove(uid)
    return max(left, 0)


def running_pk(room):
    """The room's heart PK while it runs, else None. A seeded PK's clock starts when first asked about."""
    pk = room.get("pk")
    if pk is None:
        return None
    pk.setdefault("ends_at", int(time.time()) + pk["seconds"])
    return pk if pk["ends_at"] > time.time() else None


def pk_team(room, uid):
    """1 (red, seats 1-4) or 2 (blue, seats 5-8) for uid on a seat while the room's PK runs, else 0."""
    if running_pk(room) is None or uid not in room["mics"]:
        return 0
    return 1 if room["mics"].index(uid) < SEATS // 2 else 2


def pk_info(state, room):
    """The PkInfo of the room: its phase (1 in PK, 0 none), starter, seconds left and team scores."""
    pk = running_pk(room)
    if pk is None:
        return {"pk_status": 0, "mvp_uid": 0, "pk_start_uid": 0}
    score = lambda team: sum(r["value"] * r["num"] for r in state["gift_records"]
                             if r.get("room_id") == room["room_id"] and r.get("pk_team") == team)
    return {"pk_status": 1, "mvp_uid": 0, "pk_start_uid": pk["start_uid"], "pk_time_rest": int(pk["ends_at"] - time.time()),
            "red": {"score": score(1)}, "blue": {"score": score(2)}}


def pk_room(state, req):
    """The open room of host_uid whose PK calls these are (the one with a PK, if any)."""
    rooms = [r for r in state["voice_rooms"] if str(r["host_uid"]) == req.params.get("host_uid") and not r["closed"]]
    return next((r for r in rooms if r.get("pk")), rooms[0] if rooms else None)


def pk_team_info(state, req):
    room = pk_room(state, req)
    return ok(pk_info(state, room)) if room else fail(404, "房间不存在")


def sync_pk_time(state, req):
    room = pk_room(state, req)
    return ok({"pk_time_rest": pk_info(state, room).get("pk_time_rest", 0)}) if room else fail(404, "房间不存在")


def guarded(fn):
    """Needs a logged-in user and an open room the user may act in."""
    def handler(state, req):
        user = current_user(state, req)
        if user is None:
            return fail(401, "登录已失效，请重新登录")
        room = room_of(state, req)
        if room is None:
            return fail(404, "房间不存在")
        if room["closed"]:
            return fail(1008, "房间已关闭")
        return fn(state, req, user, room)
    return handler


def is_admin(room, uid):
    return uid == room["host_uid"] or uid in room["managers"]


@guarded
def join_room(state, req, user, room):
    if user["uid"] in room["black"]:
        return fail(403, "你已被拉黑")
    if room["password"] and user["uid"] != room["host_uid"] and req.params.get("password", "") != room["password"]:
        return fail(10000, "房间密码错误" if req.params.get("password") else "请输入房间密码")
    if user["uid"] not in room["online"]:
        room["online"].append(user["uid"])
    return join_info(state, req)


@guarded
def join_info(state, req, user, room):
    return ok({"room_id": room["room_id"], "room_name": room["room_name"], "room_type": room["room_type"],
               "group_id": room["group_id"], "notice": room["notice"], "host_info": {
                   "host_id": str(room["host_uid"]), "nickname": user_info(state, room, room["host_uid"])["nickname"],
                   "backdrop": "", "channel_id": room["group_id"], "icon": "",
                   "name": room["room_name"], "note": room["notice"], "online_int": len(room["online"])},
               "pk_info": pk_info(state, room),
               "is_collect": 1 if user["uid"] in room["followers"] else 0, "online": len(room["online"])})


@guarded
def room_user_info(state, req, user, room):
    return ok(user_info(state, room, req.params.get("uid", user["uid"])))


@guarded
def pit_house_route(state, req, user, room):
    return ok(pit_house(state, room))


@guarded
def quit_room(state, req, user, room):
    for lst in (room["online"],):
        if user["uid"] in lst:
            lst.remove(user["uid"])
    room["mics"] = [0 if m == user["uid"] else m for m in room["mics"]]
    room["applies"] = [a for a in room["applies"] if a != user["uid"]]
    return ok({})


@guarded
def reconnection(state, req, user, room):
    """After the IM connects again: type 1 (with the room's password) when the user is no longer in the
    room and joins it again, else 0."""
    gone = user["uid"] not in room["online"]
    return ok({"type": 1 if gone else 0, "password": room["password"] if gone else ""})


def mike_heart(state, req):
    """Heartbeat: user_status 3 once the room is closed, 2 once someone else took the user off the seat
    (until the user takes one again), else 1."""
    user, room = current_user(state, req), room_of(state, req)
    if user is None or room is None:
        return fail(401, "登录已失效，请重新登录") if user is None else fail(404, "房间不存在")
    room["beats"][str(user["uid"])] = time.time()
    return ok({"user_status": 3 if room["closed"] else 2 if user["uid"] in room.get("taken_off", []) else 1})


@guarded
def apply_mic(state, req, user, room):
    if user["uid"] in room["mics"]:
        return fail(400, "你已在麦上")
    if user["uid"] not in room["applies"]:
        room["applies"].append(user["uid"])
    return ok({})


@guarded
def apply_list(state, req, user, room):
    return ok([user_info(state, room, a) for a in room["applies"]])


@guarded
def change_mic_status(state, req, user, room):
    """Up/down the mic: the user (or, for admins, `uid`) takes seat `index` (-1: the first free one);
    index 0, or the seat the user already has, leaves it. Answer: type 0 seated at `way`, 1 off. The room
    is told (UP_TO_MIC / DOWN_FROM_MIC) of the user's seat."""
    uid = int(req.params.get("uid") or user["uid"])
    if uid != user["uid"] and not is_admin(room, user["uid"]):
        return fail(403, "没有权限")
    return seat(state, room, uid, int(req.params.get("index", "-1")))


def seat(state, room, uid, index):
    """uid takes seat index (-1: the first free one); index 0, or the seat uid already has, leaves it."""
    was = room["mics"].index(uid) + 1 if uid in room["mics"] else 0
    room["mics"] = [0 if m == uid else m for m in room["mics"]]
    if index == 0 or index == was:
        if was:
            tell_seat(state, room, DOWN_FROM_MIC, dict(user_info(state, room, uid), type=was))
        return ok({"type": 1, "way": 0, "status": 0})
    free = [i + 1 for i, m in enumerate(room["mics"]) if not m and i + 1 not in room["locked"]]
    if index == -1:
        index = free[0] if free else 0
    if index not in free:
        if was:
            room["mics"][was - 1] = uid
        return fail(400, "麦位已满" if not free else "麦位不可用")
    room["mics"][index - 1] = uid
    room["applies"] = [a for a in room["applies"] if a != uid]
    room["taken_off"] = [t for t in room.get("taken_off", []) if t != uid]
    tell_seat(state, room, UP_TO_MIC, user_info(state, room, uid))
    return ok({"type": 0, "way": index, "status": 2 if uid in room["banned_mics"] else 1})


@guarded
def open_mic(state, req, user, room):
    """Opens (status 1) or closes (0) the user's own mic on their seat."""
    if user["uid"] not in room["mics"]:
        return fail(400, "你不在麦上")
    if user["uid"] in room["banned_mics"]:
        return fail(403, "您已被房主禁麦")
    return ok({"status": int(req.params.get("status", "0"))})


@guarded
def text_status(state, req, user, room):
    """Whether the user may write in the public chat: status 1 while muted (banUser type 1) or closed."""
    left = mute_left(room, user["uid"])
    return ok({"status": 1 if left or room.get("chat_closed") else 0, "time": left})


@guarded
def upload_text(state, req, user, room):
    """A public chat line: a muted user, or anyone while the chat is closed, is told so."""
    if mute_left(room, user["uid"]) or room.get("chat_closed"):
        return ok({"isShow_toast": True, "text": "您已被禁言"})
    return ok({"isShow_toast": False, "text": ""})


@guarded
def room_uid_list(state, req, user, room):
    return ok([{"uid": u} for u in room["online"]])


@guarded
def banner_list(state, req, user, room):
    return ok([b for b in state["banners"] if b["posi"] == req.params.get("position")])


def hat_address(state, req):
    return ok(state["hats"])


def admin(fn):
    @guarded
    def handler(state, req, user, room):
        if not is_admin(room, user["uid"]):
            return fail(403, "没有权限")
        return fn(state, req, user, room)
    return handler


@admin
def lock_mic(state, req, user, room):
    """Type -1 locks seat index (taking off whoever sits there), any other type unlocks it; the room is
    told the seat (LOCK_MIC)."""
    index = int(req.params.get("index", "0"))
    if index in room["locked"]:
        room["locked"].remove(index)
    if req.params.get("type") == "-1":
        room["locked"].append(index)
        if room["mics"][index - 1]:
            room["taken_off"] = room.get("taken_off", []) + [room["mics"][index - 1]]
            room["mics"][index - 1] = 0
    tell_target(state, room, user, LOCK_MIC, pit_house(state, room)["mic_list"][index - 1])
    return ok({"type": 1 if index in room["locked"] else 0})


@admin
def ban_mic(state, req, user, room):
    """Bans the mic of ouid (the target; uid is the caller), or lifts the ban."""
    uid = int(req.params.get("ouid", "0"))
    if uid in room["banned_mics"]:
        room["banned_mics"].remove(uid)
    else:
        room["banned_mics"].append(uid)
    tell_target(state, room, user, BAN_MIC, user_info(state, room, uid))
    return ok({"type": 1 if uid in room["banned_mics"] else 0})


@admin
def ban_user(state, req, user, room):
    """Type 1 mutes ouid in the public chat for MUTE_SECONDS (or lifts it), any other type bans (or lifts)
    ouid's mic; the room is told (BAN_USER_WORD / BAN_USER_MIC)."""
    uid, kind = int(req.params.get("ouid", "0")), req.params.get("type")
    mute_left(room, uid)
    banned = room.setdefault("muted", []) if kind == "1" else room["banned_mics"]
    if uid in banned:
        banned.remove(uid)
    else:
        banned.append(uid)
    info = user_info(state, room, uid)
    if kind == "1":
        room["mute_ends"][str(uid)] = time.time() + MUTE_SECONDS if uid in banned else 0
        tell_target(state, room, user, BAN_USER_WORD, dict(info, speak=1 if uid in banned else 0),
                    info["nickname"] + ("被房主禁言了" if uid in banned else "被房主解除了禁言"))
    else:
        tell_target(state, room, user, BAN_USER_MIC, info)
    return ok({"type": 1 if uid in banned else 0})


@admin
def host_mic_ctrl(state, req, user, room):
    """The host takes ouid off their seat, or puts them on the first free one."""
    uid = int(req.params.get("ouid", "0"))
    if uid not in room["online"]:
        return fail(400, "用户不在房间")
    if uid in room["mics"] and uid != user["uid"]:
        room["taken_off"] = room.get("taken_off", []) + [uid]
    return seat(state, room, uid, 0 if uid in room["mics"] else -1)


@admin
def clear_mike(state, req, user, room):
    room["mike"].clear()
    return ok({})


@guarded
def user_list(state, req, user, room):
    return ok([user_info(state, room, u) for u in room["online"]])


@guarded
def follow_room(state, req, user, room):
    if user["uid"] in room["followers"]:
        room["followers"].remove(user["uid"])
        return ok({"type": 1, "is_send": 0})
    room["followers"].append(user["uid"])
    return ok({"type": 0, "is_send": 1})


@guarded
def send_red_packet(state, req, user, room):
    amount, count = int(req.params.get("amount", "0")), int(req.params.get("count", "0"))
    if amount <= 0 or count <= 0 or amount < count:
        return fail(400, "红包金额或个数不正确")
    coins = state["voice_coins"]
    if coins.get(str(user["uid"]), 0) < amount:
        return fail(402, "余额不足")
    coins[str(user["uid"])] -= amount
    pid = state["next_red_packet"]
    state["next_red_packet"] = pid + 1
    packet = {"id": pid, "room_id": room["room_id"], "uid": user["uid"], "nickname": user["nickname"],
              "amount": amount, "count": count, "left": amount, "opened": {}, "say_text": req.params.get("say_text", ""),
              "expired_at": int(time.time()) + RED_PACKET_SECONDS}
    state["red_packets"].append(packet)
    # the room hears of it (RED_PACKET_MSG) and lists it to open
    tell_room(state, room, user, {"userAction": 22, "collection": packet_view(packet), "msg": {
        "chatId": room["room_id"], "roomId": room["room_id"], "content": "",
        "fromUserInfo": user_info(state, room, user["uid"])}}, "red_packet")
    return ok(packet_view(packet))


def packet_view(p):
    return {k: p[k] for k in ("id", "room_id", "uid", "nickname", "amount", "count", "say_text", "expired_at")} | {
        "remain": p["count"] - len(p["opened"])}


@guarded
def red_packet_list(state, req, user, room):
    live = [packet_view(p) for p in state["red_packets"]
            if p["room_id"] == room["room_id"] and len(p["opened"]) < p["count"] and time.time() <= p["expired_at"]]
    return ok({"collections": live})


@guarded
def open_red_packet(state, req, user, room):
    p = next((p for p in state["red_packets"] if str(p["id"]) == req.params.get("id", "")
              and p["room_id"] == room["room_id"]), None)
    if p is None:
        return fail(404, "红包不存在")
    if time.time() > p["expired_at"]:
        return fail(400, "红包已过期")
    if str(user["uid"]) in p["opened"]:
        return fail(400, "你已经抢过了")
    remain = p["count"] - len(p["opened"])
    if remain == 0:
        return fail(400, "红包已抢完")
    got = p["left"] if remain == 1 else max(1, p["left"] // remain)
    p["left"] -= got
    p["opened"][str(user["uid"])] = got
    state["voice_coins"][str(user["uid"])] = state["voice_coins"].get(str(user["uid"]), 0) + got
    return ok({"amount": got, "remain": p["count"] - len(p["opened"])})


@admin
def close_room(state, req, user, room):
    room["closed"] = True
    room["online"].clear()
    room["mics"] = [0] * SEATS
    return ok({})


@admin
def set_black(state, req, user, room):
    uid = int(req.params.get("uid", "0"))
    if req.params.get("type") == "cancel":
        if uid in room["black"]:
            room["black"].remove(uid)
    elif uid != room["host_uid"] and uid not in room["black"]:
        room["black"].append(uid)
        for lst in (room["online"], room["applies"]):
            if uid in lst:
                lst.remove(uid)
        room["mics"] = [0 if m == uid else m for m in room["mics"]]
    return ok({})


@admin
def kick_user(state, req, user, room):
    uid = int(req.params.get("ouid", "0"))
    if uid == room["host_uid"]:
        return fail(403, "不能踢出房主")
    # the room is told (KICK_OUT) whom, from which seat (type); the kicked user reads msg
    tell_target(state, room, user, KICK_OUT, dict(user_info(state, room, uid), msg="您已被房主请出房间"))
    if uid in room["online"]:
        room["online"].remove(uid)
    room["mics"] = [0 if m == uid else m for m in room["mics"]]
    return ok({})


@guarded
def set_manager(state, req, user, room):
    if user["uid"] != room["host_uid"]:
        return fail(403, "没有权限")
    uid = int(req.params.get("uid", "0"))
    if uid in room["managers"]:
        room["managers"].remove(uid)
    else:
        room["managers"].append(uid)
    return ok({"is_manager": 1 if uid in room["managers"] else 0})


def room_list(state, req):
    return ok([{"room_id": r["room_id"], "room_name": r["room_name"], "room_type": r["room_type"],
                "group_id": r["group_id"], "host_uid": r["host_uid"], "is_pwd": 1 if r["password"] else 0,
                "online": len(r["online"])} for r in state["voice_rooms"] if not r["closed"]])


ROUTES = {
    ("GET", "/voice/roomList"): room_list,
    ("POST", "/voice/joinRoom"): join_room,
    ("POST", "/voice/getJoinChatInfo"): join_info,
    ("POST", "/voice/getRoomUserInfo"): room_user_info,
    ("POST", "/voice/getPitHouse"): pit_house_route,
    ("POST", "/voice/quitRoom"): quit_room,
    ("POST", "/voice/leaveRoom"): quit_room,
    ("POST", "/voice/mikeHeart"): mike_heart,
    ("POST", "/voice/reconnection"): reconnection,
    ("POST", "/voice/applyMic"): apply_mic,
    ("POST", "/voice/getApplyList"): apply_list,
    ("POST", "/voice/changeMicStatus"): change_mic_status,
    ("POST", "/voice/openMic"): open_mic,
    ("POST", "/voice/getTextStatus"): text_status,
    ("POST", "/voice/uploadText"): upload_text,
    ("POST", "/voice/getRoomUidList"): room_uid_list,
    ("POST", "/voice/getBannerList"): banner_list,
    ("POST", "/voice/getHatAddress"): hat_address,
    ("POST", "/voice/lockMic"): lock_mic,
    ("POST", "/voice/banMic"): ban_mic,
    ("POST", "/voice/banUser"): ban_user,
    ("POST", "/voice/hostMicCtrl"): host_mic_ctrl,
    ("POST", "/voice/getPkTeamInfo"): pk_team_info,
    ("POST", "/voice/syncPkTime"): sync_pk_time,
    ("POST", "/voice/clearMike"): clear_mike,
    ("POST", "/voice/getUserList"): user_list,
    ("POST", "/voice/followChat"): follow_room,
    ("POST", "/voice/sendRedPacket"): send_red_packet,
    ("POST", "/voice/getRedPacketBase"): red_packet_list,
    ("POST", "/voice/openRedPacket"): open_red_packet,
    ("POST", "/voice/closeLive"): close_room,
    ("POST", "/voice/setBlack"): set_black,
    ("POST", "/voice/kickUser"): kick_user,
    ("POST", "/voice/setManager"): set_manager,
}
