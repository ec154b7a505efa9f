# Stub server routes of the voice room's "more" sheet (RoomVm clearPublicChat, closeChat): the public
# chat's clear and open/close.
from routes_voice import admin
from server import ok


@admin
def chat_report(state, req, user, room):
    """POST /voice/chatReport: a host or manager clears the public chat (the clients clear their copies)."""
    return ok({})


@admin
def set_chat_status(state, req, user, room):
    """POST /voice/setChatStatus: status 1 closes the public chat, anything else opens it."""
    room["chat_closed"] = req.params.get("status") == "1"
    return ok({})


ROUTES = {
    ("POST", "/voice/chatReport"): chat_report,
    ("POST", "/voice/setChatStatus"): set_chat_status,
}
