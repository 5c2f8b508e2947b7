#!/usr/bin/env bash
# 1. Unpack the AARs that Maven copied to target/aar/*.aar and target/aar-test/*.aar.
# 2. Put each AAR's classes.jar (and libs/*.jar) contents into target/classes (test AARs:
#    target/test-classes), so kotlinc, javac and surefire all see them.
# 3. Compile the app's resources together with every AAR's res/ using Debian's aapt:
#    target/generated-sources/r/**/R.java (app package + every library package that has an
#    R.txt, so library classes find their own R) and target/resources.ap_ (for Robolectric).
# usage: aapt-res.sh <basedir> <builddir> <classes dir> <test-classes dir>
set -euo pipefail
base=$1
build=$2
classes=$3
test_classes=$4
gen=$build/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk

unpack() {  # unpack <dir with *.aar> <classes dir>
  local dir=$1 out=$2 a x j
  mkdir -p "$out"
  for a in "$dir"/*.aar; do
    [ -e "$a" ] || continue
    x=${a%.aar}
    rm -rf "$x"
    mkdir -p "$x"
    unzip -q -o "$a" -d "$x"
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qq -o "$j" -d "$out"; fi
    done
  done
}
unpack "$build/aar" "$classes"
unpack "$build/aar-test" "$test_classes"

res_args=(-S "$base/src/main/res")
pkgs=()
for d in "$build"/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done

rm -rf "$gen"
mkdir -p "$gen"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$framework" \
  -J "$gen" \
  -F "$build/resources.ap_" \
  --extra-packages "$extra"
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs; R for the app and:$extra"
