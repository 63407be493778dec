#!/bin/bash
# usage: scripts/refresh-excludes.sh [REPO_DIR]
# Recomputes which Java files of src/main/java compile together (compile all with the stubs and
# the generated R, drop files with errors, repeat) and rewrites the <excludes> of REPO/pom.xml,
# grouped by issue. Kotlin sourceDirs are left as they are (Java files using Kotlin classes may be
# excluded wrongly: check those by hand).
set -u
SELF=$(cd "$(dirname "$0")" && pwd)
REPO=$(cd "${1:-$SELF/..}" && pwd); cd "$REPO"
W=$REPO/target/loop; rm -rf $W; mkdir -p $W
mvn -B -q -o generate-sources > $W/mvn.log 2>&1 || mvn -B -q generate-sources > $W/mvn.log 2>&1 || { echo "generate-sources failed, see $W/mvn.log"; tail -20 $W/mvn.log; exit 1; }
mvn -B -q -o dependency:build-classpath -Dmdep.outputFile=$W/cp.txt -DincludeScope=compile > /dev/null 2>&1 || mvn -B -q dependency:build-classpath -Dmdep.outputFile=$W/cp.txt -DincludeScope=compile > /dev/null 2>&1
CP=$(tr ':' '\n' < $W/cp.txt | grep -v '\.aar$' | tr '\n' ':')$(ls $REPO/target/aar-work/*/classes.jar 2>/dev/null | tr '\n' ':')
# classes of the Kotlin files in the build, so Java files that use them compile
mkdir -p $W/kt
KT=$(grep -oE 'src/main/java/[^<]+\.kt' pom.xml || true)
if [ -n "$KT" ]; then
  mvn -B -q -o generate-sources kotlin:compile@compile > $W/kt.log 2>&1 || { echo "Kotlin compile failed, see $W/kt.log"; exit 1; }
  for k in $KT; do b=${k#src/main/java/}; b=${b%.kt}; d=$(dirname $b); mkdir -p $W/kt/$d; cp target/classes/$b*.class $W/kt/$d/ 2>/dev/null; cp target/classes/${b}Kt*.class $W/kt/$d/ 2>/dev/null; done
fi
CP="$CP:$W/kt"
find src/main/java -name '*.java' | sort > $W/all.txt; cp $W/all.txt $W/in.txt
find stubs target/generated-sources/r -name '*.java' > $W/extra.txt 2>/dev/null
i=0
while true; do
  i=$((i+1)); rm -rf $W/out; mkdir -p $W/out
  javac -J-Xmx6g -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 1000000 -proc:none -d $W/out -cp "$CP" @$W/in.txt @$W/extra.txt > $W/err.txt 2>&1
  [ $i = 1 ] && cp $W/err.txt $W/first-errors.txt
  grep -oE '^[^ :]+\.java:[0-9]+: error' $W/err.txt | cut -d: -f1 | sort -u > $W/bad.txt
  n=$(wc -l < $W/bad.txt)
  echo "iteration $i: $(wc -l < $W/in.txt) files, $n with errors"
  if grep -qE '^(stubs|target)/' $W/bad.txt; then echo "ERRORS IN stubs/ OR R (fix these first):"; grep -E '^(stubs|target)/' $W/bad.txt; grep -E '^(stubs|target)/' $W/err.txt | head -20; exit 1; fi
  [ "$n" = 0 ] && break
  grep -vxFf $W/bad.txt $W/in.txt > $W/in2.txt; mv $W/in2.txt $W/in.txt
done
grep -vxFf $W/in.txt $W/all.txt > $W/excluded.txt
python3 "$SELF/genexcl.py" "$REPO" "$W"
echo "in the build: $(wc -l < $W/in.txt), excluded: $(wc -l < $W/excluded.txt); the first round's errors per file: $W/err.txt after iteration 1 is overwritten, see $W/first-errors.txt"
