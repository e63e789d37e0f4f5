#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR libraries, puts their classes on the
# class path, generates R with aapt, writes Robolectric's test config and the stub backend's key and
# trust stores.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar $T/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for aar in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.lorrora.ido
CFG
# The stub backend's TLS key (one key, every host name in stubs/hosts) and the trust store the app's JVM uses.
if [ ! -f $T/stub-trust.jks ]; then
  san=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (i > 2 ? "," : ""), $i}' stubs/hosts)
  keytool -genkeypair -keystore $T/stub-key.p12 -storetype PKCS12 -storepass changeit -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=$san" >/dev/null 2>&1
  keytool -exportcert -keystore $T/stub-key.p12 -storepass changeit -alias stub -file $T/stub.crt >/dev/null 2>&1
  keytool -importcert -noprompt -keystore $T/stub-trust.jks -storepass changeit -alias stub -file $T/stub.crt >/dev/null 2>&1
fi
