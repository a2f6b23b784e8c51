#!/usr/bin/env bash
# Build step run by Maven (pom.xml): unpacks every AAR given, puts their classes in target/classes,
# and makes R for this module and for each AAR with Debian's aapt, linked into target/app.ap_.
set -e
out=target/aar gen=target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" target/classes
res=() pkgs=()
for aar in "$@"; do
    d=$out/$(basename "$aar" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd target/classes && jar xf "../../$j")
    done
    if [ -d "$d/res" ]; then
        # aapt v1 takes no <id name=.../>, which AAPT2 writes: give it the older form.
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -J "$gen" -F target/app.ap_ -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
