#!/bin/bash
# Unpacks each AAR copied to $1/aar-files into $1/aars/<name>/ (res/ for aapt, package name from its manifest in
# $1/aars/<name>/package) and puts its classes.jar and libs/*.jar into $1/classes.
set -e
target="$1"
mkdir -p "$target/aars" "$target/classes"
for aar in "$target"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aars/$name"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 > "$dir/package"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
    done
done
rm -rf "$target/classes/META-INF"
