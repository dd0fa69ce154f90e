#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes onto the class path, their
# resources beside the app's) and runs Debian's aapt to make R and the resource apk.
set -euo pipefail
target="$1"
aars="$target/aars"
framework=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes" "$gen"

res_args=(-S src/main/res)
packages=()
for scope in main test; do
    dest="$target/classes"
    [ "$scope" = test ] && dest="$target/test-classes"
    for aar in "$aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$aars/unpacked/$(basename "$aar" .aar)"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # unzip warns (exit 1) on an empty jar and on an exclude that matches nothing.
            [ -e "$jar" ] && { unzip -qqo "$jar" -d "$dest" -x 'META-INF/services/javax.annotation.processing.Processor' 2>/dev/null || [ $? -le 1 ]; }
        done
        if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            # aapt v1 reads neither <id name=".."/> nor format= on an android: attr.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
                's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr\s+format="[^"]*"\s+(name="android:)/<attr $1/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g' {} +
            res_args+=(-S "$dir/res")
            pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
            [ -n "$pkg" ] && packages+=("$pkg")
        fi
    done
done
rm -f "$target/classes/META-INF/services/javax.annotation.processing.Processor"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 29 \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
    -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
