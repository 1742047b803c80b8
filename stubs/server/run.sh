#!/usr/bin/env bash
# Runs the stand-in for the mlauncher panel server (the real one can't be had). See PainelServer.java.
# Usage (from anywhere): bash stubs/server/run.sh [port]   -> http://localhost:<port>/ (default 8080, 127.0.0.1 only)
set -euo pipefail
cd "$(dirname "$0")/../.."
REPO="${M2_REPO:-$HOME/.m2/repository}"
GSON="$REPO/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar"
ZXING="$REPO/com/google/zxing/core/3.5.4/core-3.5.4.jar"
for a in com.google.code.gson:gson:2.8.5 com.google.zxing:core:3.5.4; do
  IFS=: read -r g n v <<<"$a"
  # fetch only if missing; run Maven outside the repo so it never touches the project's pom/target
  [ -f "$REPO/${g//.//}/$n/$v/$n-$v.jar" ] ||
    (cd /tmp && mvn -B -q -Dmaven.repo.local="$REPO" dependency:get -Dartifact="$a" -Dtransitive=false) >&2
done
exec java -cp "$GSON:$ZXING" stubs/server/PainelServer.java "${1:-8080}"
