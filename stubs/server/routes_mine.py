# Stub server routes for the Mine tab and profile editing (MineService, EditInfoService, the
# avatar and voice-sign uploads): the signed-in user's info, profile, career, interest tags, voice
# sign, level, gift detail and title cards, all read from and written to state. A seed user's
# avatar (data.json) is a picture this server draws: a square of the user's own colour; the seed's
# other pictures (banners, gifts, a video, emoji) are squares of the colour their address names.
import struct
import zlib

from server import current_user, fail, find_user, ok

PAGE = 10


def me(state, req):
    """The signed-in user (by token); the uid, when sent, must be theirs."""
    user, uid = current_user(state, req), req.params.get("uid", "")
    return None if user is None or (uid and uid != str(user["uid"])) else user


def profile(state, user):
    """The user's Mine-tab record in state["mine"]["profiles"], made on first use."""
    return state["mine"]["profiles"].setdefault(str(user["uid"]), {
        "sign": "", "avatarstatus": 0, "province": "", "city": "", "occupation": "", "coin": 0,
        "exp": 0, "charm_level": 1, "charm_exp": 0, "tags": [], "voice": None, "label": 0})


def counts(state, uid):
    follows = state["follows"]
    return (sum(1 for f in follows if f[0] == str(uid)), sum(1 for f in follows if f[1] == str(uid)))


def user_info(state, req):
    """POST /q100/settingcenter: the UserInfoModel of the signed-in user."""
    user = me(state, req)
    if user is None:
        return fail(401, "登录已失效，请重新登录")
    p = profile(state, user)
    concern, fans = counts(state, user["uid"])
    voice = p["voice"] or {}
    return ok({"uid": user["uid"], "nickname": user["nickname"], "avatar": user["avatar"], "sex": str(user["sex"]),
               "level": str(user["level"]), "charm_level": str(p["charm_level"]), "sign": p["sign"],
               "avatarstatus": p["avatarstatus"], "coin": str(p["coin"]), "concern": str(concern), "fans": str(fans),
               "vip_level": str(user.get("vip_level", 0)), "is_tourist": user["is_tourist"], "token": user["token"],
               "city": p["city"], "occupation": p["occupation"], "yy_sign": voice.get("url", "")})


def mult_info(state, req):
    """POST /q100/getMultInfo: the editable profile."""
    user = me(state, req)
    if user is None:
        return fail(401, "登录已失效，请重新登录")
    p = profile(state, user)
    return ok({"nickname": user["nickname"], "avatar": user["avatar"], "age": str(user["age"]),
               "sex": str(user["sex"]), "level": str(user["level"]), "sign": p["sign"],
               "avatarstatus": p["avatarstatus"], "province": p["province"], "city": p["city"]})


def update_user_info(state, req):
    """POST /q100/updateUserInfo: a new avatar (multipart file "avatar") or the profile fields."""
    user = me(state, req)
    if user is None:
        return fail(401, "登录已失效，请重新登录")
    p = profile(state, user)
    if "avatar" in req.files:
        data = req.files["avatar"]
        if not data:
            return fail(400, "头像文件为空")
        uploads = state["mine"]["uploads"]
        name = "avatar/%d_%d.jpg" % (user["uid"], len(uploads) + 1)
        uploads[name] = data
        user["avatar"] = req.base + name
        return ok({"avatar": user["avatar"]})
    nickname = req.params.get("nickname", "").strip()
    if not nickname:
        return fail(400, "昵称不能为空")
    if len(req.params.get("sign", "")) > 50:
        return fail(400, "签名只能50字以内")
    user["nickname"] = nickname
    p["sign"] = req.params.get("sign", "")
    for key in ("age", "sex"):
        if req.params.get(key, "").isdigit():
            user[key] = int(req.params[key])
    p["province"], p["city"] = req.params.get("province", p["province"]), req.params.get("city", p["city"])
    return ok()


def occupations(state, req):
    """POST /q100/getOccupationList: careers by first level."""
    return ok([{"text": o["text"], "select": 0, "list": o["list"]} for o in state["mine"]["occupations"]])


def interest_tags(state, req):
    """POST /q100/getUserInterestTag: the tag categories, the user's own marked is_select 1."""
    user = me(state, req)
    if user is None:
        return fail(401, "登录已失效，请重新登录")
    chosen = set(profile(state, user)["tags"])
    return ok([{"tag_name": c["tag_name"], "list": [{"id": t["id"], "tag_name": t["tag_name"], "isBigTag": 0,
                                                     "is_select": 1 if t["id"] in chosen else 0} for t in c["list"]]}
               for c in state["mine"]["interest_tags"]])


def update_interest_tags(state, req):
    """POST /q100/updateUserInterestTag: tag_ids, comma separated; unknown ids are refused."""
    user = me(state, req)
    if user is None:
        return fail(401, "登录已失效，请重新登录")
    known = {t["id"] for c in state["mine"]["interest_tags"] for t in c["list"]}
    ids = [int(i) for i in req.params.get("tag_ids", "").split(",") if i.strip().isdigit()]
    if any(i not in known for i in ids):
        return fail(400, "标签不存在")
    profile(state, user)["tags"] = ids
    return ok()


def yy_sign(state, req):
    """POST /media/getYYSign: texts to read for a voice sign."""
    return ok(state["mine"]["yy_signs"])


def upload_media(state, req):
    """POST /media/uploadUserMedia: type 2 is the voice sign (file media[], seconds)."""
    user = me(state, req)
    if user is None:
        return fail(401, "登录已失效，请重新登录")
    data = req.files.get("media[]")
    if req.params.get("type") != "2" or not data:
        return fail(400, "上传失败")
    uploads = state["mine"]["uploads"]
    name = "voice/%d_%d.mp4" % (user["uid"], len(uploads) + 1)
    uploads[name] = data
    profile(state, user)["voice"] = {"url": req.base + name, "seconds": int(req.params.get("seconds", "0") or 0)}
    return ok({"url": req.base + name})


def delete_media(state, req):
    """POST /media/deleteUserMedia: type 2 removes the voice sign."""
    user = me(state, req)
    if user is None:
        return fail(401, "登录已失效，请重新登录")
    if req.params.get("type") == "2":
        profile(state, user)["voice"] = None
    return ok()


def level_info(state, req):
    """POST /q100/ulevel: wealth and charm level with exp and the exp still needed."""
    user = find_user(state, uid=req.params.get("uid", "")) if req.params.get("uid") else me(state, req)
    if user is None:
        return fail(404, "用户不存在")
    p, step = profile(state, user), state["mine"]["level_step"]
    return ok({"avatar": user["avatar"], "lev": str(user["level"]), "exp": str(p["exp"]),
               "nextexp": str(user["level"] * step - p["exp"]), "charm_lev": str(p["charm_level"]),
               "charm_exp": str(p["charm_exp"]), "charm_nextexp": str(p["charm_level"] * step - p["charm_exp"])})


def gift_detail(state, req):
    """POST /q100/gift_detail: type 1 gifts received, else sent; totals and one page of rows."""
    user = me(state, req)
    if user is None:
        return fail(401, "登录已失效，请重新登录")
    received = req.params.get("type") == "1"
    mine = [g for g in state["mine"]["gift_records"] if g["to_uid" if received else "uid"] == user["uid"]]
    page = max(int(req.params.get("page", "1") or 1), 1)
    rows = mine[(page - 1) * PAGE:page * PAGE]
    other = lambda g: find_user(state, uid=g["uid" if received else "to_uid"]) or {}
    result = ok({"grab_num": str(sum(g["num"] for g in mine)), "price_num": str(sum(g["num"] * g["price"] for g in mine)),
                 "list": [{"avatar": other(g).get("avatar", ""), "nickname": other(g).get("nickname", ""),
                           "uid": str(g["uid" if received else "to_uid"]), "grab_name": g["grab_name"],
                           "num": str(g["num"]), "price": str(g["num"] * g["price"]), "time": g["time"]} for g in rows]})
    result["npi"] = page + 1 if page * PAGE < len(mine) else -1
    return result


def label_list(state, req):
    """POST /q100/userLabelList: every title card, with the user's obtained and worn ones marked."""
    user = me(state, req)
    if user is None:
        return fail(401, "登录已失效，请重新登录")
    p = profile(state, user)
    return ok([{"lid": l["lid"], "title": l["title"], "periods_text": l["periods_text"], "avatar": l["avatar"],
                "is_get": 1 if user["uid"] in l["owners"] else 0, "is_use": 1 if p["label"] == l["lid"] else 0}
               for l in state["mine"]["labels"]])


def use_label(state, req):
    """POST /q100/useLabel: wear an obtained card (is_cancel 0) or take the worn one off (1)."""
    user = me(state, req)
    if user is None:
        return fail(401, "登录已失效，请重新登录")
    lid = int(req.params.get("lid", "0") or 0)
    label = next((l for l in state["mine"]["labels"] if l["lid"] == lid), None)
    if label is None or user["uid"] not in label["owners"]:
        return fail(400, "尚未获得该称号")
    p = profile(state, user)
    p["label"] = 0 if req.params.get("is_cancel") == "1" else lid
    return ok()


def _png(rgb):
    """A 32x32 PNG of the one colour rgb (three bytes)."""
    rows = (b"\0" + bytes(rgb) * 32) * 32

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 32, 32, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def avatar(state, req):
    """GET /avatar?uid=N: user N's seed picture, a 32x32 PNG of one colour made from the uid."""
    user = find_user(state, uid=req.params.get("uid", ""))
    if user is None:
        return fail(404, "用户不存在")
    uid = user["uid"]
    return _png((uid * 67 % 200 + 40, uid * 151 % 200 + 40, uid * 233 % 200 + 40))


def picture(state, req):
    """GET /picture?color=RRGGBB: a plain picture of that colour (the seed's banners, gifts, video, emoji)."""
    return _png(bytes.fromhex(req.params.get("color", "")))


def upload(state, req):
    """GET /avatar/NAME, /voice/NAME: an uploaded avatar or voice sign, at the address its upload
    answered; None (the server's 404) for one never uploaded."""
    return state["mine"]["uploads"].get(req.path.lstrip("/"))


def statistics(state, req):
    """POST /v4/qiyu/liveListStatistics: a tap report (uid, type, posi), kept in state["statistics"]."""
    state.setdefault("statistics", []).append({k: req.params.get(k, "") for k in ("uid", "type", "posi")})
    return ok(None)


ROUTES = {
    ("GET", "/avatar"): avatar,
    ("GET", "/picture"): picture,
    ("GET", "/avatar/"): upload,
    ("GET", "/voice/"): upload,
    ("POST", "/v4/qiyu/liveListStatistics"): statistics,
    ("POST", "/q100/settingcenter"): user_info,
    ("POST", "/q100/getMultInfo"): mult_info,
    ("POST", "/q100/updateUserInfo"): update_user_info,
    ("POST", "/q100/getOccupationList"): occupations,
    ("POST", "/q100/getUserInterestTag"): interest_tags,
    ("POST", "/q100/updateUserInterestTag"): update_interest_tags,
    ("POST", "/media/getYYSign"): yy_sign,
    ("POST", "/media/uploadUserMedia"): upload_media,
    ("POST", "/media/deleteUserMedia"): delete_media,
    ("POST", "/q100/ulevel"): level_info,
    ("POST", "/q100/gift_detail"): gift_detail,
    ("POST", "/q100/userLabelList"): label_list,
    ("POST", "/q100/useLabel"): use_label,
}
