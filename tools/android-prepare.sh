#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) as:
#   bash tools/android-prepare.sh <basedir> <build-dir>
# After maven-dependency-plugin has listed the AARs of the build in <build-dir>/aar/{main,test}.txt it
#   1. builds the source trees javac and kotlinc read: <build-dir>/src-main and src-test, symlink trees of
#      src/main/java and src/test/java minus the paths listed in build-excludes.txt;
#   2. unzips the AARs into <build-dir>/aar/{main,test}/<artifact>-<version>/, then each main AAR's
#      classes.jar (and libs/*.jar) into <build-dir>/classes and each test-only AAR's
#      into <build-dir>/test-classes, the two directories Maven always puts on the class paths;
#   3. copies each AAR's res/ with fixes for aapt 10 and runs aapt: R.java for com.tormelin and every
#      library package into <build-dir>/generated-sources/aapt, and the resource APK
#      <build-dir>/android/resources.ap_ that Robolectric loads.
set -euo pipefail
B=$(cd "${1:?basedir}" && pwd); T=${2:?build dir}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MAX_API=29   # highest API level framework-res.apk (and so aapt) knows
shopt -s nullglob globstar dotglob
log() { echo "[android-prepare] $*"; }

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res unzip (see .ci/run)" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install aapt android-framework-res unzip (see .ci/run)" >&2; exit 1; }

# ---- 1. filtered source trees -------------------------------------------------------------------
# build-excludes.txt: one path (or glob, ** allowed) per line, relative to the project root; # comments.
link_tree() {  # <src dir> <tree dir> <prefix in build-excludes.txt>
  local src=$1 out=$2 prefix=$3 n=0 line f
  rm -rf "$out"; mkdir -p "$out"
  [ -d "$src" ] && cp -rs "$src/." "$out/"
  if [ -f "$B/build-excludes.txt" ]; then
    while IFS= read -r line || [ -n "$line" ]; do
      line=${line%%#*}; line=$(echo "$line" | xargs)
      [ -z "$line" ] && continue
      case "$line" in "$prefix"/*) ;; *) continue ;; esac
      local hits=("$out"/${line#"$prefix"/}) m=0   # unquoted: the glob expands here
      for f in "${hits[@]}"; do
        [ -e "$f" ] || [ -L "$f" ] || continue
        rm -rf "$f"; n=$((n+1)); m=$((m+1))
      done
      [ $m -eq 0 ] && log "warning: build-excludes.txt: '$line' matches nothing"
    done < "$B/build-excludes.txt"
  fi
  log "$prefix: $(find "$out" \( -name '*.java' -o -name '*.kt' \) | wc -l) sources, $n excluded"
}
link_tree "$B/src/main/java" "$T/src-main" src/main/java
link_tree "$B/src/test/java" "$T/src-test" src/test/java

# ---- 2. AAR classes onto the class paths --------------------------------------------------------
# target/aar/{main,test}.txt: ':'-separated .aar paths in ~/.m2 (maven-dependency-plugin build-classpath)
explode() {  # <list file> <exploded dir> -> exploded dir per AAR, stale ones removed
  local list=$1 dir=$2 aar name keep=()
  mkdir -p "$dir"
  [ -s "$list" ] || return 0
  for aar in $(tr ':' ' ' < "$list"); do
    name=$(basename "$aar" .aar); keep+=("$name")
    [ -d "$dir/$name" ] && continue
    mkdir -p "$dir/$name.tmp" && unzip -qo "$aar" -d "$dir/$name.tmp" && mv "$dir/$name.tmp" "$dir/$name"
  done
  for name in $(ls "$dir"); do
    [[ " ${keep[*]} " == *" $name "* ]] || { log "removing stale $name (run mvn clean if classes linger)"; rm -rf "$dir/$name"; }
  done
}
explode "$T/aar/main.txt" "$T/aar/main"
explode "$T/aar/test.txt" "$T/aar/test"
unpack_classes() {  # <exploded dir> <classes dir>
  local d j
  mkdir -p "$2"
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      # all of it: kotlinc needs META-INF/*.kotlin_module to find top-level and extension functions
      [ -f "$j" ] && unzip -qqo "$j" -d "$2"
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
# redo when the AAR lists or this script changed (build-classpath rewrites the list files on every run)
state=$(cat "$T/aar/main.txt" "$T/aar/test.txt" 2>/dev/null; cksum < "$B/tools/android-prepare.sh")
if [ "$state" != "$(cat "$T/aar/.unpacked" 2>/dev/null)" ] || [ ! -d "$T/classes/androidx" ]; then
  unpack_classes "$T/aar/main" "$T/classes"
  unpack_classes "$T/aar/test" "$T/test-classes"
  printf '%s' "$state" > "$T/aar/.unpacked"
  log "AAR classes unpacked: $(ls "$T/aar/main" | wc -l) main AARs -> target/classes, $(ls "$T/aar/test" | wc -l) test-only -> target/test-classes"
fi

# ---- 3. resources: aapt -------------------------------------------------------------------------
A=$T/android; GEN=$T/generated-sources/aapt; APK=$A/resources.ap_
mkdir -p "$A" "$GEN"
inputs=("$B/src/main/AndroidManifest.xml" "$B/src/main/res")
[ -d "$B/src/main/assets" ] && inputs+=("$B/src/main/assets")
if [ -f "$APK" ] && [ "$state" = "$(cat "$A/.state" 2>/dev/null)" ] && [ -z "$(find "${inputs[@]}" -newer "$APK" -print -quit)" ]; then
  exit 0   # resources up to date
fi
rm -f "$A/.state"

# attributes that this framework-res.apk defines (to spot newer ones used by AAR resources)
[ -s "$A/fw-attrs.txt" ] || aapt dump resources "$FW" \
  | sed -nE 's/.*spec resource 0x[0-9a-f]+ android:attr\/([A-Za-z0-9_]+):.*/\1/p' | sort -u > "$A/fw-attrs.txt"

rm -rf "$A/aar-res"; mkdir -p "$A/aar-res"
sargs=(); pkgs=()
for d in "$T"/aar/main/*/; do
  name=$(basename "$d")
  pkg=$(sed -nE '/package="/{s/.*package="([^"]+)".*/\1/p;q}' "$d/AndroidManifest.xml")
  # library code reads its own <pkg>.R: generate one for every AAR whose R.txt is not empty
  [ -s "$d/R.txt" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  r=$A/aar-res/$name/res; mkdir -p "$r"; cp -r "$d/res/." "$r/"
  # (a) drop resource dirs for API levels aapt's framework does not know (values-v31 in core-splashscreen)
  for q in "$r"/*-v*; do
    v=$(basename "$q" | sed -nE 's/.*-v([0-9]+)$/\1/p')
    [ -n "$v" ] && [ "$v" -gt $MAX_API ] && rm -rf "$q"
  done
  # (b) aapt2-only syntax in values: <id name=".."/>, and format= on android: attrs inside declare-styleable
  # (c) android: attrs newer than the framework (android:lStar in core >= 1.7): declare a local attr
  #     android_X instead, so R.styleable.Foo_android_X still exists for the library code
  for f in "$r"/values*/*.xml; do
    sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g
               /<attr [^>]*name="android:/ s# format="[^"]*"##' "$f"
    for x in $(grep -oE '<attr name="android:[A-Za-z0-9_]+"' "$f" | sed -E 's/.*android:([^"]+)"/\1/' | sort -u); do
      grep -qx "$x" "$A/fw-attrs.txt" || sed -i -E "s#<attr name=\"android:$x\"[[:space:]]*/>#<attr name=\"android_$x\" format=\"float|integer|boolean|string|reference|color|dimension|fraction\"/>#g" "$f"
    done
  done
  sargs+=(-S "$r")
done

rm -rf "$GEN"; mkdir -p "$GEN"
assets=(); [ -d "$B/src/main/assets" ] && assets=(-A "$B/src/main/assets")
# the app's own modules whose R the files import (com.tormelin.frame.R, com.tormelin.resource.R, com.tormelin.max.advertise.R) get the same ids
pkgs+=(com.tormelin.frame com.tormelin.resource com.tormelin.max.advertise)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${sargs[@]}" "${assets[@]}"
  -I "$FW" -J "$GEN" --extra-packages "$extra" -F "$APK.tmp")
printf '%q ' "${cmd[@]}" > "$A/aapt-command.txt"   # the exact command, for reference
"${cmd[@]}"
mv "$APK.tmp" "$APK"; printf '%s' "$state" > "$A/.state"
log "R.java for com.tormelin + ${#pkgs[@]} library packages; $(du -k "$APK" | cut -f1) KiB resource APK"
