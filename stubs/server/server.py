#!/usr/bin/env python3
"""Stand-in for the guide app's content server: serves its protocol on 127.0.0.1 from the JSON
files in data/, computing every answer from the request. Files that the data names as
"files/NAME" are served from data/files and given to the app as full URLs of this server.

Usage: python3 stubs/server/server.py [PORT]   (default 8080)
"""
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")


def load(name):
    with open(os.path.join(DATA, name), encoding="utf-8") as f:
        return json.load(f)


likes = {}      # news id -> ids of the devices that like it
reports = []    # the download reports, as posted
lock = threading.Lock()


def page(items, query):
    size = int(query.get("pageSize", "10"))
    index = int(query.get("pageIndex", "1"))
    return items[(index - 1) * size:index * size]


def answer(path, query, form):
    if path == "/wiki/hyrz/tag":
        return {"data": {"dataList": load("tags.json")}}
    if path == "/wiki/hyrz/tj":
        return {"data": {"dataList": load("equip_tags.json")}}
    if path == "/wiki/hyrz/wikilist":
        return {"data": {"dataList": [e for e in load("wiki.json") if e["type"] == query.get("type")]}}
    if path == "/wiki/hyrz/home":
        news = [n for n in load("news.json") if n["type"] == query.get("type")]
        data = {}
        rows = page(news, query)
        if rows:
            data["dataList"] = rows
        banners = load("banners.json").get(query.get("type"))
        if banners is not None:
            data["bannerShowList"] = banners
        return {"data": data}
    if path == "/news/zhuanquSearch":
        key = query.get("key", "")
        return {"data": {"dataList": page([n for n in load("news.json") if key in n["title"]], query)}}
    if path == "/news/zan":
        with lock:
            devices = likes.setdefault(query["id"], set())
            if query.get("zan") == "1":
                devices.add(query["device_id"])
            else:
                devices.discard(query["device_id"])
            return {"data": {"id": query["id"], "count": len(devices)}}
    if path == "/strategy/momo":
        return load("momo.json")
    if path == "/strategy/ad":
        return {"data": load("ad.json")}
    if path == "/client/strategyUpdate":
        versions = [v for v in load("versions.json") if v["type"] == query.get("type")]
        return max(versions, key=lambda v: v["versionCode"]) if versions else {}
    if path == "/log/downloadApp_128":
        with lock:
            if form is not None:
                reports.append(form)
                return {"code": 1}
            return {"data": {"dataList": list(reports)}}
    return None


def absolute(value, base):
    if isinstance(value, dict):
        return {k: absolute(v, base) for k, v in value.items()}
    if isinstance(value, list):
        return [absolute(v, base) for v in value]
    if isinstance(value, str) and value.startswith("files/"):
        return base + value
    return value


class Handler(BaseHTTPRequestHandler):

    def reply(self, form):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path.startswith("/files/"):
            name = os.path.join(DATA, "files", os.path.basename(url.path))
            if os.path.isfile(name):
                with open(name, "rb") as f:
                    return self.send(200, f.read(), "application/octet-stream")
            return self.send(404, b"", "text/plain")
        body = answer(url.path, query, form)
        if body is None:
            return self.send(404, b"", "text/plain")
        body = absolute(body, "http://%s/" % self.headers.get("Host", "127.0.0.1"))
        self.send(200, json.dumps(body, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def send(self, code, body, kind):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.reply(None)

    def do_POST(self):
        length = int(self.headers.get("Content-Length", "0"))
        form = parse_qs(self.rfile.read(length).decode("utf-8"))
        self.reply({k: v[0] for k, v in form.items()})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("content server on http://127.0.0.1:%d" % port, flush=True)
    server.serve_forever()
