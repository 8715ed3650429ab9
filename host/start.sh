#!/bin/bash
# Starts Eclipse with DralaTo installed on a workspace folder, with the services the jobs need:
# the sample databases (stubs/db) and the AMF stand-in (stubs/amf-server). Builds first when needed.
# Starts Xvfb only when DISPLAY is unset.  usage: host/start.sh <workspace-dir>
set -euo pipefail
R=$(cd "$(dirname "$0")/.." && pwd)
WS=$(mkdir -p "$1" && cd "$1" && pwd)
[ -d "$R/host/target/eclipse/plugins" ] || mvn -B -q -f "$R/pom.xml" -DskipTests install
bash "$R/stubs/db/setup.sh"
bash "$R/stubs/amf-server/start.sh"
if [ -z "${DISPLAY:-}" ]; then
  n=90; while [ -e /tmp/.X$n-lock ]; do n=$((n+1)); done
  Xvfb :$n -screen 0 1280x1024x24 -nolisten tcp >/dev/null 2>&1 &
  export DISPLAY=:$n; sleep 1
  echo "Xvfb on DISPLAY=:$n"
fi
echo "Flex SDK path for 选项: $R/stubs/flex-sdk"
NO_AT_BRIDGE=1 exec bash "$R/host/run-ide.sh" "$WS"
