#!/bin/bash
# Unpacks each AAR (its classes go into the app's classes, where javac finds them), then makes R (package com.selritra.platform.android and each AAR's package) and the resource table that Robolectric
# loads, from the manifest, src/main/res and assets and each unpacked AAR's res/, with Debian's aapt.
# usage: aapt.sh TARGET_DIR MAIN_DIR FRAMEWORK_RES_APK
set -e
target=$1 main=$2 framework=$3
rm -rf "$target/aars" "$target/aar-classes" && mkdir -p "$target/aars" "$target/aar-classes" "$target/classes"
for file in "$target"/aar-files/*.aar; do
  aar="$target/aars/$(basename "$file" .aar)"
  mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/aar-classes" && jar xf "$jar")
  done
done
rm -rf "$target/aar-classes/META-INF" && cp -r "$target/aar-classes/." "$target/classes/"
res=(-S "$main/res") packages=()
for aar in "$target"/aars/*/; do
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages+=("$package")
done
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"
