#!/usr/bin/env bash
# Unpacks every AAR that android-libs depends on: classes.jar and libs/*.jar into one class folder
# (packed as the android-libs jar), res/ rewritten for Debian's aapt v1, and the list of library
# packages that need an R class (packages.txt), for build/aapt.sh.
# Usage: unpack-aars.sh AAR_DIR OUT_DIR CLASSES_DIR
set -euo pipefail
aars=$1 out=$2 classes=$3
# Done already for this set of AARs: keep it (parallel builds read it).
if [ -f "$out/done" ] && [ -d "$classes/androidx" ] && [ "$(ls "$aars")" = "$(cat "$out/done")" ]; then
  exit 0
fi
rm -rf "$out"
mkdir -p "$out" "$classes"
: > "$out/packages.txt"
for aar in "$aars"/*.aar; do
  dir="$out/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF'
  done
  if [ -s "$dir/R.txt" ]; then
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$out/packages.txt"
  fi
done
python3 "$(dirname "$0")/fix-aar-res.py" "$out"
ls "$aars" > "$out/done"
