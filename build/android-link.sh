#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes go to target/classes) and links
# the Android resources with aapt: target/resources.ap_ for Robolectric, R classes for the manifest's
# package, com.alteza.notifications and each AAR package that has resources.
# Usage: build/android-link.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
res=()
packages=com.alteza.notifications
mkdir -p "$out/classes" "$out/generated-sources/r"
for aar in "$out"/aars/*/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*'; fi
  done
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
  -S src/main/res "${res[@]}" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$packages"
