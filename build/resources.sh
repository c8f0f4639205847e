#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes on the class path,
# makes R and the resource package with Debian's aapt, and writes Robolectric's test config.
set -eu
cd "$(dirname "$0")/.."
aars=target/aars
mkdir -p target/classes target/test-classes/com/android/tools target/generated-sources/r
res=(); pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ "$dir" -nt "$aar" ] || { rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; }
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
# Libraries whose R the code names but whose resources are stand-ins: aapt writes their R with the app's ids.
pkgs+=(com.chad.library com.dtr.zbar.build com.netease.nim.uikit)
extra=$(IFS=:; echo "${pkgs[*]:-}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  ${extra:+--extra-packages "$extra"} -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/app.ap_
# The project keeps its own com.prisalin.agentapp.Manifest; aapt's copy of it is dropped.
rm -f target/generated-sources/r/com/prisalin/agentapp/Manifest.java
top=$(pwd)
cat > target/test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/app.ap_
android_custom_package=com.prisalin.agentapp
CONF
