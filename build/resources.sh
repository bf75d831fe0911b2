#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources), run from the project folder.
# 1. Unpacks every AAR that Maven copied to target/aar and puts its classes.jar into target/classes,
#    so that they are on the compile and test class paths.
# 2. Runs Debian's aapt over src/main/res and the res/ of every AAR that has resources:
#    it writes the R classes (com.fire.tv.player.R and one per library package) to
#    target/generated-sources/r and the resource package target/resources.ap_.
# 3. Writes com/android/tools/test_config.properties, which tells Robolectric where the
#    manifest and the resource package are.
set -euo pipefail
target=target
aars=$target/aar
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$gen" "$target/test-classes/com/android/tools" "$target/assets"
for aar in "$aars"/*.aar; do
    dir="${aar%.aar}"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        # aapt of API 29 knows no <id> tag in values: write it as <item type="id">.
        find "$dir" -path '*/res/values*' -name '*.xml' -exec \
            sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
        if [ -f "$dir/classes.jar" ]; then
            unzip -qo "$dir/classes.jar" -d "$target/classes"
        fi
    fi
done

args=(-S src/main/res)
packages=()
for dir in "$aars"/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$framework" \
    "${args[@]}" --extra-packages "$extra" \
    -J "$gen" -F "$target/resources.ap_"

root=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/$target/assets
android_resource_apk=$root/$target/resources.ap_
android_custom_package=com.fire.tv.player
EOF
