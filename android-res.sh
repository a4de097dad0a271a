#!/bin/bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin
# (copy-dependencies) has copied the AARs into target/aars/{main,test}/*.aar.
#   0. unzips each AAR into target/aars/{main,test}/<name>/;
#   1. puts each AAR's classes.jar (and libs/*.jar) into target/classes (main)
#      or target/test-classes (test-only AARs such as androidx.test:monitor);
#   2. runs aapt over the app's res + every AAR's res -> target/res.ap_ and
#      R.java for the app package and every library package (same ids);
#   3. writes com/android/tools/test_config.properties for Robolectric.
# Usage: android-res.sh <project basedir> <project build directory>
set -euo pipefail
BASE=$1
TARGET=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=ar.com.norravex.liga
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$TARGET/generated-sources/r

mkdir -p "$GEN" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"

add_classes() { # <aar dir> <class folder>
  local jar
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}

unpack() { # <dir with *.aar>: unzip each AAR beside itself, once
  local f
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    if [ ! -d "${f%.aar}" ] || [ "$f" -nt "${f%.aar}" ]; then
      rm -rf "${f%.aar}"
      unzip -qo "$f" -d "${f%.aar}"
    fi
  done
}

res_args=()
packages=()
unpack "$TARGET/aars/main"
for aar in "$TARGET"/aars/main/*/; do
  aar=${aar%/}
  add_classes "$aar" "$TARGET/classes"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
  fi
  if [ -s "$aar/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
if [ -d "$TARGET/aars/test" ]; then
  unpack "$TARGET/aars/test"
  for aar in "$TARGET"/aars/test/*/; do
    add_classes "${aar%/}" "$TARGET/test-classes"
  done
fi

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

# First -S wins, so the app's own res goes first.
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$BASE/src/main/res" -S "$BASE/stubs/res" "${res_args[@]}" \
  "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  -F "$TARGET/res.ap_" \
  --extra-packages "$extra"

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$TARGET/res.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "android-res.sh: $(( ${#res_args[@]} / 2 )) AAR res dirs, R for $APP_PACKAGE:$extra"
