# Stub server routes for moments (TabService, TabMenuService.newPubMoment, NewUploadMomentHelper):
# the feed newest first and paged, like/unlike, publishing text or uploaded photos / one video.
# New moments wait for review: their author sees them in the feed, other users once passed.
# The seed's video moment names a plain picture this server draws as its video (no video can be had
# here): the feed's video row draws its cover from that address.
import time

from server import fail, find_user, ok

PAGE_SIZE = 10


def _visible(moment, uid):
    return moment["status"] == "pass" or str(moment["uid"]) == str(uid)


def _file_url(req, file_id):
    """An uploaded file's address; a seed moment names its file by a full address instead."""
    return file_id if "://" in file_id else "%smoment/file?f=%s" % (req.base, file_id)


def _item(state, req, moment, uid):
    """The DynamicBean fields: type "1" pictures/text (img the first picture), "2" video (content)."""
    user = find_user(state, uid=moment["uid"]) or {}
    photos = [_file_url(req, f) for f in moment["photos"]]
    return {"id": str(moment["id"]), "avatar": user.get("avatar", ""), "nickname": user.get("nickname", ""),
            "point": str(len(moment["likers"])), "is_point": 1 if str(uid) in moment["likers"] else 2,
            "type": "2" if moment["video"] else "1", "sign": moment["content"],
            "img": photos[0] if photos else "", "imgs": photos,
            "content": _file_url(req, moment["video"]) if moment["video"] else "",
            "cover": _file_url(req, moment["cover"]) if moment["cover"] else "", "status": moment["status"],
            "time": moment["time"]}


def feed(state, req):
    """POST /allactivity/MT_dynamic_content (uid, page from 1, type): one page, newest first; npi is
    the next page or -1."""
    uid = req.params.get("uid", "")
    page = max(int(req.params.get("page") or 1), 1)
    moments = [m for m in reversed(state["moments"]) if _visible(m, uid)]
    chunk = moments[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]
    npi = page + 1 if page * PAGE_SIZE < len(moments) else -1
    return {"code": 200, "message": "success", "data": [_item(state, req, m, uid) for m in chunk],
            "npi": npi, "total": "1" if page == 1 else "0"}


def point(state, req):
    """POST /allactivity/JL_dynamic_point (uid, id, type 1 like / 2 unlike)."""
    uid = req.params.get("uid", "")
    if find_user(state, uid=uid) is None:
        return fail(401, "请先登录")
    moment = next((m for m in state["moments"] if str(m["id"]) == req.params.get("id")), None)
    if moment is None:
        return fail(404, "动态不存在")
    if req.params.get("type") == "2":
        if uid in moment["likers"]:
            moment["likers"].remove(uid)
    elif uid not in moment["likers"]:
        moment["likers"].append(uid)
    return ok({"point": str(len(moment["likers"]))})


def _new_moment(state, uid, content, photos=(), video="", cover=""):
    moment_id = state["next_moment_id"]
    state["next_moment_id"] = moment_id + 1
    moment = {"id": moment_id, "uid": int(uid), "content": content, "photos": list(photos), "video": video,
              "cover": cover, "likers": [], "status": "review", "time": int(time.time())}
    state["moments"].append(moment)
    return moment


def _store_file(state, data):
    file_id = "f%d" % (len(state["moment_files"]) + 1)
    state["moment_files"][file_id] = data
    return file_id


def publish_text(state, req):
    """POST /App/pubMoment (app, uid, content, pubSec): a text moment."""
    uid = req.params.get("uid", "")
    if find_user(state, uid=uid) is None:
        return fail(401, "请先登录")
    if not req.params.get("content", "").strip():
        return fail(400, "请输入您要发送的动态")
    return ok({"id": str(_new_moment(state, uid, req.params["content"])["id"])})


def put_moment(state, req):
    """POST /App/putMoment multipart (app, uid, content, mine_type 1 with photo[] up to 9, 2 with
    video[] = the video then its cover)."""
    uid = req.params.get("uid", "")
    if find_user(state, uid=uid) is None:
        return fail(401, "请先登录")
    mine_type = req.params.get("mine_type")
    if mine_type == "1":
        photos = [data for name, data in req.parts if name == "photo[]"]
        if not 1 <= len(photos) <= 9:
            return fail(400, "请选择1到9张图片")
        moment = _new_moment(state, uid, req.params.get("content", ""), [_store_file(state, p) for p in photos])
    elif mine_type == "2":
        files = [data for name, data in req.parts if name == "video[]"]
        if not files:
            return fail(400, "请选择视频")
        cover = _store_file(state, files[1]) if len(files) > 1 else ""
        moment = _new_moment(state, uid, req.params.get("content", ""), video=_store_file(state, files[0]), cover=cover)
    else:
        return fail(400, "mine_type 错误")
    return ok({"id": str(moment["id"])})


def moment_file(state, req):
    """GET /moment/file?f=ID: an uploaded picture or video."""
    data = state["moment_files"].get(req.params.get("f", ""))
    return data if data is not None else fail(404, "文件不存在")


ROUTES = {
    ("POST", "/allactivity/MT_dynamic_content"): feed,
    ("POST", "/allactivity/JL_dynamic_point"): point,
    ("POST", "/App/pubMoment"): publish_text,
    ("POST", "/App/putMoment"): put_moment,
    ("GET", "/moment/file"): moment_file,
}
