# Stub server routes for sending gifts in the video room (com.galmeto RoomService through
# RoomReposity): send a gift (the sender's coins pay price x num and the receiver's capital gets
# it; a backpack gift spends the pack instead), the sender's coins, the receiver's capital and the
# backpack. Gifts are state["gifts"] (the list /live/giftList serves); coins are the Mine-tab
# profile's "coin" (routes_mine.profile); capital is the user record's "capital"; packs are
# state["gift_packs"] = {uid: {gift id: count}}.
#
# The voice room's gift panel (com.quararen.gift GiftService) and guard page (com.quararen.guard
# GuardService) pay with the voice-room wallet state["voice_coins"] {uid: diamonds}: gifts with a
# "voice_category" (the panel tab: 11 common, 1 luck, 12 chest, 3 guard, 7 noble) are listed there;
# sending takes price x num per receiver (pack gifts: from the pack) and credits each receiver's
# capital; a send in a room is kept in gift_records with its room_id (and the receiver's heart PK team,
# pk_team), which the voice rankings read, adds to the receiver's charm in the room (its "mike", told to the room's
# seats, routes_voice.tell_mike, and putting the seat hat on, tell_hat), and goes to the room's IM group as its gift message (announce). Guards are state["guards"] {room_id: {uid: expiry epoch seconds}}, bought with the plans
# state["guard_plans"] (id, name, price, days).
import collections
import random
import time

from routes_mine import profile
from routes_voice import pk_team, room_of, tell_hat, tell_mike, tell_room
from server import fail, find_user, ok


def gift_of(state, gid):
    return next((g for g in state["gifts"] if str(g["id"]) == str(gid)), None)


def buy_grab(state, req):
    """POST /live/buygrab: 499 when the pack holds too few, 502 when the coins can't pay."""
    p = req.params
    sender, receiver = find_user(state, uid=p.get("uid", "")), find_user(state, uid=p.get("auid", ""))
    gift, num = gift_of(state, p.get("grabid", "")), int(p.get("num", "0") or 0)
    if sender is None or receiver is None or gift is None or num <= 0:
        return fail(400, "参数错误")
    cost = gift["price"] * num
    if p.get("prop") in ("1", "true"):
        pack = state["gift_packs"].setdefault(str(sender["uid"]), {})
        if pack.get(str(gift["id"]), 0) < num:
            return fail(499, "道具数量不足")
        pack[str(gift["id"])] -= num
    else:
        wallet = profile(state, sender)
        if wallet["coin"] < cost:
            return fail(502, "余额不足")
        wallet["coin"] -= cost
    receiver["capital"] = int(receiver.get("capital", 0)) + cost
    state["gift_records"].append({"from": sender["uid"], "to": receiver["uid"], "gift": gift["name"],
                                  "img": gift["img"], "value": gift["price"], "num": num})
    return ok({"remainCoins": str(profile(state, sender)["coin"]), "grabid": str(gift["id"]), "num": str(num)})


def my_coin(state, req):
    user = find_user(state, uid=req.params.get("uid", ""))
    return ok({"coin_ramin": str(profile(state, user)["coin"])}) if user else fail(400, "用户不存在")


def my_capital(state, req):
    user = find_user(state, uid=req.params.get("uid", ""))
    return ok({"shell": str(user.get("capital", 0)), "vip_level": int(user.get("vip_level", 0) or 0)}) if user else fail(400, "用户不存在")


def rucksack(state, req):
    pack = state["gift_packs"].get(req.params.get("uid", ""), {})
    return ok({"prop": [dict(gift_of(state, gid), num=n, is_prop=1) for gid, n in pack.items() if n > 0]})


def voice_gift(g):
    return {"id": g["id"], "name": g["name"], "img": g["img"], "price": g["price"],
            "animation": g["animation"], "category": str(g["voice_category"])}


def voice_gift_list(state, req):
    t = req.params.get("type", "")
    return ok([voice_gift(g) for g in state["gifts"] if "voice_category" in g and t in ("", str(g["voice_category"]))])


def voice_pack(state, req):
    pack = state["gift_packs"].get(req.params.get("uid", ""), {})
    return ok({"data": [dict(voice_gift(gift_of(state, gid)), number=n) for gid, n in pack.items()
                        if n > 0 and "voice_category" in gift_of(state, gid)]})


def voice_wallet(state, req):
    user = find_user(state, uid=req.params.get("uid", ""))
    if user is None:
        return fail(400, "用户不存在")
    return ok({"money": str(state["voice_coins"].get(str(user["uid"]), 0)), "shell": str(user.get("capital", 0))})


def voice_send_gift(state, req):
    """POST /voice/sendGift: 402 when the diamonds can't pay, 499 when the pack holds too few. No
    room_id: a private-chat gift. A chest (type 12) gives num draws from its "chest" gift ids,
    answered as rewards."""
    p = req.params
    sender, gift, num = find_user(state, uid=p.get("uid", "")), gift_of(state, p.get("gift_id", "")), int(p.get("num", "0") or 0)
    receivers = [find_user(state, uid=u) for u in p.get("to_uids", "").split(",") if u]
    if sender is None or gift is None or num <= 0 or not receivers or None in receivers or (p.get("room_id") and room_of(state, req) is None):
        return fail(400, "参数错误")
    coins, uid = state["voice_coins"], str(sender["uid"])
    if p.get("type") == "4":
        pack = state["gift_packs"].setdefault(uid, {})
        if pack.get(str(gift["id"]), 0) < num * len(receivers):
            return fail(499, "道具数量不足")
        pack[str(gift["id"])] -= num * len(receivers)
    else:
        if coins.get(uid, 0) < gift["price"] * num * len(receivers):
            return fail(402, "余额不足")
        coins[uid] = coins.get(uid, 0) - gift["price"] * num * len(receivers)
    for r in receivers:
        r["capital"] = int(r.get("capital", 0)) + gift["price"] * num
    drawn = collections.Counter(random.choice(gift["chest"]) for _ in range(num)) if p.get("type") == "12" else {}
    if p.get("room_id"):
        room = room_of(state, req)
        for r in receivers:
            state["gift_records"].append({"from": sender["uid"], "to": r["uid"], "gift": gift["name"], "img": gift["img"],
                                          "value": gift["price"], "num": num, "room_id": room["room_id"],
                                          "pk_team": pk_team(room, r["uid"])})
            room["mike"][str(r["uid"])] = room["mike"].get(str(r["uid"]), 0) + gift["price"] * num
        announce(state, room, sender, gift, num, receivers)
        tell_mike(state, room, sender)
        tell_hat(state, room, sender)
    return ok({"balance": str(coins.get(uid, 0)),
               "rewards": [dict(voice_gift(gift_of(state, gid)), number=n) for gid, n in drawn.items()]})


def announce(state, room, sender, gift, num, receivers):
    """The room's gift message (GIFT_MANY_PEOPLE) from the sender to every member of the room's IM
    group, as the app's server sends it: the rooms show it on the public screen and animate it."""
    user = lambda u: {"uid": u["uid"], "nickname": u["nickname"], "avatar": u["avatar"]}
    tell_room(state, room, sender, {"userAction": 6, "giftBean": dict(voice_gift(gift), giftNum=num, cid=gift.get("cid", "")),
                                    "msg": {"chatId": room["room_id"], "roomId": room["room_id"], "content": "",
                                            "fromUserInfo": user(sender), "toUsers": [user(r) for r in receivers]}}, "gift")


def guard_info(state, req):
    room, user = room_of(state, req), find_user(state, uid=req.params.get("uid", ""))
    if room is None or user is None:
        return fail(400, "参数错误")
    guards, now = state["guards"].get(room["room_id"], {}), int(time.time())
    host = find_user(state, uid=room["host_uid"])

    def row(uid, expire):
        u = find_user(state, uid=uid)
        return {"user_id": str(u["uid"]), "nickname": u["nickname"], "face": u["avatar"],
                "grade": int(u.get("level", 0) or 0), "intimacy": 0, "expire_time": expire}
    mine = guards.get(str(user["uid"]), 0)
    return ok({"mic_list": [row(u, e) for u, e in guards.items() if e > now],
               "user_info": {"identity": 1 if user["uid"] == room["host_uid"] else 0,
                             "grade": int(user.get("level", 0) or 0), "guard": 1 if mine > now else 0,
                             "expire_time": mine, "intimacy": 0},
               "master_info": {"face": host["avatar"], "nickname": host["nickname"]},
               "category_list": [{k: plan[k] for k in ("id", "name", "price")} for plan in state["guard_plans"]]})


def open_guard(state, req):
    """POST /guard/openGuard: the plan's price in diamonds extends the guard by its days; 402 when short."""
    room, user = room_of(state, req), find_user(state, uid=req.params.get("uid", ""))
    plan = next((x for x in state["guard_plans"] if str(x["id"]) == req.params.get("grid_id")), None)
    if room is None or user is None or plan is None:
        return fail(400, "参数错误")
    uid, coins = str(user["uid"]), state["voice_coins"]
    if coins.get(uid, 0) < plan["price"]:
        return fail(402, "余额不足")
    coins[uid] = coins.get(uid, 0) - plan["price"]
    guards = state["guards"].setdefault(room["room_id"], {})
    guards[uid] = max(guards.get(uid, 0), int(time.time())) + plan["days"] * 86400
    return ok({"expire_time": guards[uid]})


ROUTES = {
    ("POST", "/voice/giftList"): voice_gift_list,
    ("POST", "/voice/packGifts"): voice_pack,
    ("POST", "/voice/maiweiInfo"): voice_wallet,
    ("POST", "/voice/sendGift"): voice_send_gift,
    ("POST", "/guard/guardInfo"): guard_info,
    ("POST", "/guard/openGuard"): open_guard,
    ("POST", "/live/buygrab"): buy_grab,
    ("POST", "/live/myCoin"): my_coin,
    ("POST", "/live/myCapital"): my_capital,
    ("POST", "/live/rucksack"): rucksack,
}
