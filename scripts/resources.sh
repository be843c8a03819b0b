#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar-deps (res/, manifest, classes.jar),
# puts their classes into target/classes, and runs Debian's aapt over src/main/res and the AARs' res/:
# it writes target/resources.ap_ (read by Robolectric), R.java for the app and every package the files
# import R from, and the test_config.properties that tells Robolectric where all of this is.
set -euo pipefail
cd "$(dirname "$0")/.."
T="${1:-$PWD/target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN="$T/generated-sources/r"
rm -rf "$T/aar" "$GEN"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$GEN"

RES_ARGS=(-S src/main/res)
PKGS=(brirolin com.elvitec.pat.mhealthcare com.example.mmapgaode com.example.mnurse com.list.library dranodor
      maccount mdistance mhos modulebase mpat mplus mvideo res)
for f in "$T"/aar-deps/*.aar; do
    d="$T/aar/$(basename "$f" .aar)"
    mkdir -p "$d"
    unzip -q -o "$f" 'res/*' AndroidManifest.xml classes.jar -d "$d" 2>/dev/null || true
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
    [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ -d "$d/res" ] && PKGS+=("$p")
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" \
    -I "$FRAMEWORK" -J "$GEN" -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${PKGS[*]}")"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lorleren.doc
PROPS
