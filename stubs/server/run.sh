#!/bin/sh
# Replacement server (a stand-in for the app's backend API): compiles it and starts it alone on
# localhost, port 8090 or the one given ($1). Needs Gson in the local Maven repository (any mvn build puts it there).
set -e
cd "$(dirname "$0")/../.."
GSON="${GSON:-$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar}"
mkdir -p target/server-classes
javac -encoding UTF-8 -d target/server-classes -cp "$GSON" stubs/server/src/main/java/server/*.java
exec java -cp "target/server-classes:$GSON" server.Main "$@"
