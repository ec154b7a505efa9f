# Stub server routes of the voice room's "more" sheet (RoomVm clearPublicChat, closeChat): the public
# chat's clear and open/close. The app tells the room of the open/close (CLOSE_CHAT / OPEN_CHAT) itself,
# which the IM group hands to all but the sender: the server tells the sender's own room.
from routes_voice import admin, tell_room, user_info
from server import ok

# The room messages (MsgType) of the public chat closing and opening.
CLOSE_CHAT, OPEN_CHAT = 29, 30


@admin
def chat_report(state, req, user, room):
    """POST /voice/chatReport: a host or manager clears the public chat (the clients clear their copies)."""
    return ok({})


@admin
def set_chat_status(state, req, user, room):
    """POST /voice/setChatStatus: status 1 closes the public chat, anything else opens it."""
    room["chat_closed"] = req.params.get("status") == "1"
    info = user_info(state, room, user["uid"])
    tell_room(state, room, info, {"userAction": CLOSE_CHAT if room["chat_closed"] else OPEN_CHAT, "msg": {
        "chatId": room["room_id"], "roomId": room["room_id"], "fromUserInfo": info,
        "content": info["nickname"] + ("关闭了公屏聊天" if room["chat_closed"] else "开启了公屏聊天")}}, "chat_status", user["uid"])
    return ok({})


ROUTES = {
    ("POST", "/voice/chatReport"): chat_report,
    ("POST", "/voice/setChatStatus"): set_chat_status,
}
