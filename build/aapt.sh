#!/bin/bash
# Build step (run by Maven in generate-sources): puts the unpacked AARs' classes on the class path
# (target/classes), makes R.java for the app and every library with resources with Debian's aapt,
# and the binary resource package that Robolectric loads (found through test_config.properties).
set -euo pipefail
fw=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
# target/classes is made anew each build (Kotlin and javac compile every source anyway): a class whose source
# went back to pending/ must not linger there and make a broken build look whole.
rm -rf $T/classes
mkdir -p $T/aars $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=() pkgs=()
for a in $T/aar-files/*.aar; do
  d=$T/aars/$(basename $a .aar)
  if [ ! -d $d ]; then
    unzip -qo $a -d $d
    # aapt v1 does not take aapt2's <id name="x"/> inside <resources>
    [ -d $d/res ] && grep -rlZ '<id name=' $d/res | xargs -0r sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' || true
  fi
  # keep META-INF/*.kotlin_module: Kotlin finds top-level functions (bundleOf, viewModelScope...) through them
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/MANIFEST.MF' 2>/dev/null
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/MANIFEST.MF' 2>/dev/null; done
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    res+=(-S $d/res)
    pkgs+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2))
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I "$fw" --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.sysazo.local.bus.au.gl
PROPS
