"""Borrowed (owner: stubs helper): the minimal core of the contract, to run routes_im.py.
python3 server.py --port N  -> prints "PORT <n>", serves the routes_*.py modules on 127.0.0.1."""
import argparse, glob, importlib.util, json, os, re, sys, threading, urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
LOCK = threading.Lock()


class Req:
    def __init__(self, path, params, headers, files):
        self.path, self.params, self.headers, self.files = path, params, headers, files


def load():
    path = os.path.join(HERE, "data.json")
    state = json.load(open(path, encoding="utf-8")) if os.path.exists(path) else {}
    routes = {}
    for f in sorted(glob.glob(os.path.join(HERE, "routes_*.py"))):
        spec = importlib.util.spec_from_file_location(os.path.basename(f)[:-3], f)
        mod = importlib.util.module_from_spec(spec)
        spec.loader.exec_module(mod)
        routes.update(mod.ROUTES)
    return state, routes


STATE, ROUTES = load()


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *a):
        pass

    def handle_any(self, method):
        url = urllib.parse.urlsplit(self.path)
        path = re.sub("/+", "/", url.path)
        params = {k: v[-1] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        files = {}
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        ctype = self.headers.get("Content-Type", "")
        if ctype.startswith("application/x-www-form-urlencoded"):
            params.update({k: v[-1] for k, v in urllib.parse.parse_qs(body.decode(), keep_blank_values=True).items()})
        handler = ROUTES.get((method, path))
        if handler is None:
            self.send_response(404)
            self.end_headers()
            return
        with LOCK:
            out = json.dumps(handler(STATE, Req(path, params, dict(self.headers), files))).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    def do_GET(self):
        self.handle_any("GET")

    def do_POST(self):
        self.handle_any("POST")


if __name__ == "__main__":
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=0)
    server = ThreadingHTTPServer(("127.0.0.1", ap.parse_args().port), Handler)
    print("PORT %d" % server.server_address[1], flush=True)
    server.serve_forever()
