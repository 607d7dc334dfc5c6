#!/usr/bin/env bash
# generate-sources: Debian's aidl and aapt make the Java that Android's build tools would,
# and aapt writes the resources apk (with src/main/assets) that Robolectric loads.
# Arguments: the unpacked AARs' folder, the generated-sources folder, the build folder.
set -euo pipefail
aars=$1; gen=$2; target=$3
framework=/usr/share/android-framework-res/framework-res.apk

# Each AAR is unpacked beside itself; its classes join the build's output (androidx.test's
# monitor only the tests'), and its res goes to aapt below.
for a in "$aars"/*.aar; do
  d=${a%.aar}; out=$target/classes
  case "$d" in */monitor|*/espresso-idling-resource) out=$target/test-classes;; esac
  rm -rf "$d"; mkdir -p "$d" "$out"
  (cd "$d" && jar xf "$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$out" && jar xf "$j" && rm -rf META-INF); fi
  done
done

if [ -d src/main/aidl ]; then
  find src/main/aidl -name '*.aidl' | while read -r f; do
    if grep -q 'interface ' "$f"; then aidl -Isrc/main/aidl -o"$gen" "$f"; fi
  done
fi

res_args=(-S src/main/res)
packages=torvafen.android.libary:torvafen.android.teacher
for d in "$aars"/*/; do
  case "$d" in */monitor/|*/espresso-idling-resource/) continue;; esac
  if [ -d "$d/res" ] && [ -f "$d/AndroidManifest.xml" ]; then
    res_args+=(-S "$d/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -A src/main/assets --extra-packages "$packages" -I "$framework" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=torvafen.android.activity
PROPS
