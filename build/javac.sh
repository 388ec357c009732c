#!/bin/bash
# Developer helper: compiles the sources the pom includes (src/main/java less the pom's excludes, plus stubs/
# and the aapt R classes) and any extra files named on the command line, into OUT, without Maven.
# Usage: build/javac.sh OUT [extra .java files or directories...]   (run `mvn -B -ntp generate-sources` once first)
set -e
ROOT="$(cd "$(dirname "$0")/.." && pwd)"; OUT="$1"; shift || true
[ -n "$OUT" ] || { echo "usage: build/javac.sh OUT [files...]"; exit 2; }
T="$ROOT/target"
if [ ! -s "$T/cp.txt" ]; then (cd "$ROOT" && mvn -B -ntp -q dependency:build-classpath -Dmdep.outputFile="$T/cp.txt" >/dev/null); fi
CP="$(tr ':' '\n' < "$T/cp.txt" | grep -v '\.aar$' | grep -v android-all | paste -sd:):$(tr ':' '\n' < "$T/cp.txt" | grep android-all):$T/aar-classes"
mkdir -p "$OUT"; LIST="$OUT/.sources"
python3 - "$ROOT" "$@" > "$LIST" <<'PY'
import sys, os, re, fnmatch
root = sys.argv[1]; extra = sys.argv[2:]
pom = open(os.path.join(root, 'pom.xml')).read()
ex = re.findall(r'<exclude>([^<]+)</exclude>', pom)
def excluded(rel):
    for pat in ex:
        rx = '^' + re.escape(pat).replace(r'\*\*/', '(.*/)?').replace(r'\*\*', '.*').replace(r'\*', '[^/]*') + '$'
        if re.match(rx, rel): return True
    return False
out = set()
for base in ['src/main/java']:
    for d, _, fs in os.walk(os.path.join(root, base)):
        for f in fs:
            if f.endswith('.java'):
                p = os.path.join(d, f); rel = os.path.relpath(p, os.path.join(root, base))
                if not excluded(rel): out.add(p)
for base in ['stubs', 'target/generated-sources/aapt']:
    for d, _, fs in os.walk(os.path.join(root, base)):
        for f in fs:
            if f.endswith('.java'): out.add(os.path.join(d, f))
for e in extra:
    e = os.path.abspath(e)
    if os.path.isdir(e):
        for d, _, fs in os.walk(e):
            out.update(os.path.join(d, f) for f in fs if f.endswith('.java'))
    else: out.add(e)
print('\n'.join(sorted(out)))
PY
LOMBOK=$(ls ~/.m2/repository/org/projectlombok/lombok/1.18.30/lombok-1.18.30.jar)
javac -nowarn -XDshould-stop.ifError=FLOW -Xmaxerrs 100000 -encoding UTF-8 --release 17 -processorpath "$LOMBOK" -cp "$CP:$LOMBOK" -d "$OUT" @"$LIST" 2>&1 | grep -v '^Note:' || true
