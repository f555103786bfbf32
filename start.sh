#!/usr/bin/env bash
# Starts the backend stand-in and runs AlriraMain under Robolectric: bash start.sh [username password [guest]]
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -DskipTests test-compile
port=${PORT:-8099}
java -cp target/classes backend.Backend "$port" &
backend=$!
trap 'kill $backend' EXIT
sleep 1
login=()
guest=false
[ "${3:-}" = guest ] && guest=true
[ $# -ge 1 ] && login=(-Dusername="$1" -Dpassword="${2:-}" -Dguest=$guest)
mvn -q -B surefire:test -Dtest=Start -Dtravelmart.backend=http://127.0.0.1:$port "${login[@]}"
