#!/bin/bash
# Unpacks the AAR dependencies (classes onto the class path, res/ for aapt) and runs Debian's aapt
# to make the R classes and the resource package that Robolectric reads (see ../shared/BUILD.md).
set -e
T="$1"; ROOT="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$T/classes" "$T/test-aar-classes" "$T/aar" "$T/generated-sources/aapt" "$T/test-classes/com/android/tools"
RES=(); PKGS=(com.quariria.dk com.telnero.idcard)
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar); d="$T/aar/$n"
  if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] || continue
      unzip -qo "$j" -d "$T/classes" -x "META-INF/*"; unzip -qo "$j" -d "$T/aar-classes" -x "META-INF/*"; done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then RES+=(-S "$d/res")
    PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)); fi
done
for a in "$T"/test-aars/*.aar; do
  [ -f "$a" ] || continue; d="$T/aar/test-$(basename "$a" .aar)"
  if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/test-aar-classes" -x 'META-INF/*'; fi
done
# databinding-adapters' R lives in androidx.databinding.library.baseAdapters
PKGS+=(androidx.databinding.library.baseAdapters)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$ROOT/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$ROOT/src/main/res" "${RES[@]}" \
  -A "$ROOT/src/main/assets" -J "$T/generated-sources/aapt" -F "$T/starlink.ap_" --extra-packages "$EXTRA"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/starlink.ap_
android_custom_package=cn.renletor.starlink
P
