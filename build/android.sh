#!/bin/bash
# Run by Maven in generate-sources: puts the classes of each AAR on the class path (unzipped into
# target/classes, test-only ones into target/test-classes), then has Debian's aapt make R for the
# app and for every AAR package, and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res=()
packages=()
for aar in $T/aar/main/*.aar $T/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    out=$T/classes
    if [ "$(dirname "$aar")" = "$T/aar/test" ]; then
        [ -f "$T/aar/main/$name.aar" ] && continue
        out=$T/test-classes
    fi
    dir=$T/aar/x/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $out
    done
    if [ $out = $T/classes ] && [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
        fi
    fi
done
rm -rf $T/classes/META-INF $T/test-classes/META-INF
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
