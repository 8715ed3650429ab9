#!/bin/bash
# Starts the AMF stand-in (after the build) in the background and waits until it answers.
# usage: start.sh [settings file]   (default: amf-server.properties beside this script)
set -euo pipefail
H=$(cd "$(dirname "$0")" && pwd)
S=${1:-$H/amf-server.properties}
port=$(sed -n 's/^port=//p' "$S")
if ! (exec 3<>/dev/tcp/localhost/$port) 2>/dev/null; then
  nohup java -cp "$H/target/classes:$H/target/lib/*" dralato.amf.AmfServer "$S" "$H/webapp" > "$H/target/amf-server.log" 2>&1 &
  for i in $(seq 60); do (exec 3<>/dev/tcp/localhost/$port) 2>/dev/null && break; sleep 1; done
fi
echo "AMF stand-in on port $port"
