# Stub server routes for sending gifts in the video room (com.galmeto RoomService through
# RoomReposity): send a gift (the sender's coins pay price x num and the receiver's capital gets
# it; a backpack gift spends the pack instead), the sender's coins, the receiver's capital and the
# backpack. Gifts are state["gifts"] (the list /live/giftList serves); coins are the Mine-tab
# profile's "coin" (routes_mine.profile); capital is the user record's "capital"; packs are
# state["gift_packs"] = {uid: {gift id: count}}.
from routes_mine import profile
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
    return ok({"coin": str(profile(state, user)["coin"])}) if user else fail(400, "用户不存在")


def my_capital(state, req):
    user = find_user(state, uid=req.params.get("uid", ""))
    return ok({"capital": str(user.get("capital", 0))}) if user else fail(400, "用户不存在")


def rucksack(state, req):
    pack = state["gift_packs"].get(req.params.get("uid", ""), {})
    return ok({"prop": [dict(gift_of(state, gid), num=n) for gid, n in pack.items() if n > 0]})


ROUTES = {
    ("POST", "/live/buygrab"): buy_grab,
    ("POST", "/live/myCoin"): my_coin,
    ("POST", "/live/myCapital"): my_capital,
    ("POST", "/live/rucksack"): rucksack,
}
