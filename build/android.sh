#!/usr/bin/env bash
# Puts the AARs on the class paths and makes R and the resource package with Debian's aapt.
# Called by the build (pom.xml, generate-sources) with the build directory.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
x=$target/aar/x
rm -rf "$x" "$target/generated-sources/r"
mkdir -p "$x" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/res-fixed"

unpack() { # $1 = main|test, $2 = class dir
  for aar in "$target/aar/$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" = test ] && [ -e "$target/aar/main/$(basename "$aar")" ] && continue
    d=$x/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2"; done
    echo "$d" >> "$x/$1.list"
  done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

# aapt 1 reads neither <id name=".."/> nor attributes newer than Debian's framework-res (API 29)
args=() pkgs=()
for d in $(cat "$x/main.list" "$x/test.list" 2>/dev/null); do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#\s(android:)?(lStar|fontVariationSettings|ttcIndex|fontProviderSystemFontFamily|dialogCornerRadius|windowSplashScreen[A-Za-z]*|windowLayoutInDisplayCutoutMode|forceDarkAllowed|textFontWeight)="[^"]*"##g' \
      -e '/<item name="android:(lStar|dialogCornerRadius|windowSplashScreen[A-Za-z]*|windowLayoutInDisplayCutoutMode|forceDarkAllowed|textFontWeight|fontVariationSettings|ttcIndex|fontProviderSystemFontFamily)"/d' \
      -e '/<attr name="android:(lStar|fontVariationSettings|ttcIndex|fontProviderSystemFontFamily|textFontWeight)"/d' {} +
    args+=(-S "$d/res")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.dallanex.cxxfit | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

# Robolectric finds the app's resources through this file on the test class path
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_custom_package=com.dallanex.cxxfit
PROPS
