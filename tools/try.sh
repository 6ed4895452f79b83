#!/usr/bin/env bash
# Compiles in a build folder of one's own with some excluded patterns opened, without touching pom.xml:
#   tools/try.sh NAME PREFIX...   -> mvn compile -DbuildDir=target-NAME, dropping the exclude entries that start with a PREFIX
# Extra Maven goals: GOALS="test -Dtest=FooTest" tools/try.sh ...; only some tests compiled: TESTS="com/x/**,stubserver/**"
set -euo pipefail
cd "$(dirname "$0")/.."
name=$1; shift
excl=$(python3 - "$@" <<'PY'
import re, sys
s = open('pom.xml').read()
pats = [p.strip() for p in re.search(r'<app.excludes>(.*?)</app.excludes>', s, re.S).group(1).split(',') if p.strip()]
keep = [p for p in pats if not any(p.startswith(pre) for pre in sys.argv[1:])]
print(','.join(keep) or 'none-excluded')
PY
)
set +e
# own network namespace: each run has its own 127.0.0.1:8080 for the stub server
unshare -n sh -c 'ip link set lo up && exec "$@"' sh mvn -B ${GOALS:-compile} -o -DbuildDir="$PWD/target-$name" "-Dapp.excludes=$excl" ${TESTS:+"-Dtest.includes=$TESTS"} \
    | grep -E '\[(javac|javac-test|javac-r|kotlinc|exec)\]|ERROR|FAIL|Tests run|BUILD' | grep -v 'Compiling [0-9]* source'
exit "${PIPESTATUS[0]}"
