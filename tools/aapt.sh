#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (main AARs into target/classes, test AARs into target/test-classes) and makes R for the app
# and the libraries with Debian's aapt, plus the resource apk that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
res=()
pkgs=""
for kind in main test; do
    out=$T/classes
    [ $kind = test ] && out=$T/test-classes
    mkdir -p $out
    for aar in $T/aar/$kind/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar/$kind/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $out
        done
        if [ $kind = main ] && [ -d "$dir/res" ]; then
            res+=(-S "$dir/res")
            pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        fi
    done
done
mkdir -p $T/generated-sources/r $T/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "${pkgs#:}" -J $T/generated-sources/r -F $T/resources.ap_
