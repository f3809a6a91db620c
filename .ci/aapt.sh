#!/bin/sh
# Compiles the app's, the stand-ins' and the AARs' resources with aapt into R.java files and a resource APK.
set -e
T=target
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r $T/classes
S="-S stubs/res"; P="com.just.agentweb"
for f in $T/aar-files/*.aar; do n=$(basename $f .aar); mkdir -p $T/aars/$n; (cd $T/aars/$n && unzip -qo ../../../$f); done
for d in $T/aars/*; do
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/MANIFEST.MF')
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$P" -F $T/resources.ap_
