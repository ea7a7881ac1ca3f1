#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aars, puts its classes on the class paths (through
# target/classes), makes R.java and the resource APK from src/main/res and the AARs' res with
# Debian's aapt, and points Robolectric at that APK.
set -euo pipefail
target=$1 framework=$2
cd "$(dirname "$0")/.."
res=() packages=()
mkdir -p "$target/classes"
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    fi
    if [ -f "$dir/classes.jar" ]; then (cd "$target/classes" && jar xf "$dir/classes.jar"); fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
