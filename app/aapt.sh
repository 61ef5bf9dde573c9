#!/bin/bash
# Runs Debian's aapt over the app's resources and every unpacked AAR's res/: makes com.overthecounter.R,
# id.co.dornetix.ownerprojectandroidv20.R and each library's R under target/generated-sources/r, the resource
# package target/resources.ap_ that Robolectric loads, and the test_config.properties that names it.
# Arguments: src/main, the unpacked AARs, framework-res.apk, target.
set -e
main="$1"; aars="$2"; framework="$3"; target="$4"
args=(); packages=()
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
    [ -s "$dir/package" ] && packages+=("$(cat "$dir/package")")
done
packages+=(id.co.dornetix.ownerprojectandroidv20)
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
assets=(); [ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" \
    "${assets[@]}" -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.overthecounter
PROPS
