"""Stand-in for the logistics platform's server, used by the Android app.

Keeps everything in memory (seeded from niu_data.json next to this script).
Run: python3 stubs/niu_server.py [port]   (default port 8080, listens on 127.0.0.1)

Every request is a POST (any path) with JSON {"head":{"code":N,...},"body":{...}};
every reply is {"head":{"code":N},"body":{"code":0|-1,"msg":"...",...}}.
"""
import base64
import binascii
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "niu_data.json"), encoding="utf-8") as f:
    SEED = json.load(f)

LOCK = threading.Lock()
FILES, ORDERS = {}, {}
DRIVERS = {d["driverID"]: d for d in SEED.get("drivers", [])}
COUNTERS = {"f": 0, "o": 0, "dr": 0}


class Refuse(Exception):
    pass


def next_id(prefix):
    COUNTERS[prefix] += 1
    return "%s%d" % (prefix, COUNTERS[prefix])


def emit(record):
    print(json.dumps(record, ensure_ascii=False), flush=True)


def filled(value):
    if isinstance(value, str):
        return value.strip() != ""
    return value is not None


def need(value, what):
    if not filled(value):
        raise Refuse("缺少" + what)


def person(body, key, label):
    info = body.get(key)
    if not isinstance(info, dict) or not filled(info.get("name")) or not filled(info.get("mobile")):
        raise Refuse("缺少%s(%s.name/%s.mobile)" % (label, key, key))


def upload_file(body):
    need(body.get("content"), "文件内容(content)")
    try:
        data = base64.b64decode(body["content"], validate=True)
    except (binascii.Error, TypeError, ValueError):
        raise Refuse("文件内容不是有效的base64(content)")
    rec = {"kind": "file", "fileID": next_id("f"), "fileType": body.get("fileType"),
           "fileName": body.get("fileName"), "size": len(data)}
    FILES[rec["fileID"]] = dict(rec, content=data)
    emit(rec)
    return {"fileID": rec["fileID"]}


def create_order(body):
    need(body.get("carrierCompanyID"), "承运人(carrierCompanyID)")
    person(body, "consignorInfo", "发货人")
    person(body, "consigneeInfo", "收货人")
    cargo = body.get("arrCargoInfo")
    if not isinstance(cargo, list) or not cargo or not isinstance(cargo[0], dict) \
            or not filled(cargo[0].get("cargoName")):
        raise Refuse("缺少货物(arrCargoInfo.cargoName)")
    freight = body.get("freightInfo")
    if not isinstance(freight, dict) or freight.get("total") is None:
        raise Refuse("缺少运费合计(freightInfo.total)")
    order = dict(body, orderID=next_id("o"))
    ORDERS[order["orderID"]] = order
    emit(dict(order, kind="order"))
    return {"orderID": order["orderID"]}


def list_members(body):
    wanted = body.get("memberType")
    return {"arrMemberInfo": [m for m in SEED.get("members", []) if m.get("memberType") == wanted]}


def save_driver(body):
    need(body.get("name"), "司机姓名(name)")
    need(body.get("mobile"), "司机手机号(mobile)")
    driver_id = body.get("driverID")
    if driver_id is None:
        driver_id = next_id("dr")
    elif driver_id not in DRIVERS:
        raise Refuse("未知的司机(driverID)")
    driver = dict(body, driverID=driver_id)
    DRIVERS[driver_id] = driver
    emit(dict(driver, kind="driver"))
    return {"driverID": driver_id}


def list_teams(body):
    return {"arrTeamInfo": SEED.get("teams", [])}


HANDLERS = {100: upload_file, 501: create_order, 700: list_members, 800: save_driver, 810: list_teams}


def handle(request):
    code = request["head"].get("code")
    body = request.get("body") or {}
    if not isinstance(body, dict):
        raise ValueError("body is not an object")
    handler = HANDLERS.get(code)
    if handler is None:
        return code, {"code": -1, "msg": "未知的接口 %s" % code}
    try:
        with LOCK:
            result = handler(body)
    except Refuse as refusal:
        return code, {"code": -1, "msg": str(refusal)}
    return code, dict({"code": 0, "msg": "ok"}, **result)


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            request = json.loads(raw.decode("utf-8"))
            if not isinstance(request.get("head"), dict):
                raise ValueError("head is not an object")
            code, reply = handle(request)
        except (ValueError, AttributeError):
            code, reply = None, {"code": -1, "msg": "请求格式错误"}
        data = json.dumps({"head": {"code": code}, "body": reply}, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
