#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (their classes into the class output,
# test ones into the test class output), then has Debian's aapt compile the app's and the
# libraries' resources into R.java and target/resources.ap_, and tells Robolectric where they are.
set -eu
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() packages=()
for aar in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
    [ -f "$aar" ] || continue
    x=$T/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$x"
    case $aar in */aar-test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$out"
    [ "$out" = "$T/classes" ] || continue
    [ -d "$x/res" ] && res+=(-S "$x/res")
    [ -s "$x/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.selriro.home.radio
END
