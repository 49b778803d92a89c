#!/bin/bash
# Run by the build in target/: puts the AARs' classes on the class path (test-only ones among the
# test classes), makes R for the app and every AAR package with aapt, and writes the resources apk
# that Robolectric reads through test_config.properties.
# Arguments: project dir, build dir, framework-res.apk
set -e
base=$1; build=$2; framework=$3
mkdir -p classes test-classes/com/android/tools generated-sources/r
res=''; pkgs=''
for a in aar/*.aar; do d=${a%.aar}; unzip -qo $a -d $d; done
for d in aar/*/; do
  case $d in aar/androidx.test*) out=test-classes ;; *) out=classes ;; esac
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out -x 'META-INF/*'; done
  case $out in classes)
    [ -d $d/res ] && res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    pkgs="$pkgs:$p" ;;
  esac
done
aapt package -f -m --auto-add-overlay -M $base/src/main/AndroidManifest.xml \
  -S $base/src/main/res $res -I $framework \
  -J generated-sources/r --extra-packages ${pkgs#:} -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.talnolin.odishanews\n' \
  $build/resources.ap_ $base/src/main/AndroidManifest.xml > test-classes/com/android/tools/test_config.properties
