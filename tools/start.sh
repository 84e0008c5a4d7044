#!/usr/bin/env bash
# Starts the app: the chat host (prosody) on loopback, then the launcher activity under Robolectric
# with the web API stand-in (started in-process by AppStartRun); writes a PNG of each screen that
# it reaches and the app's log to target/start/.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/start
pid=$(stubs/prosody/start.sh "$PWD/target/start/prosody")
trap 'kill "$pid" 2>/dev/null || true' EXIT
mvn -B -q test -Dtest=AppStartRun -Dsurefire.failIfNoSpecifiedTests=false
ls target/start
