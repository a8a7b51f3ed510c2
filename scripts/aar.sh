#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and makes R and resources.ap_ with Debian's aapt
# (run by maven-antrun-plugin in generate-sources). Usage: aar.sh <basedir> <build dir>
set -euo pipefail
base=$1; out=$2; aars=$out/aar; gen=$out/generated-sources/r
rm -rf "$aars" "$gen"; mkdir -p "$aars" "$gen" "$out/classes" "$out/test-classes"
res=(); pkgs=()
for kind in main test; do
  for a in "$out/aar-deps/$kind"/*.aar; do
    d=$aars/$(basename "$a" .aar)
    [ -d "$d" ] && continue # the test copies hold the main ones too
    unzip -qo "$a" -d "$d"
    dest=$out/classes; [ $kind = test ] && dest=$out/test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*'; done
    [ $kind = test ] && continue
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
    [ -d "$d/res" ] || continue
    # aapt v1 (API 29) rewrites of library resources
    for x in "$d"/res/*-v*; do [[ $x =~ -v([0-9]+)$ ]] && (( BASH_REMATCH[1] > 29 )) && rm -rf "$x"; done
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' -e 's/<attr format="[^"]*"[[:space:]]+(name="android:)/<attr \1/g' \
      -e 's|<dimen name="([^"]*)">([0-9.]+%)</dimen>|<item type="dimen" format="fraction" name="\1">\2</item>|g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
    res+=(-S "$d/res")
  done
done
IFS=:; extra="${pkgs[*]}:com.wondertek.cj_yun"; unset IFS
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$out/resources.ap_" \
  --extra-packages "$extra" -S "$base/src/main/res" "${res[@]}"
