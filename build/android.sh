#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class path (test-only ones on the
# test class path), compiles the app's resources with the AARs' ones through Debian's aapt into R
# classes and a resource apk, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=()
for aar in $(find "$t/aars" -name '*.aar' | sort); do
    tmp=$t/aar/$(dirname "${aar#$t/aars/}" | tr / .)
    dest=$t/classes
    case "$aar" in */androidx/test/*) dest=$t/test-classes ;; esac
    rm -rf "$tmp" && mkdir -p "$tmp" && unzip -qo "$aar" -d "$tmp"
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
    if [ "$dest" = "$t/classes" ]; then
        if [ -d "$tmp/res" ]; then res+=(-S "$tmp/res"); fi
        pkgs+=("$(grep -o 'package="[^"]*"' "$tmp/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
rm -rf "$t/classes/META-INF" "$t/test-classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=rs.microsoft.sinergija16
PROPS
