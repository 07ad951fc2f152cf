#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that dependency:copy-dependencies put in target/aars
# (their classes onto the class path; androidx.test ones onto the test class path only), then has Debian's aapt
# make R from src/main/res and the AARs' resources, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res_args=()
packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  out=$T/classes
  [[ $name == androidx.* ]] && out=$T/test-classes
  if [[ ! -f $dir/.done || $aar -nt $dir/.done ]]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [[ -f $jar ]] && unzip -qo "$jar" -d "$out"
    done
    touch "$dir/.done"
  fi
  [[ $out == $T/test-classes ]] && continue
  [[ -d $dir/res ]] && res_args+=(-S "$dir/res")
  if [[ -s $dir/R.txt ]]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[[ -d src/main/assets ]] && assets=(-A src/main/assets)
# io.vov.vitamio: the player stand-in's drawables live in the app's res and are read through its own R
packages+=(io.vov.vitamio)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
# the app's own src/main/java/com/daldalio/android/Manifest.java holds the permission constants aapt writes
rm -f $T/generated-sources/r/com/daldalio/android/Manifest.java
{
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_merged_assets=$PWD/src/main/assets"
  echo "android_resource_apk=$PWD/$T/resources.ap_"
  echo "android_custom_package=com.daldalio.android"
} > $T/test-classes/com/android/tools/test_config.properties
