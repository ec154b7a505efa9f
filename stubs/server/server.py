# Stand-in for the app's HTTP backend (a working replacement on loopback): serves the API the app
# calls, from one in-memory state seeded from data.json. Routes come from every routes_*.py beside
# this file (ROUTES = {(method, path): handler}; handler(state, req) returns the response dict).
# Run: python3 server.py --port N   (N = 0: any free port); the first stdout line is "PORT <n>".
import argparse
import email.parser
import email.policy
import glob
import importlib
import json
import os
import re
import secrets
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from types import SimpleNamespace
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))


# ---- helpers for route modules (the app's CommonParseModel shape) ----

def ok(data=None, message="success"):
    return {"code": 200, "message": message, "data": {} if data is None else data}


def fail(code, message):
    return {"code": code, "message": message, "data": {}}


def new_token():
    return secrets.token_hex(16)


def find_user(state, **fields):
    """The first user whose fields all equal the given values (compared as text)."""
    for user in state["users"]:
        if all(str(user.get(k)) == str(v) for k, v in fields.items()):
            return user
    return None


def request_token(req):
    """The session token the app sends: the AUTHORIZECODE header, else the `token` field."""
    return req.headers.get("AUTHORIZECODE") or req.params.get("token", "")


def current_user(state, req):
    token = request_token(req)
    return find_user(state, token=token) if token else None


# ---- core ----

def load_routes():
    sys.path.insert(0, HERE)
    routes = {}
    for path in sorted(glob.glob(os.path.join(HERE, "routes_*.py"))):
        module = importlib.import_module(os.path.splitext(os.path.basename(path))[0])
        routes.update(module.ROUTES)
    return routes


def parse_body(content_type, body, params, files, parts):
    if content_type.startswith("application/x-www-form-urlencoded"):
        for k, v in parse_qs(body.decode("utf-8"), keep_blank_values=True).items():
            params[k] = v[-1]
    elif content_type.startswith("multipart/form-data"):
        message = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
            b"Content-Type: " + content_type.encode("latin-1") + b"\r\n\r\n" + body)
        for part in message.iter_parts():
            name = part.get_param("name", header="content-disposition")
            payload = part.get_payload(decode=True) or b""
            if part.get_filename() is not None:
                files[name] = payload
                parts.append((name, payload))
            else:
                params[name] = payload.decode("utf-8")


def reset(state, seed):
    """POST /stub/reset (for the tests: each test class starts from the seed data). The IM event
    counter goes on from where it was, so a client still polling hears the events that come next."""
    seq = state.get("im", {}).get("seq", 0)
    state.clear()
    state.update(json.loads(seed))
    if seq:
        importlib.import_module("routes_im")._im(state)["seq"] = seq
    return ok()


def make_handler(state, routes, lock):
    class Handler(BaseHTTPRequestHandler):
        protocol_version = "HTTP/1.1"

        def handle_any(self, method):
            url = urlsplit(self.path)
            path = re.sub("/+", "/", url.path)
            params, files, parts = {}, {}, []
            for k, v in parse_qs(url.query, keep_blank_values=True).items():
                params[k] = v[-1]
            length = int(self.headers.get("Content-Length") or 0)
            body = self.rfile.read(length) if length else b""
            parse_body(self.headers.get("Content-Type", ""), body, params, files, parts)
            # A key ending in "/" serves every path in that folder.
            handler = routes.get((method, path)) or routes.get((method, path[:path.rfind("/") + 1]))
            if handler is None:
                return self.reply(404, {"code": 404, "message": "no such path: " + path, "data": {}})
            req = SimpleNamespace(method=method, path=path, params=params, headers=self.headers,
                                  files=files, parts=parts, base="http://127.0.0.1:%d/" % self.server.server_port)
            with lock:
                result = handler(state, req)
            if result is None:  # a folder's route with no such file
                return self.reply(404, {"code": 404, "message": "no such file: " + path, "data": {}})
            self.reply(200, result)

        def reply(self, status, result):
            # A handler may answer raw bytes (a stored file or a web page) instead of the JSON reply.
            raw = isinstance(result, bytes)
            data = result if raw else json.dumps(result, ensure_ascii=False).encode("utf-8")
            self.send_response(status)
            page = raw and result.startswith(b"<!DOCTYPE html")
            self.send_header("Content-Type", "text/html; charset=utf-8" if page else "application/octet-stream" if raw
                             else "application/json; charset=utf-8")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def do_GET(self):
            self.handle_any("GET")

        def do_POST(self):
            self.handle_any("POST")

        def log_message(self, fmt, *args):
            sys.stderr.write("%s %s\n" % (self.command, self.path))

    return Handler


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=0)
    args = parser.parse_args()
    # Route modules import the helpers above as `server`; point that name at this running module.
    sys.modules.setdefault("server", sys.modules[__name__])
    state, routes = {}, load_routes()
    httpd = ThreadingHTTPServer(("127.0.0.1", args.port), make_handler(state, routes, threading.Lock()))
    # data.json names this server's own address, known once its port is bound, "{server}".
    with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
        seed = f.read().replace("{server}", "http://127.0.0.1:%d/" % httpd.server_port)
    reset(state, seed)
    routes[("POST", "/stub/reset")] = lambda state, req: reset(state, seed)
    # POST /stub/state (for the tests): the state under key, what the server has recorded there.
    routes[("POST", "/stub/state")] = lambda state, req: ok(state.get(req.params.get("key", "")))
    print("PORT %d" % httpd.server_port, flush=True)
    httpd.serve_forever()


if __name__ == "__main__":
    main()
