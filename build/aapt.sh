#!/usr/bin/env bash
# Compiles the app's res/ together with every AAR's res/ with Debian's aapt v1: R classes for the
# app package, for each library package and for androidx.leanback.supportleanbackshowcase (not for
# androidx.cardview and com.framework.utilityframe, whose R.java are sources pinned by
# res/values/public.xml), the resource apk with the assets, and Robolectric's test_config.properties.
# Usage: aapt.sh ROOT_DIR AAR_DIR OUT_DIR
set -euo pipefail
root=$1 aars=$2 out=$3
gen="$out/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen" "$out/test-config/com/android/tools"
res=(-S "$root/src/main/res")
for dir in "$aars"/*/res; do res+=(-S "$dir"); done
packages=$(grep -v '^androidx.cardview$' "$aars/packages.txt" | sort -u | tr '\n' ':')
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$out/resources.ap_" "${res[@]}" "${assets[@]}" \
  --extra-packages "${packages}androidx.leanback.supportleanbackshowcase"
rm -rf "$gen/androidx/cardview" "$gen/com/framework/utilityframe"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.braradex.braradex.webtv
PROPS
