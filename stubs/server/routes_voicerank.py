# Stub server routes for the voice room's rankings (com.quararen.living RankVm): the room's charm and
# contribution lists, the hosts' charm rank and the heart PK rank, all counted from state["gift_records"]
# (who sent whom what) over the rooms of state["voice_rooms"].
from routes_voice import room_of
from server import fail, find_user, ok


def totals(state, side, among=None, room_id=None):
    """Gift value per uid, received (side "to") or sent ("from"), for the uids of among and in room room_id
    if given."""
    out = {}
    for r in state["gift_records"]:
        uid = r[side]
        if (among is None or uid in among) and room_id in (None, r.get("room_id")):
            out[uid] = out.get(uid, 0) + r["value"] * r["num"]
    return sorted(((u, v) for u, v in out.items() if v > 0), key=lambda kv: -kv[1])


def room_rank(state, req):
    """POST /voice/roomRank: type 1 the charm list (received), 2 the contribution list (sent) of the
    room's people (host and those in the room), of the gifts given in this room. rank is the period page
    1..3; the records carry no time, so every period counts them all."""
    room = room_of(state, req)
    if room is None:
        return fail(404, "房间不存在")
    rows = []
    for uid, amount in totals(state, "to" if req.params.get("type") == "1" else "from",
                              set(room["online"]) | {room["host_uid"]}, room["room_id"]):
        u = find_user(state, uid=uid)
        rows.append({"uid": str(uid), "nickname": u["nickname"], "avatar": u["avatar"], "level": u["level"],
                     "sex": u["sex"], "amount": str(amount)})
    return ok({"list": rows})


def anchor_row(state, uid, amount, place):
    u = find_user(state, uid=uid)
    room = next((r for r in state["voice_rooms"] if r["host_uid"] == uid and not r["closed"]), None)
    return {"user_id": uid, "nickname": u["nickname"], "face": u["avatar"], "gender": u["sex"],
            "earning_total": str(amount), "nip": place, "room_status": room is not None,
            "room_id": int(room["room_id"]) if room else 0}


def anchor_charm_rank(state, req):
    """POST /voice/anchorCharmRank: the voice rooms' hosts by what they received; anchor is host_uid's
    row with his place (nip 0 when he has none). date_type picks the period; the records carry no
    time, so every period counts them all."""
    host = find_user(state, uid=req.params.get("host_uid", ""))
    if host is None:
        return fail(404, "用户不存在")
    hosts = {r["host_uid"] for r in state["voice_rooms"]}
    rows = [anchor_row(state, uid, amount, i + 1) for i, (uid, amount) in enumerate(totals(state, "to", hosts))]
    anchor = next((r for r in rows if r["user_id"] == host["uid"]), None) or anchor_row(state, host["uid"], 0, 0)
    return ok({"list": rows, "anchor": anchor})


def heart_pk_rank(state, req):
    """POST /voice/heartPkRank: who gave the most (score = gift value): in host_uid's room with a heart
    PK, to its red team (type 1), its blue team (2) or either (3) during the PK; else to host_uid."""
    host = find_user(state, uid=req.params.get("host_uid", ""))
    if host is None:
        return fail(404, "用户不存在")
    room, kind = next((r for r in state["voice_rooms"] if r["host_uid"] == host["uid"] and r.get("pk")), None), req.params.get("type")
    out = {}
    for r in state["gift_records"]:
        if (r["to"] == host["uid"] if room is None else
                r.get("room_id") == room["room_id"] and r.get("pk_team") and kind in ("3", str(r["pk_team"]))):
            out[r["from"]] = out.get(r["from"], 0) + r["value"] * r["num"]
    rows = []
    for uid, score in sorted(out.items(), key=lambda kv: -kv[1]):
        u = find_user(state, uid=uid)
        rows.append({"uid": str(uid), "nickname": u["nickname"], "head_url": u["avatar"], "score": str(score)})
    return ok(rows)


ROUTES = {
    ("POST", "/voice/roomRank"): room_rank,
    ("POST", "/voice/anchorCharmRank"): anchor_charm_rank,
    ("POST", "/voice/heartPkRank"): heart_pk_rank,
}
