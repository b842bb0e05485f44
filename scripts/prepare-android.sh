#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin:list
# has written the resolved AARs to $AAR_LIST. Without an Android SDK it:
#   1. unzips each AAR (in Maven's resolution order) to $AAR_DIR/<groupId>/<artifactId>-<version>/;
#   2. puts each AAR's classes.jar and libs/*.jar on the class path by extracting them into
#      $CLASSES_DIR (compile/provided/system scope) or $TEST_CLASSES_DIR (runtime/test scope);
#   3. rewrites two aapt2-only idioms in the AARs' values XML so Debian's aapt (aapt1) accepts them;
#   4. runs aapt once: R.java for the app package and for every non-test AAR package that has
#      symbols (R.txt not empty), unless src/main/java already holds a hand-written R.java for
#      that package; and the resources apk ($RES_APK) that Robolectric loads.
# Needs: bash, unzip, sed, cmp, aapt, android-framework-res (scripts/install-android-tools.sh).
set -euo pipefail

: "${AAR_LIST:?}" "${AAR_DIR:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}" "${GEN_DIR:?}" "${RES_APK:?}"
: "${EXTRA_PACKAGES:=}" "${MANIFEST:?}" "${RES_DIR:?}" "${JAVA_SRC_DIR:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

die() { echo "prepare-android: $*" >&2; exit 1; }
command -v "$AAPT" >/dev/null || die "'$AAPT' not found: run scripts/install-android-tools.sh (apt-get install aapt)"
command -v unzip >/dev/null || die "'unzip' not found: run scripts/install-android-tools.sh"
[ -f "$FRAMEWORK_RES" ] || die "$FRAMEWORK_RES missing: run scripts/install-android-tools.sh (android-framework-res)"
[ -f "$AAR_LIST" ] || die "$AAR_LIST missing (maven-dependency-plugin:list did not run)"

# package attribute of the <manifest> element, comments removed first
manifest_package() {
  tr '\n\r' '  ' < "$1" | sed -E 's/<!--([^-]|-[^-])*-->//g' \
    | grep -oE '<manifest[^>]*' | grep -oE '[[:space:]]package="[^"]+"' | head -n1 | cut -d'"' -f2 \
    || true
}

mkdir -p "$AAR_DIR" "$CLASSES_DIR" "$TEST_CLASSES_DIR"
res_args=()
packages=()
# Lines look like "   group:artifact:aar:version:scope:/path/to/file.aar" (classifier optional).
while read -r line; do
  line=${line%% -- *}
  case $line in *:aar:*) ;; *) continue ;; esac
  file=${line##*:}
  IFS=: read -r gid aid _ <<<"$line"
  scope=$(awk -F: '{print $(NF-1)}' <<<"$line")
  ver=$(basename "$file" .aar); ver=${ver#"$aid"-}
  dir="$AAR_DIR/$gid/$aid-$ver"
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$file" -d "$dir"
    # aapt1 rejects the <id name=".."/> shorthand and a format="..." on a re-declared android: attr
    find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id([[:space:]]+)name="([^"]*)"[[:space:]]*/>#<item\1type="id" name="\2"/>#g' \
      -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+name="android:#<attr name="android:#g' \
      -e 's#<attr[[:space:]]+name="(android:[^"]*)"[[:space:]]+format="[^"]*"#<attr name="\1"#g' {} +
    touch "$dir/.unpacked"
  fi
  case $scope in
    compile|provided|system) dest=$CLASSES_DIR ;;
    *) dest=$TEST_CLASSES_DIR ;;
  esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
  done
  [ "$scope" = test ] && continue          # test-only AARs: classes only
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(manifest_package "$dir/AndroidManifest.xml")
    [ -n "$pkg" ] || die "no package in $dir/AndroidManifest.xml"
    if [ -f "$JAVA_SRC_DIR/${pkg//.//}/R.java" ]; then
      echo "prepare-android: keeping hand-written $pkg.R (not generated)"
    else
      packages+=("$pkg")
    fi
  fi
done < "$AAR_LIST"

app_pkg=$(manifest_package "$MANIFEST")
[ -n "$app_pkg" ] || die "no package in $MANIFEST"
# EXTRA_PACKAGES (colon-separated): more packages that get an R, e.g. a library module without an AAR
extra=$(printf '%s\n' "${packages[@]}" ${EXTRA_PACKAGES//:/ } | awk -v app="$app_pkg" 'NF && $0 != app && !seen[$0]++' | paste -sd: -)

tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
mkdir -p "$(dirname "$RES_APK")"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" -S "$RES_DIR" "${res_args[@]}" \
  $([ -d "$(dirname "$RES_DIR")/assets" ] && echo -A "$(dirname "$RES_DIR")/assets") \
  ${extra:+--extra-packages "$extra"} -J "$tmp" -F "$RES_APK"

# Copy R.java files only when changed, so the compiler's stale check stays quiet on rebuilds.
(cd "$tmp" && find . -name R.java) | while read -r f; do
  mkdir -p "$GEN_DIR/$(dirname "$f")"
  cmp -s "$tmp/$f" "$GEN_DIR/$f" || cp "$tmp/$f" "$GEN_DIR/$f"
done
echo "prepare-android: R for $app_pkg${extra:+:$extra}; $(( ${#res_args[@]} / 2 )) AAR res dirs; $RES_APK"
