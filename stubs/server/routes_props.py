# Stub server routes of the video room's props (RoomService.getAllprice / getUseprop): the coin
# prices state["prop_prices"] (barrage: a danmaku, broadcast: a site-wide broadcast, transfer: a
# transfer banner) and using one, which the user's coins (routes_mine.profile) pay.
from routes_mine import profile
from server import fail, find_user, ok


def all_price(state, req):
    """POST /live/allprice: the props' prices."""
    return ok({k: str(v) for k, v in state["prop_prices"].items()})


def use_prop(state, req):
    """POST /live/useprop: uid uses prop field (with text contents) in the room of anchor auid; 502
    when the coins can't pay."""
    p = req.params
    user = find_user(state, uid=p.get("uid", ""))
    price = state["prop_prices"].get(p.get("field", ""))
    if user is None or price is None or not p.get("contents"):
        return fail(400, "参数错误")
    wallet = profile(state, user)
    if wallet["coin"] < price:
        return fail(502, "余额不足")
    wallet["coin"] -= price
    return ok({k: str(v) for k, v in state["prop_prices"].items()})


ROUTES = {
    ("POST", "/live/allprice"): all_price,
    ("POST", "/live/useprop"): use_prop,
}
