#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class paths, resources into aapt2) and links the
# app's resources with Debian's aapt2 into target/resources.ap_ and the R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/res-zip" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/res-zip" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
packages="com.wk.theme:com.depriv.comme:com.blizzard.tool:com.qq.e"
links=()
unpack() { # aar, class output folder
  local name dir
  name=$(basename "$1" .aar)
  dir="$T/aar-x/$name"
  unzip -q -o "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$2" || true
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2" || true; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # android:lStar is unknown to the API 29 framework: keep the R field name core reads.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' {} +
    aapt2 compile --dir "$dir/res" -o "$T/res-zip/$name.zip"
    links+=(-R "$T/res-zip/$name.zip")
  fi
  local pkg
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  return 0
}
for aar in "$T"/aar/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/classes"; done
for aar in "$T"/aar-test/*.aar; do
  [ -f "$aar" ] && [ ! -f "$T/aar/$(basename "$aar")" ] && unpack "$aar" "$T/test-classes"
done
aapt2 compile --dir src/main/res -o "$T/res-zip/app.zip"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --java "$T/generated-sources/r" --extra-packages "$packages" -o "$T/resources.ap_" \
  "${links[@]}" -R "$T/res-zip/app.zip" "${assets[@]}"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
PROPS
