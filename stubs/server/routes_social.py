# Stub server routes for search, profiles, follow and fans, gift wall, rankings and meet
# (FollowFansService, TabService's meet calls), all on state: "follows" [[uid, followuid]...],
# "live_rooms" (who is live now), "gift_records" (who sent whom what), "meet" (coins, price,
# the day of each user's free draw).
import datetime

from server import fail, find_user, ok
from routes_mine import profile

PAGE = 10


def user_of(state, uid):
    return find_user(state, uid=uid) if uid else None


def follows(state, uid, followuid):
    return [str(uid), str(followuid)] in state["follows"]


def room_of(state, uid):
    """The live room of uid as the app's LiveModel, or None while they are not live."""
    for room in state["live_rooms"]:
        if str(room["uid"]) == str(uid):
            host = user_of(state, uid)
            return {"rid": str(uid), "avRoomId": str(uid), "room_password": room.get("room_password", "0"),
                    "title": room.get("title", ""), "cover": host["avatar"], "pre": "0",
                    "host": {"uid": str(uid), "username": host["nickname"], "avatar": host["avatar"]}}
    return None


def page_of(items, req):
    """One page (cpi, from 1) of items as a CommonListResult: npi is the next page or -1."""
    page = max(1, int(req.params.get("cpi") or 1))
    rows = items[(page - 1) * PAGE:page * PAGE]
    more = len(items) > page * PAGE
    return {"code": 200, "message": "success", "data": rows, "npi": page + 1 if more else -1,
            "total": str(page), "count": len(items)}


def list_fail(code, message):
    return {"code": code, "message": message, "data": []}


def listed(rows):
    return {"code": 200, "message": "success", "data": rows, "npi": -1, "total": "1", "count": len(rows)}


def search_row(state, user, me):
    room = room_of(state, user["uid"])
    return {"uid": str(user["uid"]), "nickname": user["nickname"], "avatar": user["avatar"],
            "is_yy": 1 if user.get("voice_room") else 0, "isFollow": follows(state, me, user["uid"]), "avroom": room}


def search(state, req):
    """POST /q100/search: users whose nickname holds key, or whose id is key."""
    key, me = req.params.get("key", "").strip(), req.params.get("uid", "")
    if not key:
        return list_fail(400, "请输入搜索内容")
    found = [search_row(state, u, me) for u in state["users"] if key in u["nickname"] or key == str(u["uid"])]
    if not found:
        return list_fail(404, "没有找到相关结果")
    return page_of(found, req)


def interested(state, req):
    """POST /q100/searchintlis: live users first, then the others, never the asker."""
    me = req.params.get("uid", "")
    users = [u for u in state["users"] if str(u["uid"]) != me]
    users.sort(key=lambda u: room_of(state, u["uid"]) is None)
    return listed([search_row(state, u, me) for u in users])


def browse_list(state, req):
    """POST /q100/browselist: the browsed users (comma-separated uids), live ones with status 1."""
    rows = []
    for uid in [u for u in req.params.get("uids", "").split(",") if u]:
        user = user_of(state, uid)
        if user:
            room = room_of(state, uid)
            rows.append({"status": 1 if room else 0, "livedata": room or {
                "host": {"uid": str(uid), "username": user["nickname"], "avatar": user["avatar"]}}})
    return listed(rows)


def set_follow(state, req):
    """POST /q100/follow: uid follows (type "follow") or unfollows ("cancel") followuid."""
    uid, other, kind = req.params.get("uid", ""), req.params.get("followuid", ""), req.params.get("type", "")
    if not user_of(state, uid) or not user_of(state, other):
        return fail(404, "用户不存在")
    if uid == other:
        return fail(400, "不能关注自己")
    pair = [uid, other]
    if kind == "follow":
        if pair not in state["follows"]:
            state["follows"].append(pair)
        return ok(message="关注成功")
    if kind == "cancel":
        if pair in state["follows"]:
            state["follows"].remove(pair)
        return ok(message="已取消关注")
    return fail(400, "type")


def received(state, uid):
    return sum(r["value"] * r["num"] for r in state["gift_records"] if str(r["to"]) == str(uid))


def home_page(state, req):
    """POST /q100/homepage: user uid as seen by muid (counts, whether muid follows them, room) and
    their profile (routes_mine): sign, city, occupation, voice sign and interest tag names."""
    uid, me = req.params.get("uid", ""), req.params.get("muid", "")
    user = user_of(state, uid)
    if not user:
        return fail(404, "用户不存在")
    room = room_of(state, uid)
    senders = {}
    for r in state["gift_records"]:
        if str(r["to"]) == str(uid):
            senders[str(r["from"])] = senders.get(str(r["from"]), 0) + r["value"] * r["num"]
    top = [user_of(state, s) for s, _ in sorted(senders.items(), key=lambda kv: -kv[1])[:3]]
    p = profile(state, user)
    tags = {t["id"]: t["tag_name"] for c in state["mine"]["interest_tags"] for t in c["list"]}
    return ok({"uid": user["uid"], "nickname": user["nickname"], "avatar": user["avatar"], "sex": str(user["sex"]),
               "sign": p["sign"], "level": str(user["level"]), "vip_level": str(user.get("vip_level", 0)),
               "charm_level": str(max(1, received(state, uid) // 1000)),
               "concern": str(sum(1 for f in state["follows"] if f[0] == str(uid))),
               "fans": str(sum(1 for f in state["follows"] if f[1] == str(uid))),
               "myconcern": follows(state, me, uid), "onLiving": room, "room_type": 0, "room_id": "",
               "rankThreeList": [{"uid": str(t["uid"]), "avatar": t["avatar"]} for t in top],
               "invester": [{"avatar": t["avatar"]} for t in top], "photo_list": [],
               "interest_tag": [tags[i] for i in p["tags"]], "city": p["city"], "occupation": p["occupation"],
               "yy_sign": (p["voice"] or {}).get("url", "")})


def guard_list(state, req):
    """POST /q100/guardlist: the guards of uid (who sent them gifts), most intimacy first; shell is
    the intimacy of all of them. A video room's id (the room rank sheets ask by room) stands for its
    host."""
    from routes_home import room_of
    room = room_of(state, req.params.get("uid", ""))
    user = user_of(state, room["host_uid"] if room else req.params.get("uid", ""))
    if not user:
        return fail(404, "用户不存在")
    totals = {}
    for r in state["gift_records"]:
        if str(r["to"]) == str(user["uid"]):
            totals[str(r["from"])] = totals.get(str(r["from"]), 0) + r["value"] * r["num"]
    rows = []
    for uid, amount in sorted(totals.items(), key=lambda kv: -kv[1]):
        guard = user_of(state, uid)
        if guard:
            rows.append({"uid": uid, "nickname": guard["nickname"], "avatar": guard["avatar"],
                         "level": str(guard["level"]), "amount": str(amount)})
    return ok({"list": rows, "avatar": user["avatar"], "nickname": user["nickname"], "shell": str(sum(totals.values()))})


def people(state, uids, me):
    rows = []
    for uid in uids:
        user = user_of(state, uid)
        if user:
            rows.append({"uid": str(user["uid"]), "nickname": user["nickname"], "avatar": user["avatar"],
                         "sign": user.get("sign", ""), "isFollow": follows(state, me, uid) if me != uid else None})
    return rows


def follow_list(state, req):
    """POST /q100/myconcern: whom uid follows, newest first, paged."""
    uid = req.params.get("uid", "")
    return page_of(people(state, [f[1] for f in reversed(state["follows"]) if f[0] == uid], req.params.get("muid", "")), req)


def fans_list(state, req):
    """POST /q100/myfans: who follows uid, newest first, paged."""
    uid = req.params.get("uid", "")
    return page_of(people(state, [f[0] for f in reversed(state["follows"]) if f[1] == uid], req.params.get("muid", "")), req)


def gift_wall(state, req):
    """POST /q100/giftwall: the gifts uid received, one row per gift with how many."""
    wall = {}
    for r in state["gift_records"]:
        if str(r["to"]) == req.params.get("uid", ""):
            row = wall.setdefault(r["gift"], {"img": r["img"], "grab_name": r["gift"], "num": 0})
            row["num"] += r["num"]
    return page_of(sorted(wall.values(), key=lambda w: -w["num"]), req)


def ranking(state, req):
    """POST /q101/showranking: "consume" ranks users by what they received, "recharge" by what
    they sent; diff_numval is the gap to the row above."""
    side = "to" if req.params.get("type") == "consume" else "from"
    totals = {}
    for r in state["gift_records"]:
        totals[str(r[side])] = totals.get(str(r[side]), 0) + r["value"] * r["num"]
    rows, above = [], None
    for uid, amount in sorted(totals.items(), key=lambda kv: -kv[1]):
        user = user_of(state, uid)
        if user:
            rows.append({"uid": uid, "nickname": user["nickname"], "avatar": user["avatar"], "level": user["level"],
                         "sex": user["sex"], "amount": str(amount), "diff_numval": str(0 if above is None else above - amount)})
            above = amount
    return listed(rows)


def meet_anchors(state, req):
    """POST /app/livelistWithoutYJ: the hosts one can meet (live now), never the asker."""
    rows = []
    for room in state["live_rooms"]:
        user = user_of(state, room["uid"])
        if user and str(user["uid"]) != req.params.get("uid", ""):
            rows.append({"uid": str(user["uid"]), "nickname": user["nickname"], "avatar": user["avatar"],
                         "age": str(user["age"]), "sign": user.get("sign", ""), "sex": "男" if user["sex"] == 1 else "女"})
    return listed(rows)


def today():
    return datetime.date.today().isoformat()


def draw_free(state, req):
    """POST /app/drawPokerIsFree: 1 while the user has not drawn today."""
    return ok({"isfree": 0 if state["meet"]["free_day"].get(req.params.get("uid", "")) == today() else 1})


def draw(state, req):
    """POST /app/drawPoker: the day's first draw is free, later ones cost the price in coins."""
    uid, meet = req.params.get("uid", ""), state["meet"]
    if not user_of(state, uid):
        return fail(404, "用户不存在")
    if meet["free_day"].get(uid) != today():
        meet["free_day"][uid] = today()
        return ok({"cost": 0})
    coins = meet["coins"].get(uid, 0)
    if coins < meet["price"]:
        return fail(201, "余额不足")
    meet["coins"][uid] = coins - meet["price"]
    return ok({"cost": meet["price"], "coin": meet["coins"][uid]})


ROUTES = {
    ("POST", "/q100/search"): search,
    ("POST", "/q100/searchintlis"): interested,
    ("POST", "/q100/browselist"): browse_list,
    ("POST", "/q100/follow"): set_follow,
    ("POST", "/q100/homepage"): home_page,
    ("POST", "/q100/myconcern"): follow_list,
    ("POST", "/q100/myfans"): fans_list,
    ("POST", "/q100/giftwall"): gift_wall,
    ("POST", "/q100/guardlist"): guard_list,
    ("POST", "/q101/showranking"): ranking,
    ("POST", "/app/livelistWithoutYJ"): meet_anchors,
    ("POST", "/app/drawPokerIsFree"): draw_free,
    ("POST", "/app/drawPoker"): draw,
}
