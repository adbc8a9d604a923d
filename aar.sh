#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project directory.
# In:  target/aar/*.aar and target/aar-test/*.aar (dependency:copy), target/framework/resources.arsc (dependency:unpack)
#      $1 (optional): framework resource APK to link against instead, e.g. /usr/share/android-framework-res/framework-res.apk
# Out: AAR classes unpacked into target/classes (test-only AARs into target/test-classes), R.java for the app and
#      every library package in target/generated-sources/r, the linked resources in target/resources.ap_, and
#      target/test-classes/com/android/tools/test_config.properties, which tells Robolectric where they are.
set -euo pipefail
T=$PWD/target X=$PWD/target/aar-x
rm -rf "$X" "$T/generated-sources/r" "$T/classes" "$T/test-classes"   # no stale classes from other versions
mkdir -p "$X" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
for a in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  d=$X/$(basename "$a" .aar); unzip -q -o "$a" -d "$d"
  case $a in */aar-test/*) out=$T/test-classes;; *) out=$T/classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -q -o "$j" -d "$out"; done
done
rm -rf "$T/aar" "$T/aar-test"   # dependency:copy refills them next build: the set always matches the pom

# Debian's aapt is v1: rewrite the few aapt2-only constructs found in AAR resources
S=() P=()
for d in "$X"/*/; do
  [ -d "$d/res" ] || continue
  S+=(-S "$d/res"); P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  # <macro> (Material >= 1.7): inline each @macro/NAME, then drop the definitions
  m=$(grep -rhoE '<macro name="[^"]*">[^<]*</macro>' "$d/res" | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s!@macro/\1([^A-Za-z0-9_.]|$)!\2\\1!g#' || true)
  [ -z "$m" ] || grep -rl '@macro/' "$d/res" | xargs sed -i -E -e "$m" -e '/<macro /d'
  # <id name=..>, format= on android: attrs, percentages in <dimen>
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # forward references to ids declared later in the same layout
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
done

FW=${1:-$T/framework/android.jar}
[ -n "${1:-}" ] || (cd "$T/framework" && rm -f android.jar && jar cfM android.jar resources.arsc AndroidManifest.xml)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.garmevia.garmevia
PROPS
