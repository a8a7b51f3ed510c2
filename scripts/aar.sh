#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and makes R and resources.ap_ with Debian's aapt
# (run by maven-antrun-plugin in generate-sources). Usage: aar.sh <basedir> <build dir>
set -euo pipefail
base=$1; out=$2; aars=$out/aar; gen=$out/generated-sources/r
# nothing to do when the resources, the manifest and the AARs are older than the last run
[ -f "$out/resources.ap_" ] && [ -f "$out/classes/yfdzb/ycnews/cn/R.class" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$out/aar-deps" "$0" \
  -newer "$out/resources.ap_" | head -1)" ] && exit 0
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
# R is compiled here once, so that kotlinc and javac need not read its 60 MB of source on every build
find "$gen" -name R.java > "$out/r-sources.txt"
javac -nowarn --release 8 -encoding UTF-8 -d "$out/classes" @"$out/r-sources.txt"
