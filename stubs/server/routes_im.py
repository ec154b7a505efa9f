"""IM cloud behind the Tencent IM stand-in (stubs/com/tencent/imsdk/v2): login, groups, C2C and group
messages, conversations, read marks, friends and profiles. Clients poll "im/poll" for their events
(new messages, dismissed groups, custom group data). IM user ids end with the app uid; profiles come
from state["users"]; groups listed in state["im_groups"] exist from the start (a live video room's,
"im_" + rid, made by its host; a fan group's chat, "im_<anchor>_fans", with the anchor and the fans)."""
import itertools, re, time

_ids = itertools.count(1)


def _ok(data=None):
    return {"code": 200, "message": "ok", "data": data}


def _err(code, message):
    return {"code": code, "message": message, "data": None}


def _im(state):
    im = state.get("im")
    if im is None:
        im = state["im"] = {"seq": 0, "inbox": {}, "groups": {}, "msgs": [], "read": {}, "deleted": {},
                            "friends": {}}
        for g in state.get("im_groups", []):
            im["groups"][g["groupID"]] = {"owner": "", "notification": None, **g, "members": list(g.get("members", []))}
    return im


def _user(state, user_id):
    m = re.search(r"(\d+)$", user_id or "")
    users = state.get("users", [])
    for u in users.values() if isinstance(users, dict) else users:
        if m and str(u.get("uid")) == m.group(1):
            return u
    return None


def _push(im, user_id, event):
    im["seq"] += 1
    im["inbox"].setdefault(user_id, []).append(dict(event, seq=im["seq"]))


def push_system(state, group_id, data):
    """For other routes: custom data of the app server to every member of a group."""
    im = _im(state)
    for member in im["groups"].get(group_id, {}).get("members", []):
        _push(im, member, {"kind": "system", "groupID": group_id, "data": data})


def login(state, req):
    p = req.params
    u = _user(state, p.get("userID"))
    if not u or not p.get("userSig") or p["userSig"] not in (u.get("sig"), u.get("token")):
        return _err(70001, "userSig invalid")
    return _ok({"seq": _im(state)["seq"]})


def logout(state, req):
    im, user = _im(state), req.params.get("userID")
    for g in im["groups"].values():
        if g.get("groupType") == "AVChatRoom" and user in g["members"]:
            g["members"].remove(user)
    im["inbox"].pop(user, None)
    return _ok()


def poll(state, req):
    im, user = _im(state), req.params.get("userID")
    after = int(req.params.get("after", 0))
    box = [e for e in im["inbox"].get(user, []) if e["seq"] > after]
    im["inbox"][user] = box
    return _ok({"events": box})


def _group(im, gid):
    return im["groups"].get(gid)


def group_create(state, req):
    im, p = _im(state), req.params
    gid = p.get("groupID") or "group_%d" % next(_ids)
    if gid in im["groups"]:
        return _err(10025, "group id already used")
    members = [m for m in p.get("members", "").split(",") if m]
    im["groups"][gid] = {"groupID": gid, "groupType": p.get("groupType", "Work"), "groupName": p.get("groupName", ""),
                         "notification": None, "owner": p["userID"], "members": [p["userID"]] + members}
    return _ok({"groupID": gid})


def group_join(state, req):
    g = _group(_im(state), req.params.get("groupID"))
    if g is None:
        return _err(10010, "group not found")
    if req.params["userID"] not in g["members"]:
        g["members"].append(req.params["userID"])
    return _ok()


def group_quit(state, req):
    g = _group(_im(state), req.params.get("groupID"))
    if g is None:
        return _err(10010, "group not found")
    if req.params["userID"] in g["members"]:
        g["members"].remove(req.params["userID"])
    return _ok()


def group_dismiss(state, req):
    im, p = _im(state), req.params
    g = _group(im, p.get("groupID"))
    if g is None:
        return _err(10010, "group not found")
    if g["owner"] != p["userID"]:
        return _err(10004, "only the owner can dismiss the group")
    del im["groups"][p["groupID"]]
    for member in g["members"]:
        if member != p["userID"]:
            _push(im, member, {"kind": "dismiss", "groupID": p["groupID"], "opUser": p["userID"]})
    return _ok()


def group_info(state, req):
    im = _im(state)
    ids = [i for i in req.params.get("groupIDs", "").split(",") if i in im["groups"]]
    return _ok({"list": [{k: im["groups"][i][k] for k in ("groupID", "groupType", "groupName", "notification")}
                         for i in ids]})


def group_set(state, req):
    p = req.params
    g = _group(_im(state), p.get("groupID"))
    if g is None:
        return _err(10010, "group not found")
    for k in ("groupName", "notification"):
        if k in p:
            g[k] = p[k]
    return _ok()


def send(state, req):
    im, p = _im(state), req.params
    sender, gid = p["userID"], p.get("groupID")
    msg = {k: p[k] for k in ("msgID", "elemType", "text", "data", "cloudCustomData", "url", "duration", "index")
           if k in p}
    msg.update(sender=sender, nickName=(_user(state, sender) or {}).get("nickname", ""),
               timestamp=int(time.time()), elemType=int(p.get("elemType", 1)))
    if gid:
        g = _group(im, gid)
        if g is None:
            return _err(10010, "group not found")
        if sender not in g["members"]:
            return _err(10007, "not a group member")
        msg["groupID"] = gid
        targets = [m for m in g["members"] if m != sender]
    elif p.get("receiver"):
        msg["receiver"] = p["receiver"]
        targets = [p["receiver"]]
    else:
        return _err(6017, "no receiver")
    im["seq"] += 1
    msg["seq"] = im["seq"]
    if not gid or g.get("groupType") != "AVChatRoom":
        im["msgs"].append(msg)
    for t in targets:
        _push(im, t, {"kind": "msg", "msg": msg})
    return _ok(msg)


def upload(state, req):
    """Stores the base64 content of an image or voice file; the url fetches it back."""
    files = _im(state).setdefault("files", [])
    files.append({"name": req.params.get("name", ""), "content": req.params.get("content", "")})
    return _ok({"url": "%sim/file?id=%d" % (req.base, len(files))})


def file(state, req):
    files = _im(state).setdefault("files", [])
    i = int(req.params.get("id", 0))
    return _ok(files[i - 1]) if 0 < i <= len(files) else _err(404, "no such file")


def _conv_id(msg, user):
    if msg.get("groupID"):
        return "group_" + msg["groupID"]
    return "c2c_" + (msg["receiver"] if msg["sender"] == user else msg["sender"])


def _mine(im, user):
    """Stored messages the user takes part in, with their conversation ids."""
    for m in im["msgs"]:
        if m.get("groupID"):
            g = im["groups"].get(m["groupID"])
            if g and user in g["members"]:
                yield _conv_id(m, user), m
        elif user in (m["sender"], m.get("receiver")) and m.get("msgID") not in im.get("hidden", {}).get(user, ()):
            yield _conv_id(m, user), m


def _view(im, msg, user):
    peer_read = (not msg.get("groupID") and msg["sender"] == user
                 and im["read"].get(msg["receiver"], {}).get("c2c_" + user, 0) >= msg["seq"])
    return dict(msg, peerRead=peer_read)


def history(state, req):
    im, p = _im(state), req.params
    user = p["userID"]
    cid = "group_" + p["groupID"] if p.get("groupID") else "c2c_" + p.get("peer", "")
    before = int(p.get("before") or 1 << 62)
    msgs = [m for c, m in _mine(im, user) if c == cid and m["seq"] < before]
    msgs = msgs[::-1][:int(p.get("count", 20))]
    return _ok({"list": [_view(im, m, user) for m in msgs]})


def msg_delete(state, req):
    """Hides the C2C messages msgIDs from the user's own history."""
    im, p = _im(state), req.params
    im.setdefault("hidden", {}).setdefault(p["userID"], []).extend(p.get("msgIDs", "").split(","))
    return _ok()


def read(state, req):
    im, p = _im(state), req.params
    cid = "group_" + p["groupID"] if p.get("groupID") else "c2c_" + p.get("peer", "")
    im["read"].setdefault(p["userID"], {})[cid] = im["seq"]
    return _ok()


def conversations(state, req):
    im, user = _im(state), req.params["userID"]
    convs = {}
    for cid, m in _mine(im, user):
        if m["seq"] <= im["deleted"].get(user, {}).get(cid, 0):
            continue
        c = convs.setdefault(cid, {"conversationID": cid, "unreadCount": 0})
        c["lastMessage"] = _view(im, m, user)
        if m["sender"] != user and m["seq"] > im["read"].get(user, {}).get(cid, 0):
            c["unreadCount"] += 1
    out = []
    for cid, c in convs.items():
        if cid.startswith("group_"):
            g = im["groups"][cid[6:]]
            c.update(type=2, groupID=g["groupID"], showName=g["groupName"])
        else:
            u = _user(state, cid[4:]) or {}
            c.update(type=1, userID=cid[4:], showName=u.get("nickname"), faceUrl=u.get("avatar"))
        out.append(c)
    out.sort(key=lambda c: -c["lastMessage"]["seq"])
    return _ok({"list": out})


def conversation_delete(state, req):
    im, p = _im(state), req.params
    cid = p.get("conversationID", "")
    if not cid.startswith(("c2c_", "group_")):  # the app passes the peer or group id; a user's id is the peer's
        cid = ("group_" if cid in im["groups"] and not _user(state, cid) else "c2c_") + cid
    im["deleted"].setdefault(p["userID"], {})[cid] = im["seq"]
    return _ok()


def users(state, req):
    out = []
    for i in req.params.get("userIDs", "").split(","):
        u = _user(state, i)
        if u:
            out.append({"userID": i, "nickName": u.get("nickname"), "faceUrl": u.get("avatar"),
                        "birthday": int(u.get("uid"))})
    return _ok({"list": out})


def friend_add(state, req):
    im, p = _im(state), req.params
    for a, b in ((p["userID"], p["friendID"]), (p["friendID"], p["userID"])):
        if b not in im["friends"].setdefault(a, []):
            im["friends"][a].append(b)
    return _ok()


def friends(state, req):
    return _ok({"list": _im(state)["friends"].get(req.params["userID"], [])})


def friend_check(state, req):
    im, user = _im(state), req.params["userID"]
    out = []
    for i in req.params.get("userIDs", "").split(","):
        mine = i in im["friends"].get(user, [])
        theirs = user in im["friends"].get(i, [])
        out.append({"userID": i, "resultType": (1 if mine else 0) | (2 if theirs else 0)})
    return _ok({"list": out})


ROUTES = {("POST", "/im/" + path): handler for path, handler in {
    "login": login, "logout": logout, "poll": poll,
    "group/create": group_create, "group/join": group_join, "group/quit": group_quit,
    "group/dismiss": group_dismiss, "group/info": group_info, "group/set": group_set,
    "send": send, "history": history, "read": read, "msg/delete": msg_delete,
    "conversations": conversations, "conversation/delete": conversation_delete, "users": users,
    "friend/add": friend_add, "friends": friends, "friend/check": friend_check,
    "upload": upload,
}.items()}
ROUTES[("GET", "/im/file")] = file
