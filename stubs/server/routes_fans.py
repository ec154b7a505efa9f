# Stub server routes of the fan groups (ChatFansReposity): my fan groups, joining a group's chat room
# (members whose card has not expired; the fan card is bought on a web page, which answers unpaid), its online fans, muting
# members (the anchor only) and renaming the anchor's own group. Groups live in
# state["msg"]["fans_groups"] (auid -> fans_name, fans_level, members {uid: card}, renames, allNum);
# a group's chat is the IM group "im_<auid>_fans" of routes_im. The video room passes its room id
# (avRoomId, its host's uid) as auid.
import time

from server import current_user, fail, find_user, ok
from routes_home import room_of
import routes_im


def anchor_of(state, key):
    """The anchor uid that key names: a video room's id names its host."""
    room = room_of(state, key)
    return str(room["host_uid"]) if room else key


def _group(state, req):
    auid = anchor_of(state, str(req.params.get("auid", "")).split("_fans")[0].split("_")[-1])
    group = state["msg"]["fans_groups"].get(auid)
    if group is not None:
        group.setdefault("members", {})
    return auid, group


def _im_group(state, auid):
    im = routes_im._im(state)
    gid = "im_%s_fans" % auid
    name = state["msg"]["fans_groups"].get(auid, {}).get("fans_name", gid)
    return im["groups"].setdefault(gid, {"groupID": gid, "groupType": "Public", "groupName": name,
                                         "notification": None, "owner": "im_" + auid, "members": []})


def _person(state, uid):
    user = find_user(state, uid=uid) or {}
    return {"uid": int(uid), "nickname": user.get("nickname", ""), "avatar": user.get("avatar", ""),
            "vip_level": int(user.get("vip_level", 0))}


def brief_list(state, req):
    """POST /live/fansBriefList: the fans now in the group's chat room and their count."""
    auid, group = _group(state, req)
    if group is None:
        return fail(404, "粉丝团不存在")
    online = [m[3:] for m in _im_group(state, auid)["members"] if m[3:] in group["members"]]
    return ok({"list": [_person(state, uid) for uid in online], "onlineFans": len(online)})


def management(state, req):
    """POST /live/fansGroupManagement: the group's members; the anchor sees each one's mute state
    (noword 1 muted, 2 not), anyone else 0 (no button)."""
    auid, group = _group(state, req)
    if group is None:
        return fail(404, "粉丝团不存在")
    me = current_user(state, req)
    anchor = me is not None and str(me["uid"]) == auid
    online = set(m[3:] for m in _im_group(state, auid)["members"])
    rows = []
    for uid, card in group["members"].items():
        row = _person(state, uid)
        row.update(fans_level=card.get("fans_level", 1), gnid=0, is_online=1 if uid in online else 0,
                   noword=(1 if card.get("noword") else 2) if anchor else 0)
        rows.append(row)
    return {"code": 200, "message": "success", "data": rows}


def no_speaking(state, req):
    """POST /live/fansGroupNoSpeaking: the anchor mutes ("add") or unmutes ("del") member uid."""
    auid, group = _group(state, req)
    me = current_user(state, req)
    if group is None or me is None or str(me["uid"]) != auid:
        return fail(403, "只有主播可以禁言")
    card = group["members"].get(str(req.params.get("uid", "")))
    if card is None:
        return fail(404, "不是粉丝团成员")
    card["noword"] = req.params.get("type") == "add"
    return ok()


def home_page(state, req):
    """POST /live/homeFansGroupPage: the groups the user belongs to; an anchor's own group first."""
    me = current_user(state, req)
    if me is None:
        return fail(401, "登录已失效，请重新登录")
    uid, rows = str(me["uid"]), []
    groups = state["msg"]["fans_groups"]
    for auid in ([uid] if uid in groups else []) + [a for a, g in groups.items()
                                                     if a != uid and uid in g.get("members", {})]:
        group, anchor = groups[auid], find_user(state, uid=auid) or {}
        card = group.get("members", {}).get(uid, {"fans_level": group.get("fans_level", 1)})
        rows.append({"auid": int(auid), "avatar": anchor.get("avatar", ""), "nickname": me["nickname"],
                     "group_name": anchor.get("nickname", ""), "fans_name": group["fans_name"],
                     "fans_level": card.get("fans_level", 1), "assistance": card.get("assistance", 0),
                     "distance": card.get("distance", 100), "continuity_day": card.get("continuity_day", 0)})
    return ok({"is_anchor": 1 if uid in groups else 0, "list": rows})


def can_in(state, req):
    """POST /live/isCanInFansGroup: a member whose card has not expired (or the anchor) enters the
    chat room's IM group; anyone else gets 400 and must buy a fan card."""
    auid, group = _group(state, req)
    me = current_user(state, req)
    if group is None or me is None:
        return fail(404, "粉丝团不存在")
    uid = str(me["uid"])
    card = group["members"].get(uid)
    if uid != auid and (card is None or card.get("expire_time", time.time() + 1) < time.time()):
        return fail(400, "加入粉丝团才能进入聊天室，是否立即开通？")
    members = _im_group(state, auid)["members"]
    if "im_" + uid not in members:
        members.append("im_" + uid)
    return ok({"nowords": 1 if card and card.get("noword") else 0})


def name_management(state, req):
    """POST /live/fansNameManagement: the anchor's group name and this month's renames n of m."""
    me = current_user(state, req)
    group = state["msg"]["fans_groups"].get(str(me["uid"])) if me else None
    if group is None:
        return fail(404, "粉丝团不存在")
    return ok({"fans_name": group["fans_name"], "num": group.get("renames", 0), "allNum": group.get("allNum", 3)})


def update_name(state, req):
    """POST /live/updateFansName: renames the anchor's group while renames are left this month."""
    me = current_user(state, req)
    group = state["msg"]["fans_groups"].get(str(me["uid"])) if me else None
    if group is None:
        return fail(404, "粉丝团不存在")
    if group.get("renames", 0) >= group.get("allNum", 3):
        return fail(400, "本月修改次数已用完")
    group["fans_name"] = _im_group(state, str(me["uid"]))["groupName"] = req.params.get("fans_name", "")
    group["renames"] = group.get("renames", 0) + 1
    return ok()


ROUTES = {
    ("POST", "/live/fansBriefList"): brief_list,
    ("POST", "/live/fansGroupManagement"): management,
    ("POST", "/live/fansGroupNoSpeaking"): no_speaking,
    ("POST", "/live/homeFansGroupPage"): home_page,
    ("POST", "/live/isCanInFansGroup"): can_in,
    ("POST", "/live/fansNameManagement"): name_management,
    ("POST", "/live/updateFansName"): update_name,
}
