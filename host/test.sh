#!/bin/bash
# Builds everything and runs all tests inside a started Eclipse: starts the sample databases and the
# AMF stand-in from stubs/, then runs the DralaTo.tests suite in the workbench (under Xvfb unless
# DISPLAY is set). Prints the closing line "N passed, N failed"; fails on any failure.
set -euo pipefail
R=$(cd "$(dirname "$0")/.." && pwd)
bash "$R/stubs/db/setup.sh"
mvn -B -q -f "$R/pom.xml" -DskipTests install
bash "$R/stubs/amf-server/start.sh"
bash "$R/host/run-tests.sh"
