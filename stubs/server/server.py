#!/usr/bin/env python3
"""Stand-in for the outside rate servers that the app's code names (the *.example hosts).

This is NOT a real rate service: every answer is computed from the request and the small data file
rates.csv next to this script (units of each currency per 1 EUR on a few dates; values between the
dates are interpolated linearly, values outside them hold the first/last date).

Served on every host name, over HTTP and HTTPS:
  GET /currency/xmlCurrency.xml           rates feed in the ECB "Cube" layout, for today (at most the data's last date)
  GET /currency/getCurrencyData.php       history: key, from, to, date (yyyyMMdd), type (10D/1M/3M/6M/1Y/2Y)
  GET /currency/profile/<code>.html       plain page about one currency (code in lower case)

Commands (Python 3 standard library; openssl and keytool for "prepare"):
  python3 stubs/server/server.py prepare --out DIR [--bind 127.0.0.1]
      DIR/server.crt + DIR/server.key  self-signed certificate for every host in HOSTS
      DIR/truststore.jks               Java truststore (password "changeit") trusting it
      DIR/hosts                        hosts file mapping HOSTS and localhost to 127.0.0.1
                                       (for the JVM option -Djdk.net.hosts.file=DIR/hosts), at --bind
  python3 stubs/server/server.py serve --out DIR [--bind 127.0.0.1] [--http-port 80] [--https-port 443]
      serves until killed; writes DIR/server.pid once both ports are open.
"""

import argparse
import bisect
import csv
import datetime
import decimal
import html
import json
import os
import re
import signal
import ssl
import subprocess
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

# Every host the app's current code names in its rate, history and profile URLs.
HOSTS = [
    "www.currency-mirror-one.example",
    "www.currency-mirror-two.example",
    "www.currency-one.example",
    "www.currency-two.example",
    "rates-primary.example",
    "rates-secondary.example",
    "currency-api.example",
    "currency-data.example",
    "www.currency-profile-a.example",
    "www.currency-profile-b.example",
]

HERE = os.path.dirname(os.path.abspath(__file__))

# History request type -> (days back from the asked date, days between points).
PERIODS = {
    "10D": (9, 1),
    "1M": (30, 3),
    "3M": (91, 7),
    "6M": (182, 14),
    "1Y": (365, 30),
    "2Y": (730, 61),
}


class Rates:
    """The data file: rates per 1 EUR on a few dates."""

    def __init__(self, path):
        self.dates = []
        self.names = {}
        self.values = {}
        with open(path, newline="", encoding="utf-8") as f:
            rows = [r for r in csv.reader(f) if r and not r[0].startswith("#")]
        header = rows[0]
        self.dates = [datetime.date.fromisoformat(d) for d in header[2:]]
        for row in rows[1:]:
            code = row[0].upper()
            self.names[code] = row[1]
            self.values[code] = [float(v) for v in row[2:]]
        self.ordinals = [d.toordinal() for d in self.dates]

    def latest(self):
        return self.dates[-1]

    def rate(self, code, day):
        """Units of code per 1 EUR on day, interpolated between the data dates."""
        vals = self.values[code]
        x = day.toordinal()
        if x <= self.ordinals[0]:
            return vals[0]
        if x >= self.ordinals[-1]:
            return vals[-1]
        i = bisect.bisect_right(self.ordinals, x) - 1
        x0, x1 = self.ordinals[i], self.ordinals[i + 1]
        return vals[i] + (vals[i + 1] - vals[i]) * (x - x0) / (x1 - x0)


def num(x, digits=6):
    """x with `digits` significant digits, plain notation (no exponent)."""
    d = decimal.Decimal(repr(x))
    if d == 0:
        return "0"
    s = format(round(d, digits - 1 - d.adjusted()), "f")
    if "." in s:
        s = s.rstrip("0").rstrip(".")
    return s


def today(rates):
    """The feed's and the profile pages' date: today, at most the data's last date."""
    return min(datetime.date.today(), rates.latest())


def feed_xml(rates):
    day = today(rates)
    lines = [
        '<?xml version="1.0" encoding="UTF-8"?>',
        '<gesmes:Envelope xmlns:gesmes="http://www.gesmes.org/xml/2002-08-01" '
        'xmlns="http://www.ecb.int/vocabulary/2002-08-01/eurofxref">',
        "\t<gesmes:subject>Reference rates</gesmes:subject>",
        "\t<gesmes:Sender>",
        "\t\t<gesmes:name>Local stand-in rate server</gesmes:name>",
        "\t</gesmes:Sender>",
        "\t<Cube>",
        '\t\t<Cube time="%s">' % day.isoformat(),
    ]
    for code in rates.values:
        if code != "EUR":
            lines.append('\t\t\t<Cube currency="%s" rate="%s"/>' % (code, num(rates.rate(code, day))))
    lines += ["\t\t</Cube>", "\t</Cube>", "</gesmes:Envelope>", ""]
    return "\n".join(lines)


def history(rates, query):
    """The history answer: always a JSON object with the nine fields the chart screens read."""
    def arg(name):
        return query.get(name, [""])[0].strip()

    key, frm, to, date, typ = arg("key"), arg("from").upper(), arg("to").upper(), arg("date"), arg("type").upper()
    answer = {"success": False, "type": typ, "from": frm, "to": to, "date": date,
              "period": "", "chart_title": "", "chart_subtitle": "", "ratio": {}}
    if not key:
        return answer, "missing key"
    if frm not in rates.values or to not in rates.values:
        return answer, "unknown currency"
    if typ not in PERIODS:
        return answer, "unknown type"
    if not re.fullmatch(r"\d{8}", date):
        return answer, "bad date"
    try:
        end = datetime.datetime.strptime(date, "%Y%m%d").date()
    except ValueError:
        return answer, "bad date"

    back, step = PERIODS[typ]
    days = [end - datetime.timedelta(days=k) for k in range(0, back + 1, step)]
    days.reverse()   # oldest first
    ratio = {}
    for day in days:
        ratio[day.strftime("%Y%m%d")] = num(rates.rate(to, day) / rates.rate(frm, day))
    answer.update({
        "success": True,
        "period": "%s-%s" % (days[0].strftime("%Y%m%d"), days[-1].strftime("%Y%m%d")),
        "chart_title": "1 %s in %s" % (frm, to),
        "chart_subtitle": "%s ~ %s (%s)" % (days[0].isoformat(), days[-1].isoformat(), typ),
        "ratio": ratio,
    })
    return answer, None


def profile_html(rates, code):
    day = today(rates)
    name = html.escape(rates.names[code])
    per_eur = rates.rate(code, day)
    return "\n".join([
        "<!DOCTYPE html>",
        '<html><head><meta charset="utf-8"><title>%s - %s</title></head><body>' % (code, name),
        "<h1>%s - %s</h1>" % (code, name),
        "<p>Currency code: %s</p>" % code,
        "<p>Name: %s</p>" % name,
        "<p>Rate on %s: 1 EUR = %s %s; 1 %s = %s EUR</p>" % (day.isoformat(), num(per_eur), code, code, num(1 / per_eur)),
        "<p><small>Stand-in page of the local test server.</small></p>",
        "</body></html>",
        "",
    ])


NOT_FOUND = ("<!DOCTYPE html>\n<html><head><title>404 Not Found</title></head>"
             "<body><h1>404 Not Found</h1></body></html>\n")


class Handler(BaseHTTPRequestHandler):
    server_version = "StandInRateServer/1.0"
    timeout = 30      # closes connections that open and never send a request (the apps' probes)
    rates = None

    def answer(self, status, ctype, body):
        data = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.send_header("Cache-Control", "no-store")
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    def do_GET(self):
        url = urlsplit(self.path)
        path = url.path
        if path == "/currency/xmlCurrency.xml":
            self.answer(200, "application/xml; charset=utf-8", feed_xml(self.rates))
            return
        if path == "/currency/getCurrencyData.php":
            body, error = history(self.rates, parse_qs(url.query))
            if error:
                self.log_message("history request refused: %s", error)
            self.answer(200, "application/json; charset=utf-8", json.dumps(body))
            return
        m = re.fullmatch(r"/currency/profile/([a-z]+)\.html", path)
        if m and m.group(1).upper() in self.rates.values:
            self.answer(200, "text/html; charset=utf-8", profile_html(self.rates, m.group(1).upper()))
            return
        self.answer(404, "text/html; charset=utf-8", NOT_FOUND)

    do_HEAD = do_GET


class TLSServer(ThreadingHTTPServer):
    """HTTPS; the TLS handshake runs in the request's own thread, so a slow client blocks nobody."""

    def __init__(self, address, handler, context):
        self.context = context
        super().__init__(address, handler)

    def finish_request(self, request, client_address):
        request.settimeout(Handler.timeout)
        request = self.context.wrap_socket(request, server_side=True)
        super().finish_request(request, client_address)

    def handle_error(self, request, client_address):
        err = sys.exc_info()[1]
        if isinstance(err, (ssl.SSLError, ConnectionError, TimeoutError)):
            sys.stderr.write("https %s: %s\n" % (client_address[0], err))
        else:
            super().handle_error(request, client_address)


def run(cmd):
    result = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if result.returncode != 0:
        sys.exit("command failed: %s\n%s" % (" ".join(cmd), result.stdout))


def prepare(out, bind):
    os.makedirs(out, exist_ok=True)
    crt, key = os.path.join(out, "server.crt"), os.path.join(out, "server.key")
    store = os.path.join(out, "truststore.jks")
    san = ",".join(["DNS:" + h for h in HOSTS] + ["DNS:localhost", "IP:127.0.0.1"])
    run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-sha256", "-days", "3650",
         "-keyout", key, "-out", crt, "-subj", "/CN=stand-in rate server",
         "-addext", "subjectAltName=" + san])
    if os.path.exists(store):
        os.remove(store)
    run(["keytool", "-importcert", "-noprompt", "-alias", "stand-in-rate-server", "-file", crt,
         "-keystore", store, "-storetype", "JKS", "-storepass", "changeit"])
    with open(os.path.join(out, "hosts"), "w") as f:
        f.write("127.0.0.1 localhost\n")
        for h in HOSTS:
            f.write("%s %s\n" % (bind, h))
    print("prepared %s: server.crt, server.key, truststore.jks (password changeit), hosts" % out)


def serve(out, bind, http_port, https_port, data):
    crt, key = os.path.join(out, "server.crt"), os.path.join(out, "server.key")
    if not (os.path.exists(crt) and os.path.exists(key)):
        sys.exit("no certificate in %s: run '%s prepare --out %s' first" % (out, sys.argv[0], out))
    Handler.rates = Rates(data)

    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(crt, key)
    servers = []
    for port, make in ((http_port, lambda a: ThreadingHTTPServer(a, Handler)),
                       (https_port, lambda a: TLSServer(a, Handler, context))):
        try:
            servers.append(make((bind, port)))
        except OSError as e:
            for s in servers:
                s.server_close()
            sys.exit("cannot open %s:%d (%s): the port is busy or not allowed" % (bind, port, e.strerror or e))

    def stop(signum, frame):
        raise KeyboardInterrupt

    signal.signal(signal.SIGTERM, stop)
    threads = [threading.Thread(target=s.serve_forever, daemon=True) for s in servers]
    for t in threads:
        t.start()
    pid_file = os.path.join(out, "server.pid")
    with open(pid_file, "w") as f:
        f.write("%d\n" % os.getpid())
    print("stand-in rate server: http://%s:%d https://%s:%d (pid %d, data %s)"
          % (bind, http_port, bind, https_port, os.getpid(), data), flush=True)
    try:
        while True:
            signal.pause()
    except KeyboardInterrupt:
        pass
    finally:
        for s in servers:
            s.shutdown()
            s.server_close()
        if os.path.exists(pid_file):
            os.remove(pid_file)


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's rate servers.")
    sub = parser.add_subparsers(dest="command", required=True)
    p = sub.add_parser("prepare", help="make certificate, Java truststore and hosts file")
    p.add_argument("--out", required=True)
    p.add_argument("--bind", default="127.0.0.1")
    s = sub.add_parser("serve", help="serve HTTP and HTTPS until killed")
    s.add_argument("--out", required=True)
    s.add_argument("--bind", default="127.0.0.1")
    s.add_argument("--http-port", type=int, default=80)
    s.add_argument("--https-port", type=int, default=443)
    s.add_argument("--data", default=os.path.join(HERE, "rates.csv"))
    args = parser.parse_args()
    if args.command == "prepare":
        prepare(args.out, args.bind)
    else:
        serve(args.out, args.bind, args.http_port, args.https_port, args.data)


if __name__ == "__main__":
    main()
