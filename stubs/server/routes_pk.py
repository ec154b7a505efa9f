# Stub server routes of the video room's PK (RoomService.pkMatchList / pkEnterRoomData). The rooms
# are state["home_rooms"] (routes_home): a room's pk_uid is the anchor it is in PK with (0: none),
# pk_score its peak-race points, pk_level its tier, and "pk_battle" the scores of a running PK
# ({"score", "other_score", "length" seconds, "min_contribution"}; its end is set on first read).
# Viewers' shells are what they gave the anchor (state["gift_records"]).
import time

from routes_home import live_model, room_of
from server import fail, find_user, ok

BLANK = {"avatar": "", "nickname": "", "uid": "", "score": "0"}


def _viewers(state, uid):
    """The three viewers who gave anchor uid most, blank places after them."""
    totals = {}
    for r in state["gift_records"]:
        if str(r["to"]) == str(uid):
            totals[str(r["from"])] = totals.get(str(r["from"]), 0) + r["value"] * r["num"]
    rows = []
    for sender, shell in sorted(totals.items(), key=lambda kv: -kv[1])[:3]:
        user = find_user(state, uid=int(sender))
        rows.append({"avatar": user["avatar"], "nickname": user["nickname"], "shell": str(shell)})
    return rows + [{"avatar": "", "nickname": "", "shell": ""}] * (3 - len(rows))


def match_list(state, req):
    """POST /live/pkMatchList: the anchors with peak-race points, most first; the first three
    places are always there (blank when no anchor holds them)."""
    rooms = sorted((r for r in state["home_rooms"] if r["pk_score"] > 0), key=lambda r: -r["pk_score"])
    rows = []
    for room in rooms:
        host = find_user(state, uid=room["host_uid"])
        rows.append({"avatar": host["avatar"], "nickname": host["nickname"], "uid": str(host["uid"]),
                     "score": str(room["pk_score"]), "list": _viewers(state, host["uid"])})
    while len(rows) < 3:
        rows.append(dict(BLANK, list=_viewers(state, "")))
    return {"code": 200, "message": "success", "data": rows}


def enter_room_data(state, req):
    """POST /live/pkEnterRoomData: the PK running in room rid, as the PK start message gives it
    (this room's anchor on the r side); pk_grab_time is the seconds left."""
    room = room_of(state, req.params.get("rid", ""))
    if room is None or not room["pk_uid"] or "pk_battle" not in room:
        return fail(404, "当前没有PK")
    battle = room["pk_battle"]
    if not battle.get("end"):
        battle["end"] = int(time.time()) + battle["length"]
    left = battle["end"] - int(time.time())
    if left <= 0:
        return fail(404, "当前没有PK")
    other = next((r for r in state["home_rooms"] if r["host_uid"] == room["pk_uid"]), None)
    return ok({"is_new_pk": 1, "pk_grab_time": left, "minContribution": battle["min_contribution"],
               "ruid": str(room["host_uid"]), "suid": str(room["pk_uid"]),
               "rLevel": room["pk_level"], "rScore": battle["score"],
               "sLevel": other["pk_level"] if other else 0, "sScore": battle["other_score"]})


def pk_stream(state, req):
    """POST /live/pKsteamurl: the streams of the PK in room auid (the video room passes its id):
    rplayUrl this room's, splayUrl the other anchor's, as routes_home's live_model gives them."""
    room = room_of(state, req.params.get("auid", ""))
    other = room and next((r for r in state["home_rooms"] if r["host_uid"] == room["pk_uid"]), None)
    if other is None or "pk_battle" not in room:
        return fail(404, "当前没有PK")
    return ok({"is_new_pk": 1, "suid": room["pk_uid"], "rplayUrl": live_model(state, room, req.base)["steamurl"],
               "splayUrl": live_model(state, other, req.base)["steamurl"]})


ROUTES = {
    ("POST", "/live/pkMatchList"): match_list,
    ("POST", "/live/pkEnterRoomData"): enter_room_data,
    ("POST", "/live/pKsteamurl"): pk_stream,
}
