# Stub server route of the single-dog game's ranking (NoSingleDogRankDialog): state["dog_rank"] holds
# [{uid, pairs}], the pairs each player has made; the list is served most pairs first, a page at a time.
from server import find_user, ok


def dog_game_list(state, req):
    """POST /live/dogGameList: page (from 1) of pageSize rows."""
    page, size = max(int(req.params.get("page", 1)), 1), max(int(req.params.get("pageSize", 20)), 1)
    rows = []
    for row in sorted(state["dog_rank"], key=lambda r: -r["pairs"])[(page - 1) * size:page * size]:
        user = find_user(state, uid=row["uid"]) or {}
        rows.append({"uid": row["uid"], "avatar": user.get("avatar", ""), "nickname": user.get("nickname", ""),
                     "pairs": row["pairs"]})
    return ok({"list": rows})


ROUTES = {
    ("POST", "/live/dogGameList"): dog_game_list,
}
