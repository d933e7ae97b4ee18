#!/usr/bin/env bash
# Compiles every file of src/main/java (all but build/left-out.txt) and prints the errors grouped
# by file, most first: the list of what is still missing. Kotlin errors come from the Maven build
# with -Pall-files; Java errors from javac over the same files, so that a Kotlin error does not hide
# them. Not part of CI. OUT (default target/all-files) keeps the build apart from the normal one;
# logs: $OUT/maven.log, $OUT/javac.log
cd "$(dirname "$0")/.." || exit 1
out=$(realpath -m "${OUT:-target/all-files}")
mkdir -p "$out"
[ -f ~/.m2/repository/com/braradex/braradex/webtv/android-libs/1.0/android-libs-1.0.jar ] ||
  mvn -B -q install -pl android-libs -am > "$out/maven.log" 2>&1
mvn -B -q -pl app -Pall-files -Dapp.target="$out" process-resources dependency:build-classpath \
  -Dmdep.outputFile="$out/cp.txt" > "$out/maven.log" 2>&1
mvn -B -pl app -Pall-files -Dapp.target="$out" compile >> "$out/maven.log" 2>&1
find "$out/src-main" "$out/generated-sources/r" $(ls -d stubs/*/java 2>/dev/null) -name '*.java' > "$out/sources.txt"
rm -rf "$out/javac-classes" && mkdir -p "$out/javac-classes"
javac -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d "$out/javac-classes" \
  -cp "$(cat "$out/cp.txt"):$out/classes" @"$out/sources.txt" > "$out/javac.log" 2>&1
{
  grep -E '^\[ERROR\] (e: )?(file://)?/[^ ]+\.kt' "$out/maven.log" | sed -E 's#^\[ERROR\] (e: )?(file://)?##'
  grep -E '^[^ ]+\.java:[0-9]+: error' "$out/javac.log"
} | sed -E 's#.*/(src-main|java|r)/##; s#[:\[].*##' | sort | uniq -c | sort -rn
echo "errors: kotlin $(grep -cE '^\[ERROR\] (e: )?(file://)?/[^ ]+\.kt' "$out/maven.log"), java $(grep -cE '\.java:[0-9]+: error' "$out/javac.log")"
