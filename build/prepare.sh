#!/bin/bash
# Turns the AAR dependencies into class folders and compiles the app's resources with aapt,
# so that javac finds R and Robolectric finds the resources (test_config.properties).
set -e
T="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar/ex" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES=()
for scope in main test; do
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name="$(basename "$aar" .aar)"
    dir="$T/aar/ex/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    out="$T/classes"; [ $scope = test ] && out="$T/test-classes"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  done
done
# Libraries whose own code reads their R.
PACKAGES=()
for lib in core-1 work-runtime-2 startup-runtime-1 lottie-4 appcompat-1; do
  for dir in "$T"/aar/ex/$lib*; do
    [ -d "$dir/res" ] || continue
    # Debian's aapt rejects the <id name=.../> shorthand.
    grep -rl '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g'
    RES+=(-S "$dir/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  done
done
EXTRA="$(IFS=:; echo "${PACKAGES[*]}")"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${RES[@]}" \
  -A "$ROOT/src/main/assets" -I "$FRAMEWORK" --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.torvalin.prank
PROPS
