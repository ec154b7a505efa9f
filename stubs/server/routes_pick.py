# Stub server routes of supporting a goddess (PickGoddessDialog, PickGoddessViewModel): four goddesses,
# two prices, support tickets, the month's rank of rewards and each user's rewards. The state is
# state["pick_goddess"]: names (goddesses 1 to 4), prices [{id, price}], tickets {uid: [ticket_1,
# ticket_2]}, picks [{uid, goddess, count, coin}] (this round's supports) and awards [{uid, goddess,
# amount, day, reminded}] (rewards of settled rounds). A support spends a ticket of its price when the
# user has one, else price x count coins (routes_mine.profile); its value counts either way.
import time

from routes_mine import profile
from server import current_user, fail, ok


def _pick(state):
    return state["pick_goddess"]


def _summary(pick, goddess, uid):
    rows = [p for p in pick["picks"] if p["goddess"] == goddess]
    return {"people": len(set(p["uid"] for p in rows)), "num": sum(p["count"] for p in rows),
            "coin": str(sum(p["coin"] for p in rows if p["uid"] == uid))}


def _tickets(pick, uid):
    return pick["tickets"].setdefault(uid, [0, 0])


def page(state, req):
    """POST /live/pickGoddessPage: each goddess's supporters and supports with the user's own coins,
    the prices and the user's tickets."""
    me = current_user(state, req)
    if me is None:
        return fail(401, "登录已失效，请重新登录")
    pick, uid = _pick(state), str(me["uid"])
    tickets = _tickets(pick, uid)
    return ok({"pickNumList": [_summary(pick, g, uid) for g in range(1, 5)], "priceList": pick["prices"],
               "supportTickets": {"ticket_1": tickets[0], "ticket_2": tickets[1]}})


def pick_goddess(state, req):
    """POST /live/pickGoddess: supports goddess pickType count times at price id."""
    me = current_user(state, req)
    if me is None:
        return fail(401, "登录已失效，请重新登录")
    pick, uid, p = _pick(state), str(me["uid"]), req.params
    goddess, count = int(p.get("pickType", 0)), max(int(p.get("count", 1)), 1)
    price = next((x for x in pick["prices"] if str(x["id"]) == str(p.get("id"))), None)
    if price is None or not 1 <= goddess <= 4:
        return fail(400, "参数错误")
    tickets, slot = _tickets(pick, uid), pick["prices"].index(price)
    if tickets[slot] >= count:
        tickets[slot] -= count
    else:
        wallet = profile(state, me)
        if wallet["coin"] < price["price"] * count:
            return fail(502, "金币不足，请先充值")
        wallet["coin"] -= price["price"] * count
    pick["picks"].append({"uid": uid, "goddess": goddess, "count": count, "coin": price["price"] * count})
    summary = _summary(pick, goddess, uid)
    return ok({"goddess": goddess, "support_people": summary["people"], "support_num": summary["num"],
               "total_coin": summary["coin"], "ticket1_num": tickets[0], "ticket2_num": tickets[1]})


def month_list(state, req):
    """POST /live/pickGoddessMonthList: this month's rewards summed by user, most coins first."""
    pick, month, rows = _pick(state), time.strftime("%Y-%m"), {}
    for award in pick["awards"]:
        if award["day"].startswith(month):
            row = rows.setdefault(award["uid"], {"uid": award["uid"], "cnt": 0, "coin": 0})
            row["cnt"] += 1
            row["coin"] += award["amount"]
    ranked = sorted(rows.values(), key=lambda r: -r["coin"])
    for row in ranked:
        user = next((u for u in state["users"] if str(u["uid"]) == row["uid"]), {})
        row.update(nickname=user.get("nickname", ""), coin=str(row["coin"]))
    return {"code": 200, "message": "success", "data": ranked}


def record(state, req):
    """POST /live/pickGoddessRecord: the user's rewards, newest first."""
    me = current_user(state, req)
    if me is None:
        return fail(401, "登录已失效，请重新登录")
    pick = _pick(state)
    rows = [{"goddess_name": pick["names"][a["goddess"] - 1], "day": a["day"], "amount": str(a["amount"])}
            for a in pick["awards"] if a["uid"] == str(me["uid"])]
    return {"code": 200, "message": "success", "data": sorted(rows, key=lambda r: r["day"], reverse=True)}


def is_pick_award(state, req):
    """POST /live/isPickAward: the user's first reward not yet shown (is_pick 1), marked shown."""
    me = current_user(state, req)
    if me is None:
        return fail(401, "登录已失效，请重新登录")
    pick = _pick(state)
    award = next((a for a in pick["awards"] if a["uid"] == str(me["uid"]) and not a["reminded"]), None)
    if award is None:
        return ok({"is_pick": 0})
    award["reminded"] = True
    return ok({"is_pick": 1, "goddess_name": pick["names"][award["goddess"] - 1], "amount": str(award["amount"])})


ROUTES = {
    ("POST", "/live/pickGoddessPage"): page,
    ("POST", "/live/pickGoddess"): pick_goddess,
    ("POST", "/live/pickGoddessMonthList"): month_list,
    ("POST", "/live/pickGoddessRecord"): record,
    ("POST", "/live/isPickAward"): is_pick_award,
}
