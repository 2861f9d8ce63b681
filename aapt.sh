#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs (main ones into target/classes, test-only
# ones into target/test-classes), makes R with Debian's aapt and the resources APK that
# Robolectric loads, and tells Robolectric where they are.
set -euo pipefail
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res) packages=()
for aar in $(tr ':' ' ' < $t/aars-test.txt); do
    d=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    out=$t/test-classes
    grep -qF "$aar" $t/aars-main.txt && out=$t/classes
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
    [ $out = $t/classes ] || continue
    if [ -d "$d/res" ]; then
        # aapt v1 knows no <id> tag in values
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' {} +
        res+=(-S "$d/res")
    fi
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=games.bazar.teerbazaronline
PROPS
