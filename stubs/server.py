#!/usr/bin/env python3
"""Local stand-in for the servers the app calls: the city's bus information system
(inq/selectArrivalInfoList.do, inq/selectRouteDetailInfo.do) and the app's own server under
/IncheonBus2/ (api/*.php and IncheonBus.sqlite). Every answer is computed from the request and
data.json beside this file. The app reaches it through the JVM's http.proxyHost/http.proxyPort,
so requests arrive with absolute URLs and are told apart by path alone.

    python3 stubs/server.py --port 8765 [--bis-down]

--bis-down answers the bus information system's paths with HTTP 503, so the app falls back to its
own server.
"""
import argparse
import json
import os
import re
import sqlite3
import tempfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

TYPES = {"1": "지선", "9": "지선", "2": "간선", "3": "좌석", "4": "광역", "6": "마을", "8": "급행"}
MINUTES_PER_STOP = 2

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
STATIONS = {s["id"]: s for s in DATA["stations"]}
ROUTES = {r["id"]: r for r in DATA["routes"]}


def path_seq(index):
    """A stop's position along its route; buses between two stops lie between their values."""
    return (index + 1) * 10


def turning_index(route):
    """The last stop before the direction code changes (the last stop when it never does)."""
    stops = route["stops"]
    for i in range(len(stops) - 1):
        if stops[i][1] != stops[i + 1][1]:
            return i
    return len(stops) - 1


def route_direction(route):
    return "%s ~ %s" % (STATIONS[route["stops"][0][0]]["name"], STATIONS[route["stops"][turning_index(route)][0]]["name"])


def heading(route, index):
    """The end the bus heads for from stop `index`: the turning stop, then the last stop."""
    end = turning_index(route) if index <= turning_index(route) else len(route["stops"]) - 1
    return STATIONS[route["stops"][end][0]]["name"]


def car_number(bus):
    seats = bus["seats"]
    return bus["car"] + (" (좌석 %d)" % seats if 0 < seats < 255 else "")


def bus_stop_index(route, bus):
    """Index of the stop a bus is at, or has last passed."""
    return max(i for i in range(len(route["stops"])) if path_seq(i) <= bus["position"])


def nearest_bus(route, index):
    """(stops left, bus) for the nearest bus at or before stop `index` of the route, or None."""
    best = None
    for bus in DATA["buses"]:
        if bus["route"] == route["id"] and bus["position"] <= path_seq(index):
            left = index - bus_stop_index(route, bus)
            if best is None or left < best[0]:
                best = (left, bus)
    return best


def arrivals(station_id):
    """One arrival per route through the station: its nearest bus over each time it passes."""
    result = []
    for route in DATA["routes"]:
        best = None
        for i, (stop_id, _) in enumerate(route["stops"]):
            if stop_id == station_id:
                found = nearest_bus(route, i)
                if best is None or (found is not None and (best[1] is None or found[0] < best[1][0])):
                    best = (i, found)
        if best is not None:
            result.append((route, best[0], best[1]))
    return result


def stops_of(route):
    stops = route["stops"]
    result = []
    for i, (stop_id, dircd) in enumerate(stops):
        station = STATIONS[stop_id]
        next_name = STATIONS[stops[i + 1][0]]["name"] + " 방향" if i < len(stops) - 1 else "-"
        buses = [b for b in DATA["buses"] if b["route"] == route["id"] and bus_stop_index(route, b) == i]
        result.append({
            "station_id": stop_id, "station_number": station["number"], "station_name": station["name"],
            "next_station_name": next_name, "latitude": str(station["lat"]), "longitude": str(station["lng"]),
            "run_direction": "2" if i == turning_index(route) and i < len(stops) - 1 else dircd,
            "is_exist_bus": "1" if buses else "0", "car_number": car_number(buses[0]) if buses else "",
        })
    return result


def route_sort_key(number):
    digits = re.sub(r"[^0-9]", "", number.split("-")[0])
    return (int(digits) if digits else 9999, number)


def build_db(path):
    db = sqlite3.connect(path)
    db.execute("CREATE TABLE station (station_id TEXT, station_number TEXT, station_name TEXT,"
               " next_station_name TEXT, latitude TEXT, longitude TEXT)")
    db.execute("CREATE TABLE route (route_id TEXT, route_number TEXT, route_direction TEXT, route_type TEXT, route_color TEXT)")
    for station in DATA["stations"]:
        next_name = ""
        for route in DATA["routes"]:
            ids = [s[0] for s in route["stops"]]
            if station["id"] in ids[:-1] and not next_name:
                next_name = STATIONS[ids[ids.index(station["id"]) + 1]]["name"] + " 방향"
        db.execute("INSERT INTO station VALUES (?, ?, ?, ?, ?, ?)",
                   (station["id"], station["number"], station["name"], next_name, str(station["lat"]), str(station["lng"])))
    for route in DATA["routes"]:
        db.execute("INSERT INTO route VALUES (?, ?, ?, ?, ?)",
                   (route["id"], route["number"], route_direction(route), TYPES.get(route["type"], "-"), route["color"]))
    db.commit()
    db.close()


class Handler(BaseHTTPRequestHandler):
    bis_down = False
    db_path = None

    def do_GET(self):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        path = url.path
        if path.startswith("/inq/") and self.bis_down:
            return self.send(503, "text/plain", b"Service Unavailable")
        handlers = {
            "/inq/selectArrivalInfoList.do": self.arrival_info,
            "/inq/selectRouteDetailInfo.do": self.route_detail,
            "/IncheonBus2/api/db_version.php": lambda q: {"version": str(DATA["db_version"])},
            "/IncheonBus2/api/ad.php": lambda q: DATA["ad"],
            "/IncheonBus2/api/notice.php": lambda q: DATA["notice"],
            "/IncheonBus2/api/arrival_list.php": self.arrival_list,
            "/IncheonBus2/api/stop_list.php": lambda q: stops_of(ROUTES[q["route_id"]]) if q.get("route_id") in ROUTES else [],
        }
        if path in handlers:
            body = json.dumps(handlers[path](query), ensure_ascii=False).encode("utf-8")
            return self.send(200, "application/json; charset=utf-8", body)
        if path == "/IncheonBus2/" + "IncheonBus.sqlite":
            with open(self.db_path, "rb") as db:
                return self.send(200, "application/octet-stream", db.read())
        if path == "/IncheonBus2/api/route_info.php" and query.get("route_id") in ROUTES:
            return self.send(200, "text/html; charset=utf-8", self.route_info(ROUTES[query["route_id"]]).encode("utf-8"))
        self.send(404, "text/plain", b"Not Found")

    do_POST = do_GET

    def send(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def arrival_info(self, query):
        result = []
        for route, index, found in arrivals(query.get("bstopid", "")):
            left, bus = found if found else ("", None)
            result.append({
                "routeid": route["id"], "routeno": route["number"], "routetpcd": route["type"],
                "dircd": heading(route, index) if bus else "",
                "bstopnm": STATIONS[route["stops"][bus_stop_index(route, bus)][0]]["name"] if bus else "",
                "arrplantm": str(left * MINUTES_PER_STOP) if bus else "",
                "rest_bstopcnt": str(left),
            })
        return {"resultList": result}

    def arrival_list(self, query):
        result = []
        for route, index, found in arrivals(query.get("station_id", "")):
            left, bus = found if found else (None, None)
            result.append({
                "route_id": route["id"], "route_type": TYPES.get(route["type"], "-"), "route_color": route["color"],
                "route_number": route["number"], "route_direction": route_direction(route),
                "destination": heading(route, index) + " 방면" if bus else "",
                "is_arrival": "1" if bus else "0",
                "current_location": STATIONS[route["stops"][bus_stop_index(route, bus)][0]]["name"] if bus else "",
                "remain_station_count": "%d번째전" % left if bus else "",
                "remain_time": ("곧 도착" if left == 0 else "%d분" % (left * MINUTES_PER_STOP)) if bus else "",
                "minutes": left * MINUTES_PER_STOP if bus else 9999,
            })
        if query.get("sort") == "route":
            result.sort(key=lambda a: route_sort_key(a["route_number"]))
        else:
            result.sort(key=lambda a: a["minutes"])
        for arrival in result:
            del arrival["minutes"]
        return result

    def route_detail(self, query):
        route = ROUTES.get(query.get("routeid"))
        if route is None:
            return {"viaStopList": [], "busLocList": []}
        via = [{"dircd": dircd, "pathseq": str(path_seq(i)), "nodeid": stop_id,
                "short_bstopid": STATIONS[stop_id]["number"], "nodenm": STATIONS[stop_id]["name"],
                "lat": str(STATIONS[stop_id]["lat"]), "lng": str(STATIONS[stop_id]["lng"])}
               for i, (stop_id, dircd) in enumerate(route["stops"])]
        buses = [{"pathseq": str(b["position"]), "carregno": b["car"], "remaind_seat": str(b["seats"])}
                 for b in DATA["buses"] if b["route"] == route["id"]]
        return {"viaStopList": via, "busLocList": buses}

    def route_info(self, route):
        stops = route["stops"]
        return ("<html><head><meta charset=\"utf-8\"><title>%s</title></head><body>"
                "<h1>%s번 %s</h1><p>기점: %s</p><p>종점: %s</p><p>첫차: %s</p><p>막차: %s</p></body></html>") % (
            route["number"], route["number"], TYPES.get(route["type"], ""), STATIONS[stops[0][0]]["name"],
            STATIONS[stops[turning_index(route)][0]]["name"], route["first"], route["last"])

    def log_message(self, format, *args):
        pass


def main():
    parser = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--bis-down", action="store_true", help="answer the bus information system with HTTP 503")
    args = parser.parse_args()
    Handler.bis_down = args.bis_down
    Handler.db_path = os.path.join(tempfile.mkdtemp(), "IncheonBus.sqlite")
    build_db(Handler.db_path)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("stand-in server on 127.0.0.1:%d%s" % (args.port, " (bus information system down)" if args.bis_down else ""), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
