#!/usr/bin/env bash
# Android resource + AAR step for a plain-Maven Android project (called by exec-maven-plugin at generate-sources).
# Needs Debian packages: aapt, android-framework-res.
set -euo pipefail
BASE=${1:?basedir}; T=${2:?builddir}
FRAMEWORK=${ANDROID_FRAMEWORK_APK:-/usr/share/android-framework-res/framework-res.apk}
MAIN=$BASE/src/main
AARS_MAIN=$T/aars/main; AARS_ALL=$T/aars/all
EX=$T/aar-unpacked; GEN=$T/generated-sources/r
CLASSES=$T/classes; TCLASSES=$T/test-classes
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$EX" "$GEN" "$T/aapt1-app-ids"; mkdir -p "$EX" "$GEN" "$CLASSES" "$TCLASSES"

# aapt1 rejects a forward reference (@id/x before the @+id/x that creates it, legal for aapt2).
# Declare every @+id of a res dir up front in a values file (skipping ids already declared there).
declare_ids() { # resdir outfile
  local ids known
  ids=$(grep -rhoE '@\+id/[A-Za-z0-9_]+' "$1" --include='*.xml' | sed 's#@+id/##' | sort -u || true)
  known=$(cat "$1"/values/*.xml 2>/dev/null | grep -oE '<item[^>]*type="id"[^>]*>' | grep -oE 'name="[^"]+"' | sed 's/name="//;s/"//' | sort -u || true)
  ids=$(comm -23 <(printf '%s\n' "$ids" | sed '/^$/d') <(printf '%s\n' "$known" | sed '/^$/d'))
  [ -n "$ids" ] || return 0
  mkdir -p "$(dirname "$2")"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    printf '%s\n' "$ids" | sed 's#.*#    <item type="id" name="&"/>#'; echo '</resources>'; } > "$2"
}

res_args=(); pkgs=()
for aar in "$AARS_ALL"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); d=$EX/$name
  unzip -q -o "$aar" -d "$d"
  if [ -e "$AARS_MAIN/$name.aar" ]; then dest=$CLASSES; main=1; else dest=$TCLASSES; main=0; fi
  # classes.jar and bundled libs/*.jar -> class directories that javac and surefire already see
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
  done
  if [ $main = 1 ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt1 does not know two aapt2-isms found in newer AARs' values*.xml:
    #   <id name="x"/>                               -> <item type="id" name="x"/>   (lifecycle 2.3+, savedstate 1.1+)
    #   <attr format="dimension" name="android:foo"/> -> <attr name="android:foo"/>   (constraintlayout 2.x)
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e '
      s#<id\s+name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
      s#<id\s+name="([^"]+)"\s*>\s*</id>#<item type="id" name="$1"/>#g;
      s#<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>#<attr name="$1"/>#g;
      s#<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>#<attr name="$1"/>#g;' {} +
    declare_ids "$d/res" "$d/res/values/aapt1-ids.xml"
    res_args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

declare_ids "$MAIN/res" "$T/aapt1-app-ids/res/values/aapt1-ids.xml"
app_ids=()
[ -f "$T/aapt1-app-ids/res/values/aapt1-ids.xml" ] && app_ids=(-S "$T/aapt1-app-ids/res")
assets=()
[ -d "$MAIN/assets" ] && assets=(-A "$MAIN/assets")
# app res first: aapt1 gives precedence to the first -S directory
aapt package -f -m --auto-add-overlay \
  -M "$MAIN/AndroidManifest.xml" -S "$MAIN/res" "${app_ids[@]}" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J "$GEN" -F "$T/resources.ap_"

# Robolectric binary-resources config (read from the test class path)
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MAIN/AndroidManifest.xml" | head -1)
mkdir -p "$TCLASSES/com/android/tools"
cat > "$TCLASSES/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$MAIN/AndroidManifest.xml
android_merged_assets=$MAIN/assets
android_custom_package=$pkg
PROPS
echo "build-android.sh: $(ls "$AARS_ALL" | wc -l) AARs, R for $pkg + ${#pkgs[@]} library packages"
