#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar (their classes into
# target/classes) and links src/main/res with their resources by Debian's aapt into
# target/resources.ap_, writing the libraries' R classes to target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")"
out=target
mkdir -p $out/classes $out/generated-sources/r
res_args=()
packages=()
for aar in $out/aar/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d $out/classes
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -s "$dir/R.txt" ] && [ "$package" != androidx.recyclerview ]; then
        packages+=("$package")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J $out/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res \
    "${res_args[@]}" --auto-add-overlay --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -F $out/resources.ap_
# The committed R.java is the app's R: its values stand.
rm -f $out/generated-sources/r/com/SyvaLio/IncheonBus/R.java
