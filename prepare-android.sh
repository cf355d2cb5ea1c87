#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied, puts their classes
# on the class paths, builds R and the resource package with Debian's aapt, and writes the config
# through which Robolectric finds the manifest, resources and assets.
set -euo pipefail
cd "$(dirname "$0")"
T=target
APP=com.MivoNix.Toplatestfreeringtone
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
pkgs=()
for f in $T/aars/all/*.aar; do
    n=$(basename "$f" .aar)
    d=$T/aar/$n
    unzip -qo "$f" -d "$d"
    out=$T/test-classes
    [ -f "$T/aars/main/$n.aar" ] && out=$T/classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
    # aapt2-era forms that Debian's aapt does not read.
    for v in "$d"/res/values*/*.xml; do
        sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' "$v"
    done
    if [ -f "$d/R.txt" ]; then
        mkdir -p "$d/res/values"
        { echo '<resources>'
          awk '$2 == "id" { printf "<item type=\"id\" name=\"%s\"/>\n", $3 }' "$d/R.txt"
          echo '</resources>'; } > "$d/res/values/rtxt_ids.xml"
    fi
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP
PROPS
