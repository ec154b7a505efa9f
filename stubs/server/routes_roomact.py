# Stub server routes the voice room screen (com.quararen.living.RoomActivity) adds: what entering a
# voice room tells beside the join (voice/getEnterRoomInfo), the host's order-taking switch
# (voice/diversionSwitch, kept as the user record's "diversion"), and the IM profile a room sets for the
# user (im/profile/set, kept on the user record the IM cloud builds profiles from).
from routes_voice import room_of
from routes_im import _user
from server import current_user, fail, ok

# Orders a host may take a day (no orders are dispatched here, so none are used up).
ORDERS_A_DAY = 3


def enter_room_info(state, req):
    """What entering room_id tells the user asked about: order-taking is the room host's own
    (is_diversion 1 taking orders, 0 not; -1 hides it from everyone else). No goddess price, first
    charge, blind box game, hall PK or mic task yet."""
    user, room = current_user(state, req), room_of(state, req)
    if user is None:
        return fail(401, "登录已失效，请重新登录")
    if room is None:
        return fail(404, "房间不存在")
    host = user["uid"] == room["host_uid"]
    return ok({"goddess": {"goddess_price": 0}, "first_recharge_url": "", "immortal": {"url": ""},
               "blind_box": {"type": 1, "url": "", "icon": ""},
               "roomPkInfo": {"red_id": "", "red_amount": "0", "blue_amount": "0", "status": 0, "end_time": "0"},
               "first_recharge": {"end_time": 0, "url": ""}, "diversion_num": ORDERS_A_DAY if host else 0,
               "is_diversion": user.get("diversion", 0) if host else -1, "anchor_task": {"icon": "", "url": ""}})


def diversion_switch(state, req):
    """POST /voice/diversionSwitch: a voice room's host starts (status 1) or stops (0) taking orders."""
    user = current_user(state, req)
    if user is None:
        return fail(401, "登录已失效，请重新登录")
    if not any(r["host_uid"] == user["uid"] for r in state["voice_rooms"]):
        return fail(403, "没有权限")
    user["diversion"] = 1 if req.params.get("status") == "1" else 0
    return ok({"num": ORDERS_A_DAY})


def profile_set(state, req):
    u = _user(state, req.params.get("userID"))
    if u is None:
        return fail(6014, "no such user")
    for key, field in (("nickName", "nickname"), ("faceUrl", "avatar")):
        if req.params.get(key) is not None:
            u[field] = req.params[key]
    return ok({})


ROUTES = {
    ("POST", "/voice/getEnterRoomInfo"): enter_room_info,
    ("POST", "/voice/diversionSwitch"): diversion_switch,
    ("POST", "/im/profile/set"): profile_set,
}
