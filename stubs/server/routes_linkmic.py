# Stub server routes of a viewer's link-mic in the video room (ViewerLiveFragment, LinkMicFragment):
# the request reaches the anchor as a private 91001 line; the viewer gets a push address, says when
# the push is ready to mix (the room hears 91004 with the viewer) and ends the link (the room hears
# 91006). The link is kept on its room (state["home_rooms"]) as room["link_mic"] = {"uid", "state"}.
import json
from types import SimpleNamespace

import routes_im
from routes_home import room_of
from server import fail, find_user, ok


def _line(state, sender, action, msg, **to):
    """A line of userAction with msg, as sender, to a user (receiver=) or a room group (groupID=)."""
    text = json.dumps({"userAction": action, "msg": msg}, ensure_ascii=False)
    routes_im.send(state, SimpleNamespace(params=dict(to, userID=sender, elemType="1", text=text)))


def _linked(state, uid):
    return next((r for r in state["home_rooms"] if r.get("link_mic", {}).get("uid") == uid), None)


def send_request(state, req):
    """POST /live/sendLMRequest: viewer uid asks the anchor of room auid to link mic."""
    uid, room = req.params.get("uid", ""), room_of(state, req.params.get("auid", ""))
    user = find_user(state, uid=uid)
    if room is None or user is None or not room["live"]:
        return fail(400, "主播未开播")
    if room.get("link_mic", {}).get("uid", uid) != uid:
        return fail(400, "主播正在连麦中")
    room["link_mic"] = {"uid": uid, "state": "request"}
    _line(state, "im_" + uid, 91001, {"uid": uid, "nickname": user["nickname"], "avatar": user["avatar"]},
          receiver="im_%s" % room["host_uid"])
    return ok()


def push_url(state, req):
    """POST /live/mypushurl: where uid pushes the stream of their link."""
    uid = req.params.get("uid", "")
    room = _linked(state, uid)
    if room is None:
        return fail(400, "未在连麦中")
    room["link_mic"]["state"] = "push"
    return ok({"pushUrl": "%slive/push/%s" % (req.base, uid)})


def sure_to_mix(state, req):
    """POST /live/linkMicSureToMix: uid's push is up; the room hears the mix (91004) with uid."""
    uid, room = req.params.get("uid", ""), room_of(state, req.params.get("auid", ""))
    if room is None or room.get("link_mic", {}).get("uid") != uid:
        return fail(400, "未在连麦中")
    room["link_mic"]["state"] = "mixed"
    _line(state, "im_%s" % room["host_uid"], 91004, {"uid": uid, "avatar": find_user(state, uid=uid)["avatar"]},
          groupID="im_" + room["rid"])
    return ok()


def end(state, req):
    """POST /live/endLM: uid's link (or request) ends; the room hears 91006."""
    room = _linked(state, req.params.get("uid", ""))
    if room is None:
        return fail(400, "未在连麦中")
    del room["link_mic"]
    _line(state, "im_%s" % room["host_uid"], 91006, {}, groupID="im_" + room["rid"])
    return ok()


ROUTES = {
    ("POST", "/live/sendLMRequest"): send_request,
    ("POST", "/live/mypushurl"): push_url,
    ("POST", "/live/linkMicSureToMix"): sure_to_mix,
    ("POST", "/live/endLM"): end,
}
