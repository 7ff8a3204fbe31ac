#!/usr/bin/env bash
# Unpacks the AARs onto the class path and makes R from src/main/res and the AARs' res with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/aar $T/classes $T/generated-sources/r
res=(-S src/main/res)
pkgs=()
for a in $T/aars/*.aar; do
    n=$(basename "$a" .aar)
    d=$T/aar/$n
    [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    case "$n" in library-*) continue ;; esac   # Chuck: classes only
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" --auto-add-overlay \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/res.ap_
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(cd $T && pwd)/res.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.sy.miyuan
P
