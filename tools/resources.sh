#!/usr/bin/env bash
# The resource step, run by Maven (exec-maven-plugin, generate-sources):
#  - unpacks every AAR of the compile classpath into target/aar/ and its classes into target/classes,
#  - rewrites the AARs' res/ into a form Debian's aapt 1 accepts,
#  - runs aapt over src/main/res and the libraries' res/: R.java for the app, each library package
#    and the other R packages the code imports; the resource APK Robolectric loads,
#  - writes BuildConfig (build type and version from the pom), Robolectric's test_config.properties,
# Usage: resources.sh BUILD_TYPE VERSION_CODE VERSION_NAME
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
target=$base/target
build_type=$1 version_code=$2 version_name=$3
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "resources.sh: $framework is missing (apt-get install aapt android-framework-res)" >&2; exit 1; }

mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
packages=(com.solbebex.baselib app com.tencent.imsdk com.huawei.updatesdk)
res_args=()
for aar in $(tr ':' '\n' < "$target/classpath.txt" | grep '\.aar$'); do
  dir=$target/aar/$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF'; done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.ixsalio.android.live$' | sort -u | paste -sd:)
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" -I "$framework" -F "$target/resources.ap_"

cat > "$target/generated-sources/r/com/ixsalio/android/live/BuildConfig.java" <<EOF
package com.ixsalio.android.live;

/** Written by tools/resources.sh from the pom's app.* properties. */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.ixsalio.android.live";
  public static final String BUILD_TYPE = "$build_type";
  public static final boolean DEBUG = "DEBUG".equals(BUILD_TYPE);
  public static final int VERSION_CODE = $version_code;
  public static final String VERSION_NAME = "$version_name";
}
EOF

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixsalio.android.live
EOF

