# Stub server routes of the settings pages (MineService): feedback and reports kept in
# state["feedback"], and the managers of the user's video room (the room's "managers" in
# state["home_rooms"], as routes_room keeps them).
from server import current_user, fail, find_user, ok


def feedback(state, req):
    """POST /q100/feedback: stores the text (type 1 feedback, 2 a report)."""
    user = current_user(state, req)
    if user is None:
        return fail(401, "登录已失效，请重新登录")
    state.setdefault("feedback", []).append({"uid": user["uid"], "type": req.params.get("type", "1"),
                                             "content": req.params.get("content", "")})
    return ok()


def manager_list(state, req):
    """POST /live/roomManagerList: the managers of the signed-in user's video room."""
    user = current_user(state, req)
    if user is None:
        return fail(401, "登录已失效，请重新登录")
    room = next((r for r in state["home_rooms"] if str(r["host_uid"]) == str(user["uid"])), {})
    rows = []
    for uid in room.get("managers", []):
        u = find_user(state, uid=uid) or {}
        rows.append({"uid": int(uid), "nickname": u.get("nickname", ""), "avatar": u.get("avatar", "")})
    return {"code": 200, "message": "success", "data": rows}


ROUTES = {
    ("POST", "/q100/feedback"): feedback,
    ("POST", "/live/roomManagerList"): manager_list,
}
