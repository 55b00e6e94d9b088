#!/bin/bash
# Unpacks the AAR libraries that Maven resolved (target/aars-main.txt, target/aars-test.txt) into the class
# folders, runs aapt over the app's and the libraries' res to make R and target/resources.ap_, writes an R for
# each library package, and Robolectric's test_config.properties.
# Usage: build/aar.sh <basedir> <framework-res.apk>
set -e
base=$1
framework=$2
target=$base/target
aars=$target/aar
rm -rf "$aars" "$target/generated-sources/r"
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack_classes() { # jar, destination
    # exit code 11: an excluded name that the jar does not hold
    unzip -qqo "$1" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 'module-info.class' 2>/dev/null \
        || [ $? -eq 11 ]
}

res_dirs=()
packages=()
declare -A seen
unpack() { # list file, class destination
    [ -f "$1" ] || return 0
    for aar in $(tr ':' '\n' < "$1"); do
        if [ -n "${seen[$aar]}" ]; then continue; fi
        seen[$aar]=1
        dir=$aars/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unpack_classes "$jar" "$2"; fi
        done
        if [ -d "$dir/res" ]; then
            # aapt (v1) cannot read some things that aapt2 writes into newer AARs.
            rm -rf "$dir"/res/*-v3[0-9]*
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
                -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
            find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
            # The support library (android.support.*) repeats AndroidX's resources under the same names, some in
            # formats that aapt refuses beside them: its R (written below) reads AndroidX's instead.
            case $aar in */com/android/support/*) ;; *) res_dirs+=(-S "$dir/res") ;; esac
        fi
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        if [ -n "$pkg" ] && [ -d "$dir/res" ]; then packages+=("$pkg"); fi
    done
}
unpack "$target/aars-main.txt" "$target/classes"
unpack "$target/aars-test.txt" "$target/test-classes"

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
app_res=()
[ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${app_res[@]}" "${res_dirs[@]}" "${assets[@]}" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
r=$target/generated-sources/r/md/point/map/R.java

# The app's R classes become non-final so that each library's R can inherit their fields.
sed -i 's/public static final class/public static class/' "$r"
kinds=$(sed -n 's/.*public static class \([a-z]*\) {.*/\1/p' "$r")
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
    if [ "$pkg" = md.point.map ]; then continue; fi
    out=$target/generated-sources/r/${pkg//.//}
    mkdir -p "$out"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for k in $kinds; do echo "    public static class $k extends md.point.map.R.$k {}"; done
        echo "}"
    } > "$out/R.java"
done

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=md.point.map
EOF
