# Stub server routes the voice room screen (com.quararen.living.RoomActivity) adds: what entering a
# voice room tells beside the join (voice/getEnterRoomInfo), and the IM profile a room sets for the
# user (im/profile/set, kept on the user record the IM cloud builds profiles from).
from routes_voice import room_of
from routes_im import _user
from server import current_user, fail, ok


def enter_room_info(state, req):
    """No goddess price, first charge, blind box game, hall PK, order-taking or mic task yet."""
    if current_user(state, req) is None:
        return fail(401, "登录已失效，请重新登录")
    if room_of(state, req) is None:
        return fail(404, "房间不存在")
    return ok({"goddess": {"goddess_price": 0}, "first_recharge_url": "", "immortal": {"url": ""},
               "blind_box": {"type": 1, "url": "", "icon": ""},
               "roomPkInfo": {"red_id": "", "red_amount": "0", "blue_amount": "0", "status": 0, "end_time": "0"},
               "first_recharge": {"end_time": 0, "url": ""}, "diversion_num": 0, "is_diversion": -1,
               "anchor_task": {"icon": "", "url": ""}})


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
    ("POST", "/im/profile/set"): profile_set,
}
