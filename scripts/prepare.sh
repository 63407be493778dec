#!/usr/bin/env bash
# Build step (generate-sources): puts each AAR's classes on the class path, compiles the
# resources with Debian's aapt into R classes and a resource apk, and writes Robolectric's
# test_config.properties so that tests run in binary resource mode.
# Usage: prepare.sh <framework-res.apk>   (run from the project's root by Maven)
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-res
rm -rf $T/aar-res/* $T/aar-work

# The R packages the code imports or uses; com.calbedor.usedcar is the manifest's own.
PACKAGES=com.calbedor:com.calbedor.uikit:com.calbedor.plugin.usedcarhome:com.melrilio.atcvideokit
PACKAGES=$PACKAGES:com.calbedor.ucbrand:com.calbedor.ucfilter:com.calbedor.usedcar.photo:com.calbedor.rnkitnative
PACKAGES=$PACKAGES:com.calbedor.advertsdk:com.calbedor.usedcar.ucview:com.calbedor.ahkit:com.calbedor.usedcar.uclibrary
PACKAGES=$PACKAGES:com.calbedor.ahcity:com.melrilio.ahuikit.utils:com.calbedor.ums:com.calbedor.ucappupdate
PACKAGES=$PACKAGES:io.rong.imkit:io.rong.imlib

unpack() { # $1 aar, $2 class output folder
  local work=$T/aar-work/$(basename "$1" .aar)
  mkdir -p "$work"
  unzip -q -o "$1" -d "$work"
  [ -f "$work/classes.jar" ] && unzip -q -o "$work/classes.jar" -d "$2"
  return 0
}

RES_ARGS=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  unpack "$aar" $T/classes
  work=$T/aar-work/$name
  if [ -d "$work/res" ] && [ -n "$(ls -A "$work/res")" ]; then
    cp -r "$work/res" $T/aar-res/$name
    # aapt v1 does not know the <id name="x"/> tag of newer AARs
    grep -rl '<id name=' $T/aar-res/$name/values* 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' || true
    RES_ARGS+=(-S $T/aar-res/$name)
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PACKAGES=$PACKAGES:$pkg
done
# The old support library: its classes, and R classes generated from the AndroidX resources
# (the two define the same attributes in clashing formats, so only AndroidX's go through aapt).
# Their own resource names (e.g. appcompat-v7's drawables that its classes load at start-up) go
# through aapt too: SupportRes.java copies each support res folder without the values that
# AndroidX or the app already define.
SUPPORT_RES=()
for aar in $T/support-aars/*.aar; do
  [ -e "$aar" ] || continue
  unpack "$aar" $T/classes
  work=$T/aar-work/$(basename "$aar" .aar)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PACKAGES=$PACKAGES:$pkg
  [ -d "$work/res" ] && [ -n "$(ls -A "$work/res")" ] && SUPPORT_RES+=("$work")
done
if [ ${#SUPPORT_RES[@]} -gt 0 ]; then
  java scripts/SupportRes.java $T/aar-res src/main/res $T/aar-res/* -- "${SUPPORT_RES[@]}"
  for w in "${SUPPORT_RES[@]}"; do RES_ARGS+=(-S $T/aar-res/support-$(basename "$w")); done
fi
for aar in $T/test-aars/*.aar; do [ -e "$aar" ] && unpack "$aar" $T/test-classes; done

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  --extra-packages "$PACKAGES" -I "$FRAMEWORK" "${ASSETS[@]}" -F $T/app-resources.apk

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app-resources.apk
android_custom_package=com.calbedor.usedcar
PROPS
