#!/bin/sh
# Build step (called by pom.xml): Debian's aapt makes R.java for the app and for each support
# library package, and the resources apk (with the assets) that Robolectric reads.
# Usage: aapt.sh <framework-res.apk> <folder of unpacked AARs> <target folder>
set -e
fw=$1; aars=$2; out=$3
base=$(cd "$(dirname "$0")" && pwd)
res="-S $base/src/main/res"; pkgs=""
for d in "$aars"/*/; do
    [ -d "$d/res" ] && res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
    [ -n "$p" ] && pkgs="$pkgs${pkgs:+:}$p"
done
assets=""; [ -d "$base/src/main/assets" ] && assets="-A $base/src/main/assets"
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -I "$fw" -M "$base/src/main/AndroidManifest.xml" $res $assets \
    --extra-packages "$pkgs" -J "$out/generated-sources/r" -F "$out/app.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
android_custom_package=laxmi.photovideomaker
PROPS
