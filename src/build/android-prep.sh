#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project directory.
# Argument: the build directory, in which Maven (dependency:copy / copy-dependencies)
# has put the app's AARs into aar/ and the test-only AARs into aar-test/.
#  1. unpack every AAR; its classes.jar (and libs/*.jar) are unpacked into classes/
#     (test-only AARs: into test-classes/), i.e. onto the compile and test class paths;
#  2. aapt (v1) links app + library res and assets against the API 29 framework-res.apk
#     into resources.ap_ and writes R.java for the app and for every library package
#     that has resources (its code uses its own R) into generated-sources/r;
#  3. writes test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
shopt -s nullglob
T=$(realpath "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack_aar() { # $1 = .aar file, $2 = folder its classes go to; leaves the AAR's folder in $d
  d="$T/aar-unpacked/$(basename "$(dirname "$1")")-$(basename "$1" .aar)"
  rm -rf "$d" && mkdir -p "$d"
  unzip -q "$1" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do   # (jar manifests land there too, harmless)
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
  done
}

res_dirs=(-S src/main/res)   # left to right, the first match wins: the app's own res first
asset_dirs=(-A src/main/assets)
packages=()
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

for aar in "$T"/aar/*.aar; do
  unpack_aar "$aar" "$T/classes"
  if [ -d "$d/res" ]; then
    # Rewrite what aapt2 accepts but aapt v1 rejects (same meaning):
    #  <id name="x"/>  -> <item type="id" name="x"/>  (lifecycle-runtime/-viewmodel 2.3.1, savedstate 1.1.0)
    #  <attr format=".." name="android:x"/> in a styleable -> <attr name="android:x"/>  (constraintlayout 2.0.1)
    #  "@id/x" referring to an id declared further down  -> "@+id/x"  (material 1.4.0 layouts)
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
         -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
         -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_dirs+=(-S "$d/res")
    packages+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  if [ -n "$(ls -A "$d/assets" 2>/dev/null)" ]; then asset_dirs+=(-A "$d/assets"); fi
done
for aar in "$T"/aar-test/*.aar; do
  unpack_aar "$aar" "$T/test-classes"
done

cmd=(aapt package -f -m --auto-add-overlay
     -M src/main/AndroidManifest.xml "${res_dirs[@]}" "${asset_dirs[@]}"
     -I "$FRAMEWORK"
     --extra-packages "$(IFS=:; echo "${packages[*]}")"
     -J "$T/generated-sources/r" -F "$T/resources.ap_")
"${cmd[@]}"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.obrerix
PROPS
