#!/usr/bin/env bash
# Android resource/AAR step of the Maven build, run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin:copy-dependencies has copied every AAR dependency to
# target/aar/main/*.aar (compile scope) and target/aar/test/*.aar (runtime + test scope).
#
#  0. unzips each .aar into target/aar/{main,test}/<name>/
#  1. aapt (Debian package aapt) compiles src/main/res plus every main AAR's res/ (as
#     overlays) against framework-res.apk (Debian package android-framework-res) into
#     target/resources.ap_, and writes R.java into target/generated-sources/r for the app
#     package and for every AAR package that has resources (androidx.appcompat.R, ...).
#  2. unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-scope AARs:
#     target/test-classes), so that javac and surefire see them.
#  3. writes com/android/tools/test_config.properties into target/test-classes, which tells
#     Robolectric (binary resource mode) where the manifest, resource APK and assets are.
#
# usage: android-res.sh <basedir> <build dir> <app package>
set -euo pipefail
shopt -s nullglob

BASE=$1
OUT=$2
APP_PKG=$3
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
GEN=$OUT/generated-sources/r
APK=$OUT/resources.ap_

if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh needs: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# unzip is much faster than a JVM per archive; jar (always in the JDK) is the fallback
unz() { # <archive> <dest dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

manifest_package() { # <AndroidManifest.xml>
  grep -o 'package="[^"]*"' "$1" | head -1 | sed 's/^package="\(.*\)"$/\1/'
}

# --- 0. unzip the AARs ----------------------------------------------------------------
for f in "$OUT"/aar/main/*.aar "$OUT"/aar/test/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"
    unz "$f" "$d"
  fi
done

# --- 1. resources + R classes -----------------------------------------------------------
res_args=(-S "$RES")
asset_args=()
if [ -d "$ASSETS" ]; then asset_args+=(-A "$ASSETS"); fi
extra_pkgs=()
for aar in "$OUT"/aar/main/*/; do
  aar=${aar%/}
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res_args+=(-S "$aar/res"); fi
  if [ -d "$aar/assets" ]; then asset_args+=(-A "$aar/assets"); fi
  # an AAR's classes reference <its package>.R only if it has resources (non-empty R.txt)
  if [ -s "$aar/R.txt" ]; then
    pkg=$(manifest_package "$aar/AndroidManifest.xml")
    if [ "$pkg" != "$APP_PKG" ]; then extra_pkgs+=("$pkg"); fi
  fi
done
extra=$(printf '%s\n' "${extra_pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"
mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  -F "$APK" \
  ${extra:+--extra-packages "$extra"}

# --- 2. AAR classes onto the class paths ------------------------------------------------
unpack_classes() { # <aar dir> <dest dir>
  local jar
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$jar" ]; then unz "$jar" "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
for aar in "$OUT"/aar/main/*/; do unpack_classes "${aar%/}" "$OUT/classes"; done
for aar in "$OUT"/aar/test/*/; do unpack_classes "${aar%/}" "$OUT/test-classes"; done

# --- 3. Robolectric build-system properties -----------------------------------------------
CFG=$OUT/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$CFG")"
{
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$APK"
  if [ -d "$ASSETS" ]; then echo "android_merged_assets=$ASSETS"; fi
  echo "android_custom_package=$APP_PKG"
} > "$CFG"

echo "android-res: $(( ${#res_args[@]} / 2 )) res dirs -> $APK; R classes for $APP_PKG${extra:+:$extra}"
