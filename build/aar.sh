#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go on the compile (main) or test classpath,
# their resources, with attributes that Debian's framework-res (API 29) lacks rewritten, go to aapt,
# which makes R for the app, for each R package the sources import and for each AAR with resources.
set -euo pipefail
t=$1 fres=$2
root=$(cd "$(dirname "$0")/.." && pwd)
gen=$t/generated-sources/r
rm -rf "$gen"
mkdir -p "$t/aar" "$gen" "$t/classes" "$t/test-classes"
known=$t/framework-attrs.txt
[ -s "$known" ] || aapt dump resources "$fres" | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$known"

pkgs=(org.wysaid.library com.lorsatec.commonlib com.camerafilter.procamera galdevio.camera.com.adslib
      galdevio.camera.com.commonlib com.mag.frame.collage.photo.editor.activity com.lorsatec.fotophotoselector
      com.jirbo.adcolony com.yanzhenjie.album com.mopub.mobileads com.example.basecommonlib butterknife)
res=()
for kind in main test; do
  for a in "$t/aars/$kind"/*.aar; do
    [ -e "$a" ] || continue
    d=$t/aar/$(basename "$a" .aar)
    dest=$t/classes; [ "$kind" = test ] && dest=$t/test-classes
    if [ ! -e "$d/.done" ] || [ ! -e "$dest/.aars" ]; then   # unpacked once per clean build
      rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$a")
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$j" ] && (cd "$dest" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
      done
      touch "$d/.done"
    fi
    [ "$kind" = main ] && [ -s "$d/R.txt" ] || continue
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    [ -d "$d/res" ] || continue
    # aapt v1: no <id name=.../> shorthand, no format on android: attrs; attributes unknown to framework-res
    # become a local attr inside styleables and are dropped elsewhere
    find "$d/res" -name '*.xml' -path '*values*' | while read -r f; do
      perl -0777 -i -e 'open K, $ARGV[0]; my %k = map { $_ => 1 } split /\n/, join "", <K>; shift @ARGV; $_ = <>;
        s/<id name=/<item type="id" name=/g;
        s{<item name="android:(\w+)"[^>]*>.*?</item>}{$k{$1} ? $& : ""}gse;
        s{<attr ([^>]*)>}{ my $a = $1; if ($a =~ /name="android:(\w+)"/) { my $n = $1; $a =~ s/\s*format="[^"]*"//;
          unless ($k{$n}) { $a =~ s/android://; $a =~ s{\s*/$}{ format="float"/} } } "<attr $a>" }ge; print' "$known" "$f"
    done
    res+=(-S "$d/res")
  done
done
touch "$t/classes/.aars" "$t/test-classes/.aars"
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx com.zaltevan.activity | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$fres" \
  -S "$root/src/main/res" "${res[@]}" "${assets[@]}" -J "$gen" -F "$t/resources.ap_" --extra-packages "$extra"
