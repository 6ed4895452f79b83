#!/usr/bin/env bash
# Generates R.java (the app, its library packages and each AAR's package, one set of ids) and the
# resource APK that Robolectric loads, with Debian's aapt; unpacks the AARs first. Argument: the build folder.
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/.." && pwd)
pkgs=com.galvotra.daiwa.lib:com.galvotra.lite:com.galvotra.filepickerlib:dk.zenvenix
res=(-S "$base/src/main/res")
for f in "$out"/aar-files/*.aar; do
    d="$out/aars/$(basename "$f" .aar)"
    [ -d "$d" ] || python3 -m zipfile -e "$f" "$d"
done
for aar in "$out"/aars/*/; do
    [ -f "$aar/AndroidManifest.xml" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
done
# the manifest Robolectric reads: no tools: attributes, as aapt leaves them
mkdir -p "$out/generated-sources/r"
cp "$base/src/main/AndroidManifest.xml" "$out/AndroidManifest.xml"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$out/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
    --extra-packages "$pkgs" -F "$out/app.ap_"
