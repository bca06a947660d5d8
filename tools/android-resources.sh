#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs that copy-dependencies gathered,
# puts their classes on the class path, and runs Debian's aapt over the app's and the libraries'
# resources to make R and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar" "$out/generated-sources/aapt"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/aapt"
res=()
packages=()
for scope in main test; do
    for aar in "$out/aars/$scope"/*.aar; do
        [ -f "$aar" ] || continue
        dir="$out/aar/$(basename "$aar" .aar)"
        unzip -q -o "$aar" -d "$dir"
        classes="$out/classes"
        [ "$scope" = test ] && classes="$out/test-classes"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
        done
        [ "$scope" = main ] || continue
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ "$package" = androidx.cardview ] || packages+=("$package")
    done
done
# copy-dependencies never deletes, so an old version would be unpacked beside a new one
rm -rf "$out/aars"
manifest="$PWD/src/main/AndroidManifest.xml"
apk="$PWD/$out/moviepro.ap_"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$out/generated-sources/aapt" -F "$apk"
# CardView reads the numbers of the R class kept in src/main/java: they must match what aapt gave.
check="$out/generated-sources/aapt/com/cyviria/moviepro/R.java"
for entry in cardBackgroundColor cardview_dark_background cardview_default_radius CardView; do
    given=$(grep -m1 "int $entry = " src/main/java/androidx/cardview/R.java | sed 's/.*= \([0-9]*\);/\1/')
    made=$(grep -m1 "int $entry=" "$check" | sed 's/.*=\(0x[0-9a-f]*\);/\1/')
    if [ "$((made))" != "$given" ]; then
        echo "androidx.cardview R drifted: $entry is $made, expected $given" >&2
        exit 1
    fi
done
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=com.cyviria.moviepro
PROPS
