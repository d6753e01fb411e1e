#!/bin/bash
# Stages the sources that build (src/main/java less build/excluded/*.txt, plus stubs/), unpacks
# the AARs that Maven copied to target/aar/files (classes into target/classes, res for linking),
# and links the app's resources with theirs through Debian's aapt2 into target/resources.ap_ and
# one R class for every package the code imports R from.
set -euo pipefail
rm -rf target/staged-src; mkdir -p target/staged-src
(cd src/main/java && find . -type f -printf '%P\n' | grep -vxF -f <(cat ../../../build/excluded/*.txt | grep -v '^#' | sed '/^$/d' | grep -vxF -f <(cat ../../../build/include.local 2>/dev/null; echo '#none#'); echo '#none#')) \
  | tar -C src/main/java -cf - -T - | tar -C target/staged-src -xf -
cp -r stubs/java/. target/staged-src/
t=target/aar
rm -rf $t/x $t/flat target/generated-sources/r; mkdir -p $t/x $t/flat target/generated-sources/r target/classes
pk=""; libs=()
for a in $t/files/*.aar; do
  n=$(basename "$a" .aar)
  mkdir -p $t/x/$n; unzip -qo "$a" -d $t/x/$n
  [ -f $t/x/$n/classes.jar ] && unzip -qo $t/x/$n/classes.jar -d target/classes
  if [ -d $t/x/$n/res ] && [ -n "$(ls -A $t/x/$n/res)" ]; then
    aapt2 compile --dir $t/x/$n/res -o $t/flat/$n.zip
    libs+=(-R $t/flat/$n.zip)
    pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/x/$n/AndroidManifest.xml | head -1)"
  fi
done
aapt2 compile --dir src/main/res -o $t/flat/app.zip
aapt2 link -o target/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml -A src/main/assets "${libs[@]}" $t/flat/app.zip --auto-add-overlay \
  --java target/generated-sources/r --extra-packages "${pk#:}:$(grep -v '^#' build/r-packages.txt | paste -sd:)"
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=kx.photo.editor.effect
P
