#!/bin/bash
# Run the JUnit suite of DralaTo.tests inside the assembled IDE (under Xvfb unless DISPLAY is set).
# The sample databases and the AMF stand-in must be running (see test.sh).
set -euo pipefail
H=$(cd "$(dirname "$0")" && pwd); T=$H/target; R=$T/test-results.txt
rm -rf "$T/test-ws" "$R"; mkdir -p "$T/test-ws"
if [ -z "${DISPLAY:-}" ]; then
  n=90; while [ -e /tmp/.X$n-lock ]; do n=$((n+1)); done
  Xvfb :$n -screen 0 1280x1024x24 -nolisten tcp >/dev/null 2>&1 & XPID=$!
  trap 'kill $XPID' EXIT; export DISPLAY=:$n; sleep 1
fi
start=$(date +%s)
NO_AT_BRIDGE=1 timeout 900 "$H/run-ide.sh" "$T/test-ws" -Ddralato.tests.results="$R" -Ddralato.repo="$(dirname "$H")" > "$T/test-ide.log" 2>&1 || true
echo "IDE test run took $(( $(date +%s) - start ))s"
grep -E '^!MESSAGE|^!ENTRY' "$T/test-ide.log" | head -20 || true
[ -f "$R" ] || { echo "no results; tail of log:"; tail -60 "$T/test-ide.log"; exit 2; }
cat "$R"
grep -q '^exit=0$' "$R"
