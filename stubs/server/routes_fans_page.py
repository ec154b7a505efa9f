# Stub server routes of an anchor's fan-group sheet in a room (ChatFansDialogFragment): the group page
# as the user sees it, the fan ranking, the daily check-in and the anchor's weekly new-fan rewards.
# Groups are routes_fans' state["msg"]["fans_groups"]; a member's card may hold join_time,
# expire_time (epoch), sign_day and sign_rank (today's check-in), continuity_day; a group keeps
# reward_steps (new fans needed for levels 1 to 6) and received {week: [lv, ...]}.
import time

import routes_fans
from server import current_user, fail, find_user, ok

STEPS = [1, 5, 10, 20, 50, 100]


def _today():
    return time.strftime("%Y-%m-%d")


def _week_start():
    now = time.localtime()
    return time.mktime(time.strptime(time.strftime("%Y-%m-%d", now), "%Y-%m-%d")) - now.tm_wday * 86400


def _valid(card):
    return card is not None and card.get("expire_time", time.time() + 1) >= time.time()


def _sign_rank(card):
    return card.get("sign_rank", 0) if card.get("sign_day") == _today() else 0


def open_rank(state, auid, uid):
    """The rank uid would take checking in to anchor auid's group now; 0 when there is no check-in
    to make (not a member, or checked in today). The room's top check-in button shows for non-zero."""
    group = state["msg"]["fans_groups"].get(routes_fans.anchor_of(state, str(auid)), {})
    card = group.get("members", {}).get(str(uid))
    if not _valid(card) or card.get("sign_day") == _today():
        return 0
    return 1 + sum(1 for c in group["members"].values() if c.get("sign_day") == _today())


def _rewards(group):
    week = str(int(_week_start()))
    new_fans = sum(1 for c in group["members"].values() if c.get("join_time", 0) >= _week_start())
    received = group.setdefault("received", {}).setdefault(week, [])
    steps = [{"lv": lv, "num": num, "status": 1 if lv in received else 2 if new_fans >= num else 0}
             for lv, num in enumerate(group.get("reward_steps", STEPS), 1)]
    return new_fans, steps, received


def group_page(state, req):
    """POST /live/liveFansGroupPage: anchor auid's group; is_fans 1 with the card for a member, 0 for
    anyone else, 2 for the anchor, who sees this week's new fans and rewards."""
    auid, group = routes_fans._group(state, req)
    me, anchor = current_user(state, req), find_user(state, uid=auid)
    if me is None or anchor is None:
        return fail(404, "粉丝团不存在")
    # An anchor nobody has joined yet has an empty group.
    group = group or {"fans_name": "", "members": {}}
    uid = str(me["uid"])
    members, card = group["members"], group["members"].get(str(me["uid"]))
    online = [m for m in routes_fans._im_group(state, auid)["members"] if m[3:] in members]
    new_fans, steps, _ = _rewards(group)
    data = {"aAvatar": anchor["avatar"], "aNickname": anchor["nickname"],
            "allAssistance": str(sum(c.get("assistance", 0) for c in members.values())),
            "fans_group": len(members), "fans_name": group["fans_name"], "onlineFans": len(online),
            "is_fans": 2 if uid == auid else 1 if _valid(card) else 0, "new_fans": new_fans, "reward": steps}
    if data["is_fans"] == 1:
        expire = card.get("expire_time")
        data["fansInfo"] = {"avatar": me.get("avatar", ""), "nickname": me["nickname"],
                            "fans_level": card.get("fans_level", 1), "assistance": card.get("assistance", 0),
                            "distance": card.get("distance", 100), "sign_rank": _sign_rank(card),
                            "expire_time": time.strftime("%Y-%m-%d", time.localtime(expire)) if expire else "-"}
    return ok(data)


def fans_list(state, req):
    """POST /live/fansList: the group's fans, most support first."""
    auid, group = routes_fans._group(state, req)
    if find_user(state, uid=auid) is None:
        return fail(404, "粉丝团不存在")
    group, rows = group or {"fans_name": "", "members": {}}, []
    for uid, card in sorted(group["members"].items(), key=lambda m: -m[1].get("assistance", 0)):
        user = find_user(state, uid=uid) or {}
        rows.append({"avatar": user.get("avatar", ""), "nickname": user.get("nickname", ""),
                     "assistance": card.get("assistance", 0), "continuity_day": card.get("continuity_day", 0),
                     "fans_level": card.get("fans_level", 1), "fans_name": group["fans_name"],
                     "vip_level": int(user.get("vip_level", 0)), "level": user.get("level", 1),
                     "sign_rank": _sign_rank(card)})
    return {"code": 200, "message": "success", "data": rows}


def sign_in(state, req):
    """POST /live/fansSignIn: member userId checks in to group auid once a day; the rank is the
    order of today's check-ins, and days in a row count on."""
    p = req.params
    group = state["msg"]["fans_groups"].get(routes_fans.anchor_of(state, str(p.get("auid", ""))))
    card = group.get("members", {}).get(str(p.get("userId", ""))) if group else None
    if not _valid(card):
        return fail(400, "加入粉丝团才能打卡")
    if card.get("sign_day") == _today():
        return fail(400, "今天已经打过卡了")
    yesterday = time.strftime("%Y-%m-%d", time.localtime(time.time() - 86400))
    card["continuity_day"] = card.get("continuity_day", 0) + 1 if card.get("sign_day") == yesterday else 1
    card["sign_rank"] = 1 + sum(1 for c in group["members"].values() if c.get("sign_day") == _today())
    card["sign_day"] = _today()
    return ok({"rank": card["sign_rank"]})


def receive_reward(state, req):
    """POST /live/receiveReward: the anchor receives this week's new-fan reward of level lv once it
    is reached."""
    me = current_user(state, req)
    group = state["msg"]["fans_groups"].get(str(me["uid"])) if me else None
    if group is None:
        return fail(404, "粉丝团不存在")
    lv = int(req.params.get("lv", 0))
    group.setdefault("members", {})
    _, steps, received = _rewards(group)
    step = next((s for s in steps if s["lv"] == lv), None)
    if step is None or step["status"] == 0:
        return fail(400, "未达到领取条件")
    if step["status"] == 1:
        return fail(400, "奖励已领取")
    received.append(lv)
    return ok({"lv": lv})


ROUTES = {
    ("POST", "/live/liveFansGroupPage"): group_page,
    ("POST", "/live/fansList"): fans_list,
    ("POST", "/live/fansSignIn"): sign_in,
    ("POST", "/live/receiveReward"): receive_reward,
}
