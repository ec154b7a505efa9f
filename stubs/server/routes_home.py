# Stub server routes for the main screen and the home lists (TabMenuService, TabService,
# FollowFansService.enterroom): user info, noble state, announcements, resource packs, the room
# lists by posi with paging, banners and the pages they link to, the room password check (entering:
# routes_room) and the voice-room lists. Rooms are state["home_rooms"] (hosts are users); voice
# rooms state["voice_rooms"].
import io
import time
import zipfile

import routes_social
from routes_mine import profile
from server import current_user, fail, find_user, ok


def session_user(state, req):
    """The signed-in user (by token), else the user of the uid sent."""
    return current_user(state, req) or find_user(state, uid=req.params.get("uid", ""))


def user_info(state, req):
    """POST /q100/getUserInfo: the user of uid, whose token must match, with the coins (routes_mine.profile)."""
    user = find_user(state, uid=req.params.get("uid", ""))
    if user is None or user["token"] != req.params.get("token", ""):
        return fail(401, "登录已失效，请重新登录")
    return ok({"uid": user["uid"], "nickname": user["nickname"], "avatar": user["avatar"], "sex": str(user["sex"]),
               "age": user["age"], "level": str(user["level"]), "vip_level": str(user.get("vip_level", 0)),
               "charm_level": str(user.get("charm_level", 0)), "is_tourist": user["is_tourist"],
               "coin": str(profile(state, user)["coin"])})


def self_uid(state, req):
    """POST /live/androidSelfUid: 1 for the app's own accounts (exempt from the emulator tip)."""
    return ok({"is_self": 1 if req.params.get("uid", "") in state["home"]["self_uids"] else 0})


def nob_state(state, req):
    user = session_user(state, req)
    if user is None:
        return fail(404, "用户不存在")
    return ok({"viplevel": {"vip_level": str(user.get("vip_level", 0))}})


def announce(state, req):
    return ok(state["home"]["announce"])


def once_msg(state, req):
    return ok({})


GIFT_TABS = {1: "lucklist", 2: "luxuriouslist", 3: "pklist", 4: "speciallist", 5: "memberlist"}


def gift_list(state, req):
    """POST /live/giftList: the video room panel's gifts (routes_gift), each in the list of its
    "type" (GIFT_TABS; voice-only gifts have none), with the send counts of state["gift_counts"].
    charge_assign: the percent of the price the receiver gets (routes_gift.buy_grab credits it all)."""
    data = dict(state["gift_counts"], **{tab: [] for tab in GIFT_TABS.values()})
    for g in state.get("gifts", []):
        if "type" in g:
            data[GIFT_TABS[g["type"]]].append(dict(g, charge_assign="100"))
    return ok(data)


def resources(state, req):
    """GET /q100/resourcesv2: the versions of the resource packs; a pack with files is fetched from
    resource_pack, the others (version 0) have no address."""
    packs = {}
    for name, pack in state["home"]["resources"].items():
        packs[name] = {k: v for k, v in pack.items() if k != "files"}
        if "files" in pack:
            packs[name]["data"] = {"url": "%sq100/resourcePack?name=%s" % (req.base, name)}
    return ok(packs)


def resource_pack(state, req):
    """GET /q100/resourcePack?name=N: pack N as a zip of its files."""
    pack = state["home"]["resources"].get(req.params.get("name", ""), {})
    if "files" not in pack:
        return fail(404, "资源包不存在")
    out = io.BytesIO()
    with zipfile.ZipFile(out, "w") as z:
        for path, text in pack["files"].items():
            z.writestr(path, text)
    return out.getvalue()


def live_model(state, room, base):
    """A room as the app's LiveModel: its IM group is its rid, its stream on this server (the
    player is a stand-in)."""
    host = find_user(state, uid=room["host_uid"])
    rid = room["rid"]
    return {"rid": rid, "chatRoomId": rid, "avRoomId": rid, "room_password": "1" if room["password"] else "0",
            "steamurl": ["%slive/%s.rtmp" % (base, rid), "%slive/%s.flv" % (base, rid)],
            "cover": room["cover"], "createTime": str(room["start"]) if room["live"] else "0",
            "watchCount": str(room["watch"]), "tag_type": room["tag_type"], "tag": room["tag"],
            "anchor_level": host["level"], "topPK": room["topPK"], "pk_level": room["pk_level"],
            "pk_score": str(room["pk_score"]), "pk_uid": str(room["pk_uid"]), "pre": "0",
            "host": {"uid": str(host["uid"]), "username": host["nickname"], "avatar": host["avatar"]},
            "lbs": {"address": room["address"]}}


def page(items, req):
    """Page cpi (from 1) of limit items; npi is the next page, -1 after the last."""
    limit = max(1, int(req.params.get("limit") or 20))
    cpi = max(1, int(req.params.get("cpi") or 1))
    part = items[(cpi - 1) * limit:cpi * limit]
    return {"code": 200, "message": "success", "data": part, "npi": cpi + 1 if cpi * limit < len(items) else -1,
            "total": "1" if cpi == 1 else "0"}


def live_list(state, req, small=False):
    """POST /live/livelist: the live rooms of list posi (rm: every live room; gz: the rooms of
    the hosts uid follows), most watched first."""
    posi, uid = req.params.get("posi", ""), req.params.get("uid", "")
    rooms = [r for r in state["home_rooms"] if r["live"] and (posi == "rm" or posi in r["posi"]
             or posi == "gz" and routes_social.follows(state, uid, r["host_uid"])) and (not small or r["small"])]
    rooms.sort(key=lambda r: -r["watch"])
    return page([live_model(state, r, req.base) for r in rooms], req)


def live_list_small(state, req):
    """POST /live/livelistforsmall (review mode): the same lists, small anchors only."""
    return live_list(state, req, small=True)


def banners(state, req):
    return {"code": 200, "message": "success", "data": state["home"]["banners"]}


def activity(state, req):
    """GET /activity: the page the banners (the home's and the rooms', state["banners"]) link to (the app
    adds ?app=N): each one's title and text."""
    items = "".join("<h2>%s</h2><p>%s</p>" % (b["title"], b.get("text", "")) for b in state["home"]["banners"] + state["banners"])
    return ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>activity</title></head><body>%s</body></html>"
            % items).encode("utf-8")


def room_of(state, rid):
    return next((r for r in state["home_rooms"] if r["rid"] == rid), None)


def check_pwd_room(state, req):
    """POST /live/checkpwdroom: whether password opens room rid."""
    room = room_of(state, req.params.get("rid", ""))
    if room is None:
        return fail(404, "房间不存在")
    if room["password"] != req.params.get("password", ""):
        return fail(403, "房间密码错误")
    return ok({})


def voice_host(state, room):
    seats = [find_user(state, uid=u) for u in room.get("mics", []) if u]
    return {"chat_room_id": room["room_id"], "chat_room_name": room["room_name"],
            "chat_room_icon": (find_user(state, uid=room["host_uid"]) or {}).get("avatar", ""),
            "chat_online_num": len(room.get("online", [])), "mic_list": [u["avatar"] for u in seats if u]}


def open_voice_rooms(state, label=None):
    return [voice_host(state, r) for r in state.get("voice_rooms", [])
            if not r.get("closed") and (label is None or r.get("room_type") == label)]


def voice_hot(state, req):
    """POST /voice/chat/hot_list: the open voice rooms, most people first."""
    rooms = sorted(open_voice_rooms(state), key=lambda r: -r["chat_online_num"])
    return ok({"list": rooms})


def voice_label(state, req):
    return {"code": 200, "message": "success", "data": open_voice_rooms(state, int(req.params.get("label") or 0))}


def voice_collect(state, req):
    """POST /voice/chat/collect_list: the open voice rooms the user follows."""
    uid = int(req.params.get("uid") or 0)
    return {"code": 200, "message": "success",
            "data": [voice_host(state, r) for r in state.get("voice_rooms", []) if uid in r.get("followers", [])]}


def voice_broadcast(state, req):
    req.params.setdefault("cpi", req.params.get("page", "1"))  # the app pages this list by "page"
    return page(state["home"]["broadcasts"], req)


ROUTES = {
    ("POST", "/q100/getUserInfo"): user_info,
    ("POST", "/live/androidSelfUid"): self_uid,
    ("POST", "/live/nobState"): nob_state,
    ("POST", "/live/announce"): announce,
    ("POST", "/live/onceMsg"): once_msg,
    ("POST", "/live/giftList"): gift_list,
    ("GET", "/q100/resourcesv2"): resources,
    ("GET", "/q100/resourcePack"): resource_pack,
    ("POST", "/live/livelist"): live_list,
    ("POST", "/live/livelistforsmall"): live_list_small,
    ("POST", "/q100/lunbo"): banners,
    ("GET", "/activity"): activity,
    ("POST", "/live/checkpwdroom"): check_pwd_room,
    ("POST", "/voice/chat/hot_list"): voice_hot,
    ("POST", "/voice/chat/label_room_list"): voice_label,
    ("POST", "/voice/chat/collect_list"): voice_collect,
    ("POST", "/voice/chat/broadcast_list"): voice_broadcast,
}
