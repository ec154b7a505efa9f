# Stub server routes of the making-friends screens: the friend broadcasts users post (kept in
# routes_home's state["home"]["broadcasts"], newest first) and the world chat. A world-chat line is
# a FULL_SERVICE_MSG custom message of the sender in the app-wide IM group (routes_im), delivered
# to every member, the sender too. A normal line may follow the user's last one after SEND_INTERVAL
# seconds; a pinned (paid, type "1") line costs HEADLINE_COST diamonds of state["voice_coins"] and
# stays on top for TOP_INTERVAL seconds.
import json, time

import routes_im
from server import current_user, fail, ok

BIG_GROUP = "@TGS#bigGroup"
FULL_SERVICE_MSG = 40
SEND_INTERVAL = 10
TOP_INTERVAL = 60
HEADLINE_COST = 100


def _room_of(state, uid):
    return next((str(r["room_id"]) for r in state.get("voice_rooms", []) if str(r.get("host_uid")) == uid), "")


def send_broadcast(state, req):
    """POST /voice/chat/send_broadcast: the user's line pointing at their room."""
    user = current_user(state, req)
    if not user:
        return fail(401, "请先登录")
    content = req.params.get("content", "").strip()
    if not content:
        return fail(400, "内容不能为空")
    uid = str(user["uid"])
    state["home"]["broadcasts"].insert(0, {"uid": uid, "uavatar": user.get("avatar", ""),
                                           "unickname": user.get("nickname", ""), "content": content,
                                           "room_id": _room_of(state, uid), "time": int(time.time())})
    return ok(None)


def send_world_msg(state, req):
    """POST /voice/chat/sendFriendMsg: content, type "0" normal or "1" pinned."""
    user = current_user(state, req)
    if not user:
        return fail(401, "请先登录")
    content, kind = req.params.get("content", "").strip(), req.params.get("type", "0")
    if not content:
        return fail(400, "内容不能为空")
    uid, now = str(user["uid"]), int(time.time())
    last = state.setdefault("friends_chat", {}).setdefault("last", {})
    if kind == "1":
        coins = state["voice_coins"].get(uid, 0)
        if coins < HEADLINE_COST:
            return fail(402, "钻石不足")
        state["voice_coins"][uid] = coins - HEADLINE_COST
        interval = TOP_INTERVAL
    else:
        if now - last.get(uid, 0) < SEND_INTERVAL:
            return fail(403, "发送太频繁，请稍后再试")
        last[uid] = now
        interval = SEND_INTERVAL
    im = routes_im._im(state)
    group = im["groups"].get(BIG_GROUP)
    if group is None:
        return fail(10010, "group not found")
    sender = next((m for m in group["members"] if m.endswith(uid)), uid)
    data = {"userAction": FULL_SERVICE_MSG, "msg": {
        "chatId": BIG_GROUP, "roomId": _room_of(state, uid), "content": content, "type": int(kind),
        "intervalTime": interval, "time": now, "fromUserInfo": {
            "uid": int(uid), "nickname": user.get("nickname", ""), "avatar": user.get("avatar", ""),
            "gender": user.get("sex", 0), "wealth_level": {"grade": user.get("level", 0)}}}}
    im["seq"] += 1
    msg = {"msgID": "world_%d" % im["seq"], "elemType": 2, "data": json.dumps(data, ensure_ascii=False),
           "sender": sender, "timestamp": now, "groupID": BIG_GROUP, "seq": im["seq"]}
    for member in group["members"]:
        routes_im._push(im, member, {"kind": "msg", "msg": msg})
    return ok(None)


ROUTES = {
    ("POST", "/voice/chat/send_broadcast"): send_broadcast,
    ("POST", "/voice/chat/sendFriendMsg"): send_world_msg,
}
