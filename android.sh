#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars and makes R and the resource apk with aapt.
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res=() packages=()
for aar in $t/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" -d $t/aar/$name
    out=$t/classes
    case $name in
        # Robolectric's own AARs: surefire loads their classes from test-classes.
        monitor-*|espresso-idling-resource-*) out=$t/test-classes ;;
        *)
            [ -d $t/aar/$name/res ] && res+=(-S $t/aar/$name/res)
            packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/$name/AndroidManifest.xml | head -1)) ;;
    esac
    for jar in $t/aar/$name/classes.jar $t/aar/$name/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/birdhunt.apk
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$t/birdhunt.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.galsavan.birdhunt
END
