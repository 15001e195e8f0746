#!/bin/sh
# The start: builds, starts the stand-in server (stubs/sgserver) with the app's settings, and runs the
# host example that plays Unity's part for the launcher activity under Robolectric. Input: the lines of
# the file given as argument, or standard input.
set -eu
cd "$(dirname "$0")"
mvn -B -q -DskipTests test </dev/null
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt </dev/null
cp="target/test-classes:target/classes:$(cat target/classpath.txt)"
java -cp "$cp" sgserver.StandInServer src/main/assets/developer_config.properties stubs/sgserver/data.json 12000 21000 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
sleep 1
java -Drobolectric.usePreinstrumentedJars=false -cp "$cp" com.sg.calnovan.UnityHost "$@"
