# Stub server routes for the voice rankings (TabService /voice/chat/rank), built from the same
# "gift_records" as the rankings of routes_social.
from types import SimpleNamespace

import routes_social
from server import ok

PAGE = 20


def voice_rank(state, req):
    """POST /voice/chat/rank: type 1 the charm list (what users received), 2 the contribution
    list (what they sent); posi is the page, from 0."""
    side = SimpleNamespace(params={"type": "consume" if req.params.get("type") == "1" else "recharge"})
    rows = routes_social.ranking(state, side)["data"]
    posi = int(req.params.get("posi") or 0)
    return ok({"list": rows[posi * PAGE:(posi + 1) * PAGE]})


ROUTES = {
    ("POST", "/voice/chat/rank"): voice_rank,
}
