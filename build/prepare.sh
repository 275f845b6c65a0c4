#!/usr/bin/env bash
# Unpacks the AAR dependencies (Maven puts none on a class path) and runs aapt.
# Called by the pom in generate-sources with the build directory as $1.
set -euo pipefail
out=$1
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
  dest="$out/classes"
  case $name in monitor-*|espresso-*) dest="$out/test-classes" ;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
done
appcompat=$(ls -d "$out"/aar/appcompat-v7-*/ | head -n 1)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S "$appcompat/res" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/app.ap_" --extra-packages android.support.v7.appcompat
mkdir -p "$out/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$(cd "$out" && pwd)/app.ap_" "$(pwd)/src/main/AndroidManifest.xml" \
  > "$out/test-classes/com/android/tools/test_config.properties"
