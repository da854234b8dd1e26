#!/bin/bash
# Unpack every AAR in $1 (classes.jar -> target/classes), then compile app res + all AAR res with aapt v1.
# usage: aapt.sh <dir-with-.aar> <target-dir> <AndroidManifest.xml> <app-res-dir> <app-package>
set -euo pipefail
AARS=$1 T=$2 MANIFEST=$3 RES=$4 APP=$5
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"; mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes"
S=(-S "$RES"); PKGS=()
for f in "$AARS"/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ]; then S+=(-S "$d/res")
    # aapt v1 compatibility (values): <id name=x/> -> <item type="id" name=x/>; no format= on android: attrs
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    # aapt v1 does not allow forward references to ids in layouts
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vx "$APP" | sort -u | paste -sd:)
A=(); [ -d "$RES/../assets" ] && A=(-A "$RES/../assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" "${S[@]}" "${A[@]}" -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$EXTRA"
# compile all R classes straight into target/classes (no extra source root needed; ~8 s for ~40 packages)
"${JAVA_HOME:+$JAVA_HOME/bin/}javac" -nowarn -proc:none -implicit:none -d "$T/classes" $(find "$T/generated-sources/r" -name R.java)
