# Stub server routes of the voice room's "more" sheet (RoomVm clearPublicChat, closeChat, reportChat):
# the public chat's clear and open/close, and reports kept in state["reports"] (the video room's store).
from routes_voice import admin
from server import current_user, fail, ok


@admin
def chat_report(state, req, user, room):
    """POST /voice/chatReport: a host or manager clears the public chat (the clients clear their copies)."""
    return ok({})


@admin
def set_chat_status(state, req, user, room):
    """POST /voice/setChatStatus: status 1 closes the public chat, anything else opens it."""
    room["chat_closed"] = req.params.get("status") == "1"
    return ok({})


def report_chat(state, req):
    """POST /voice/reportChat: uid reports ouid (content: 0 the room, 1 a user) for reason type."""
    if current_user(state, req) is None:
        return fail(401, "登录已失效，请重新登录")
    p = req.params
    if not p.get("type"):
        return fail(400, "请选择举报原因")
    state.setdefault("reports", []).append({"uid": p.get("uid"), "ruid": p.get("ouid"), "reason": p["type"]})
    return ok({})


ROUTES = {
    ("POST", "/voice/chatReport"): chat_report,
    ("POST", "/voice/setChatStatus"): set_chat_status,
    ("POST", "/voice/reportChat"): report_chat,
}
