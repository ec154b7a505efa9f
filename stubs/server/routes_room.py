# Stub server routes of the video live room (RoomService): enter and leave a room, room info,
# members, banners, the watch timer and reports. The rooms are the home lists' state["home_rooms"]
# (routes_home), hosted by users; a live room's rid is its host's uid (the app reads the room id as
# its anchor's), its chatRoomId is its rid and its IM group "im_" + rid
# (seeded in state["im_groups"]). Room-side state (viewers, muted, managers) is kept on the room.
from server import current_user, fail, find_user, ok
from routes_home import room_of as _room, live_model as _live_model
from routes_mine import profile
import routes_fans_page
import routes_social


def _host_room(state, auid):
    return next((r for r in state["home_rooms"] if str(r["host_uid"]) == str(auid) and r["live"]), None)


def live_model(state, room, base):
    """The LiveModel of a room (routes_home's) with the host's lucky coins and points of today (the
    top bar shows them) and the room's goddess reward pool with its four kiss-award prices."""
    return dict(_live_model(state, room, base), luckcoin=str(room.get("luckcoin", 0)),
                accumulatePoints=str(room.get("accumulatePoints", 0)),
                goddessModel=room.get("goddess", {"goddess_price": "0", "kiss_award_price_1": "0", "kiss_award_price_2": "0",
                                                  "kiss_award_price_3": "0", "kiss_award_price_4": "0"}))


def _member(user):
    return {"uid": str(user["uid"]), "nickname": user["nickname"], "avatar": user["avatar"], "level": user["level"],
            "vip_level": str(user.get("vip_level", 0))}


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
    lm = live_model(state, room, req.base)
    return ok({"is_live": 1, "isBlacklist": False, "newLabel": 0, "is_pk": 1 if room.get("pk_battle") else 0,
               "fans": {"fans_level": 0, "fans_Name": "", "speak_type": 0},
               "isNoWords": user["uid"] in room.get("muted", []), "ismanager": user["uid"] in room.get("managers", []),
               "followed": routes_social.follows(state, user["uid"], room["host_uid"]), "remind": 0,
               # the room's state the top bar shows: today's points and lucky coins, the goddess pool
               "accumulate_points": lm["accumulatePoints"], "luckcoin": lm["luckcoin"], "goddessModel": lm["goddessModel"]})


def out_room(state, req):
    """POST /live/outRoom: the viewer leaves the member list (and the watch count)."""
    room = _room(state, req.params.get("rid", ""))
    if room is None:
        return fail(400, "房间不存在")
    uid = int(req.params.get("uid", "0") or 0)
    if uid in room.get("members", []):
        room["members"].remove(uid)
        room["watch"] -= 1
    return ok()


def suspend_timer(state, req):
    """POST /live/suspendtimer: stops the viewer's watch time."""
    state.setdefault("watching", {}).pop(req.params.get("uid", ""), None)
    return ok()


def room_info(state, req):
    """POST /live/roomInfo: the room auid (a live room's id is its host's uid);
    is_topPk 1: on the PK board, dogGame 1: the room's dog_game offers the single-dog game;
    sign_rank: the rank uid's check-in to the anchor's fan group would take now (0: none to make);
    fans_name and fans_count: the host's fan group (state["msg"]["fans_groups"]) and its members."""
    room = _room(state, req.params.get("auid", ""))
    if room is None:
        return fail(400, "房间不存在")
    host = find_user(state, uid=room["host_uid"])
    fans = state["msg"]["fans_groups"].get(str(host["uid"]), {})
    return ok({"uid": str(host["uid"]), "nickname": host["nickname"], "avatar": host["avatar"],
               "title": room.get("title", host["nickname"]), "fans_name": fans.get("fans_name", ""),
               "fans_count": len(fans.get("members", {})),
               "pollen_num": room.get("pollen_num", 0), "online": len(room.get("members", [])),
               "topPK": 0, "topPK_user": 0, "is_topPk": room["topPK"], "dogGame": 1 if room.get("dog_game") else 0,
               "sign_rank": routes_fans_page.open_rank(state, host["uid"], req.params.get("uid", ""))})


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
    """POST /live/report: a report of user uid by ruid (the reported user goes first, as the room
    sends it), kept in state["reports"] as {uid: by whom, ruid: whom, reason}."""
    p = req.params
    if not p.get("reason"):
        return fail(400, "请选择举报原因")
    state.setdefault("reports", []).append({"uid": p.get("ruid"), "ruid": p.get("uid"), "reason": p["reason"]})
    return ok(message="举报成功")



def _watched_room(state, uid):
    return _room(state, state.setdefault("watching", {}).get(str(uid), ""))


def free_grab(state, req):
    """POST /live/iscanbuyfreegrab: the free gift of state["free_grab"]; a user may send it num
    times a round."""
    fg, uid = state["free_grab"], str(req.params.get("uid", ""))
    left = fg["num"] - state.setdefault("free_grab_sent", {}).get(uid, 0)
    return ok(dict(fg["gift"], iscangive=left > 0, time_remain=0, num_remain=max(left, 0), round=1))


def buy_free_grab(state, req):
    """POST /live/buyfreegrab: one send of the free gift, while the round has sends left."""
    user = find_user(state, uid=req.params.get("uid"))
    sent = state.setdefault("free_grab_sent", {})
    if user is None or sent.get(str(user["uid"]), 0) >= state["free_grab"]["num"]:
        return fail(400, "免费礼物已送完")
    sent[str(user["uid"])] = sent.get(str(user["uid"]), 0) + 1
    return ok({"mutil": 1, "remainCoins": str(profile(state, user)["coin"]), "showMsg": ""})


def red_packet_info(state, req):
    """POST /live/redPacketInfo: the goddess envelope of the room the user watches (400: none)."""
    room = _watched_room(state, req.params.get("uid"))
    pack = room and room.get("goddess_red_pack")
    if not pack or int(req.params.get("uid", 0)) in pack.setdefault("opened", []):
        return fail(400, "没有红包")
    return ok({"goddessRedPack": pack["seconds"]})


def red_packets(state, req):
    """POST /live/redPackets: opens the envelope once a user; its coins go to the user."""
    user = find_user(state, uid=req.params.get("uid"))
    room = user and _watched_room(state, user["uid"])
    pack = room and room.get("goddess_red_pack")
    if not pack or user["uid"] in pack.setdefault("opened", []):
        return fail(400, "红包已领取")
    pack["opened"].append(user["uid"])
    profile(state, user)["coin"] += pack["coin"]
    return ok({"coin": str(pack["coin"])})

def _person(state, uid):
    user = find_user(state, uid=uid) or {"nickname": "", "avatar": ""}
    return {"uid": str(uid), "nickname": user["nickname"], "avatar": user["avatar"]}


def _candidates(state, goddess):
    """The goddess's candidates, most charm first: charm (adore) is the sum of its four sources."""
    rows = []
    for c in state["goddess"]["candidates"].get(str(goddess), []):
        adore = c["luck_gift"] + c["smash_egg"] + c["big_gift"] + c["bee"]
        rows.append(dict(c, adore=adore, **_person(state, c["uid"])))
    rows.sort(key=lambda r: -r["adore"])
    total = sum(r["adore"] for r in rows) or 1
    for r in rows:
        r["probability"] = "%.1f%%" % (100.0 * r["adore"] / total)
        r["adore"] = str(r["adore"])
    return rows


def goddess_head(state, req):
    """POST /live/goddessHeadPage: today's award and goddess, and its top three with their share."""
    g = state["goddess"]
    top = _candidates(state, g["goddess_type"])[:3]
    return ok({"award": str(g["award"]), "goddess_type": g["goddess_type"],
               "list": [dict(r, adorepro=r["probability"], coin=g["award"] * share // 100)
                        for r, share in zip(top, g["shares"])]})


def goddess_list(state, req):
    """POST /live/goddessListPage: a page of one goddess's candidates and the user's own charm (info)."""
    p = req.params
    rows = _candidates(state, p.get("type", "1"))
    page, size = max(int(p.get("page", "1")), 1), int(p.get("pageSize", "20"))
    mine = next((r for r in rows if r["uid"] == p.get("uid")), {"adore": "0", "probability": "0.0%"})
    return ok({"list": rows[(page - 1) * size:page * size],
               "info": {"user_adore": mine["adore"], "user_probability": mine["probability"]}})


def goddess_history(state, req):
    """GET /anchorActivity/goddessHistory: the page of past goddesses and their winners."""
    rows = "".join("<li>%s %s %s %s</li>" % (h["date"], h["goddess"], _person(state, h["uid"])["nickname"], h["coin"])
                   for h in state["goddess"]["history"])
    return ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>goddessHistory</title></head>"
            "<body><ul id='history'>%s</ul></body></html>" % rows).encode("utf-8")


def lost_raiders(state, req):
    """POST /live/lostRaidersPage: a running round lists its players, else the last round's winners."""
    r, p = state["raiders"], req.params
    page, size = max(int(p.get("page", "1")), 1), int(p.get("size", "20"))
    rows = [dict(_person(state, u)) for u in r["players"]] if r["is_start"] == 1 else \
        [dict(_person(state, w["uid"]), prop=w["prop"]) for w in r["last_awards"]]
    return ok({"is_start": r["is_start"], "progress": r["progress"], "list": rows[(page - 1) * size:page * size]})


def bee_game_rank(state, req):
    """POST /live/beeGameRank: the winning-streak rank of a day (1 today, 2 yesterday, 3 record) and the user's place."""
    rows = sorted(state["bee_rank"].get(req.params.get("type", "2"), []), key=lambda r: -r["win_num"])
    user = current_user(state, req)
    uid = str(user["uid"]) if user else ""
    place = next((i + 1 for i, r in enumerate(rows) if r["uid"] == uid), 0)
    return ok({"rank": [dict(r, **_person(state, r["uid"])) for r in rows],
               "info": {"rank_num": place, "win_num": rows[place - 1]["win_num"] if place else 0}})


def collection_rank(state, req):
    """POST /live/collectionRank: the treasure collection rank of a type, most first."""
    rows = sorted(state["treasure_collections"].get(req.params.get("rankType", "1"), []), key=lambda r: -r["collection_num"])
    return {"code": 200, "message": "success",
            "data": [dict(_person(state, r["uid"]), collection_num=str(r["collection_num"])) for r in rows]}

def card_recognition(state, req):
    """POST /Openauth/cardRecognition: the real-name check (name, ID number, phone) asked before link-mic;
    it marks the user authenticated, as the real-name form of /live/userAuth does."""
    import re
    user = find_user(state, uid=req.params.get("uid", ""))
    if user is None:
        return fail(404, "用户不存在")
    name, card = req.params.get("name", "").strip(), req.params.get("cardId", "").strip()
    if not name:
        return fail(400, "请输入真实姓名")
    if not re.fullmatch(r"\d{17}[\dXx]", card):
        return fail(400, "身份证号码格式不正确")
    if not re.fullmatch(r"1\d{10}", req.params.get("cellphone", "")):
        return fail(400, "手机号码格式不正确")
    user["realname"], user["idcard"] = name, card
    return ok(None, "认证成功")

def share_callback(state, req):
    """POST /live/sharecallback: a viewer (sharer) shared the room of anchor uid; counted on the room."""
    if find_user(state, uid=req.params.get("sharer", "")) is None:
        return fail(404, "用户不存在")
    room = _host_room(state, req.params.get("uid", ""))
    if room is None:
        return fail(404, "直播间不存在")
    room["shares"] = room.get("shares", 0) + 1
    return ok(None, "分享成功")

ROUTES = {
    ("POST", "/live/sharecallback"): share_callback,
    ("POST", "/Openauth/cardRecognition"): card_recognition,
    ("POST", "/live/enterroom"): enter_room,
    ("POST", "/live/outRoom"): out_room,
    ("POST", "/live/suspendtimer"): suspend_timer,
    ("POST", "/live/roomInfo"): room_info,
    ("POST", "/live/roomMember"): room_member,
    ("POST", "/live/oneLiveModel"): one_live_model,
    ("POST", "/live/userwatchtask"): watch_task,
    ("POST", "/live/report"): report,
    ("POST", "/live/iscanbuyfreegrab"): free_grab,
    ("POST", "/live/buyfreegrab"): buy_free_grab,
    ("POST", "/live/redPacketInfo"): red_packet_info,
    ("POST", "/live/redPackets"): red_packets,
    ("POST", "/live/goddessHeadPage"): goddess_head,
    ("POST", "/live/goddessListPage"): goddess_list,
    ("GET", "/anchorActivity/goddessHistory"): goddess_history,
    ("POST", "/live/lostRaidersPage"): lost_raiders,
    ("POST", "/live/beeGameRank"): bee_game_rank,
    ("POST", "/live/collectionRank"): collection_rank,
}
