#!/usr/bin/env bash
# Starts the app under Robolectric against the local server stand-in (stubs/server.py): prints the
# texts of the main screen and writes target/screenshot.png. Extra arguments go to the stand-in
# (--bis-down answers the bus information system with HTTP 503).
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8765}
python3 stubs/server.py --port "$port" "$@" &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.port="$port" -Dsurefire.useFile=false -DtrimStackTrace=false
