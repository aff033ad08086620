#!/bin/sh
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes into target/classes, makes R.java for the app and every
# library with Debian's aapt, writes Robolectric's test config and makes the stub server's
# self-signed certificate (also the tests' trust store).
set -e
root=$(pwd)
t=$root/target
res= pkgs=
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
for aar in "$t"/aars/*/*.aar; do
  d=${aar%.aar}
  mkdir -p "$d"
  (cd "$d" && jar xf "$aar")
  [ ! -f "$d/classes.jar" ] || (cd "$t/classes" && jar xf "$d/classes.jar")
  if [ -d "$d/res" ]; then
    # aapt v1 rejects <id name="x"/>
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    res="$res -S $d/res"
  fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "${pkgs#:}" -S src/main/res $res
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$root/src/main/AndroidManifest.xml" \
  "$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
[ -f "$t/stub.p12" ] || keytool -genkeypair -alias stub -keyalg RSA -validity 3650 -dname CN=shop.example \
  -ext SAN=dns:shop.example,dns:courses.example -keystore "$t/stub.p12" -storetype PKCS12 -storepass changeit
