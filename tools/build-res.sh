#!/usr/bin/env bash
# Build step that Gradle's Android plugin would do: unpacks the AARs Maven copied, puts their classes
# on the class path, compiles src/main/res with their res through Debian's aapt (the R classes and
# the resource apk that Robolectric reads) and writes BuildConfig.
# Usage: build-res.sh <basedir> <target dir> <userName> <password> <versionCode> <versionName>
set -euo pipefail
base=$1 target=$2
gen=$target/generated-sources/android
aars=$target/aar
mkdir -p "$aars/unpacked" "$gen" "$target/classes" "$aars/test-classes" "$target/test-classes/com/android/tools"
packages=() res=()
for aar in "$aars"/main/*.aar "$aars"/test/*.aar; do
  [ -e "$aar" ] || continue
  dir=$aars/unpacked/$(basename "$aar" .aar)
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  out=$target/classes; [[ $aar == */test/* ]] && out=$aars/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [[ $aar == */test/* ]] && continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # androidx.browser's R$dimen stands in src/main/java; a generated R would clash with it.
  if [ -s "$dir/R.txt" ] && [ "$pkg" != androidx.browser ]; then packages+=("$pkg"); fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.fenredor.myanmar2d3d.app
PROPS
mkdir -p "$gen/com/fenredor/myanmar2d3d"
cat > "$gen/com/fenredor/myanmar2d3d/BuildConfig.java" <<JAVA
package com.fenredor.myanmar2d3d;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenredor.myanmar2d3d.app";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = $5;
  public static final String VERSION_NAME = "$6";
  public static final String USER_NAME = "$3";
  public static final String PASSWORD = "$4";
  // The API's base URL; the system property api.baseUrl points it at another server.
  public static final String BASE_URL = System.getProperty("api.baseUrl", "https://service.example");
}
JAVA
