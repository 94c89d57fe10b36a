#!/bin/sh
# Usage (run by Maven from the project dir): sh src/build/aar.sh TARGET_DIR FRAMEWORK_RES_APK
# Unpacks the AARs copied by maven-dependency-plugin, puts their classes on the class path
# (target/classes, target/test-classes) and runs aapt over app + library resources.
set -e
T=$1; FW=$2
S=""; P=""
for f in "$T"/aar-files/main/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ]; then
    # aapt1 fixes: <id> tag -> <item type="id">; no format= on android: attrs inside declare-styleable
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +  # aapt1: no forward @id refs
    S="$S -S $d/res"
  fi
  [ -s "$d/R.txt" ] && P="$P${P:+:}$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
for f in "$T"/aar-files/test/*.aar; do
  [ -f "$f" ] || continue
  unzip -p "$f" classes.jar > "$T/aar-test.jar"; unzip -qo "$T/aar-test.jar" -d "$T/test-classes"; rm "$T/aar-test.jar"
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I "$FW" --extra-packages "$P" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
