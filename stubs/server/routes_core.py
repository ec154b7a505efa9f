# Stub server routes of the video room's centre (BaseRoomLiveFragment): the user's state after a
# web page closes, and collecting a room's pollen. Rooms are routes_home's state["home_rooms"].
from server import current_user, fail, find_user, ok


def enter_h5_after(state, req):
    """POST /live/enterh5after: uid's labels, VIP level and goddess-card state."""
    user = find_user(state, uid=req.params.get("uid", ""))
    if user is None:
        return fail(400, "用户不存在")
    return ok({"isnewviplabel": False, "isgoddesslabel": int(user.get("isgoddesslabel", 0)),
               "vip_level": str(user.get("vip_level", 0)), "redpointStatus": int(user.get("redpointStatus", 0)),
               "is_buyCards": int(user.get("is_buyCards", 0)), "cards_point": 0})


def collect_pollen(state, req):
    """POST /live/collectPollen: the user (pollenType) takes the pollen waiting in the room of host
    amount; is_first 1 the first time they ever collect."""
    user = find_user(state, uid=req.params.get("pollenType", "")) or current_user(state, req)
    room = next((r for r in state["home_rooms"] if str(r["host_uid"]) == req.params.get("amount") and r["live"]), None)
    if user is None or room is None:
        return fail(400, "参数错误")
    got = int(room.get("pollen_num", 0))
    if got <= 0:
        return fail(400, "暂无花粉可领取")
    room["pollen_num"] = 0
    first = 0 if user.get("pollen", 0) else 1
    user["pollen"] = int(user.get("pollen", 0)) + got
    return ok({"is_first": first, "pollen_num": str(got)}, "领取成功")


ROUTES = {
    ("POST", "/live/enterh5after"): enter_h5_after,
    ("POST", "/live/collectPollen"): collect_pollen,
}
