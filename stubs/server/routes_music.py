"""Background music: the track library (state["music"]) and each user's own list
(state["music_mine"]: uid -> [track ids])."""

from server import current_user, fail, ok

PAGE_SIZE = 20


def logged_in(fn):
    def handler(state, req):
        user = current_user(state, req)
        if user is None:
            return fail(401, "登录已失效，请重新登录")
        return fn(state, req, user)
    return handler


def mine(state, user):
    return state.setdefault("music_mine", {}).setdefault(str(user["uid"]), [])


def tracks(state, ids):
    return [t for t in state["music"] if t["id"] in ids]


@logged_in
def music_list(state, req, user):
    page = max(int(req.params.get("page", "1") or 1), 1)
    own = tracks(state, mine(state, user))
    return ok(own[(page - 1) * PAGE_SIZE:page * PAGE_SIZE])


@logged_in
def music_search(state, req, user):
    kw = req.params.get("keyword", "").strip()
    return ok([t for t in state["music"] if kw and (kw in t["name"] or kw in t["singer"])])


@logged_in
def music_delete(state, req, user):
    own = mine(state, user)
    tid = int(req.params.get("id", "0") or 0)
    if tid not in own:
        return fail(404, "歌曲不存在")
    own.remove(tid)
    return ok({})


@logged_in
def music_library(state, req, user):
    # type 2: the hot library (all tracks); 3: the tracks this user uploaded
    if req.params.get("type") == "3":
        return ok([t for t in state["music"] if t["uploader"] == user.get("nickname")])
    return ok(list(state["music"]))


ROUTES = {
    ("POST", "/music/list"): music_list,
    ("POST", "/music/search"): music_search,
    ("POST", "/music/delete"): music_delete,
    ("POST", "/music/library"): music_library,
}
