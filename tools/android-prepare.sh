#!/usr/bin/env bash
# Unpacks the AARs Maven resolved, puts their classes in target/aar-classes (copied into
# target/classes after kotlinc), jetifies support-library AARs, relocates kotlin-android-extensions, runs aapt1 over the
# app's res/ plus every AAR's res/, producing R.java and target/resources.ap_.
# Called by exec-maven-plugin in generate-sources; args:
#   $1 basedir  $2 build dir  $3 app package  $4 packages to leave out of --extra-packages (colon list)
#   $5 more packages that get an R of the app's resources (colon list)
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3; SKIP_PKGS=":${4:-}:"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

AAR_DIR=$OUT/aar; GEN=$OUT/generated-sources/aapt; TOOLS=$OUT/tools; HERE=$(cd "$(dirname "$0")" && pwd)
jarjar() { java -cp "$TOOLS/jarjar.jar:$TOOLS/asm.jar:$TOOLS/asm-commons.jar:$TOOLS/asm-tree.jar:$TOOLS/asm-analysis.jar" org.pantsbuild.jarjar.Main process "$@"; }

# kotlin-android-extensions is built for kotlin-compiler-embeddable (org.jetbrains.kotlin.com.intellij.*);
# kotlin-maven-plugin runs the unshaded kotlin-compiler (com.intellij.*): relocate it back
jarjar "$HERE/kae-rules.txt" "$TOOLS/kotlin-android-extensions.jar" "$TOOLS/kotlin-android-extensions-unshaded.jar"
CLASSES=$OUT/aar-classes
rm -rf "$AAR_DIR" "$GEN" "$CLASSES"; mkdir -p "$AAR_DIR" "$GEN" "$CLASSES"

extract() { # zip dest [excludes...]
  local zip=$1 dest=$2; shift 2
  unzip -qq -o "$zip" -d "$dest" "$@" 2>/dev/null || [ $? -eq 11 ]   # 11 = nothing matched
}

res_args=(); extra=(${5//:/ }); n=0
unpack_list() { # classpath-file classes-dir
  local list=$1 classes=$2 f name d pkg
  [ -s "$list" ] || return 0
  for f in $(tr ':' '\n' < "$list"); do
    case $f in *.aar) ;; *) continue ;; esac
    name=$(basename "$f" .aar); d=$AAR_DIR/$(printf '%03d' $n)-$name; n=$((n+1))
    [ -n "$(ls -d "$AAR_DIR"/[0-9][0-9][0-9]-"$name" 2>/dev/null)" ] && continue   # runtime list came first
    mkdir -p "$d"; extract "$f" "$d"
    # no Jetifier in Maven: AARs still built on the support library (SmartRefreshLayout 2.x) get relocated to AndroidX
    if [ -f "$d/classes.jar" ] && (set +o pipefail; unzip -p "$d/classes.jar" | grep -aqE 'android/support/(annotation|design|v7|v4/(content|view|widget))/'); then
      jarjar "$HERE/jetifier-rules.txt" "$d/classes.jar" "$d/classes-jetified.jar" && mv "$d/classes-jetified.jar" "$d/classes.jar"
      echo "jetified $name"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && extract "$j" "$classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' '*/module-info.class'
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # the framework we link against is API 29: drop resource dirs qualified for API 30+ (-v30, -v31, ...);
      # at run time (sdk 35) their unqualified defaults are used instead
      find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
      # aapt2-era AAR values that aapt1 rejects: <id name=".."/> and a format on an android: attr
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
      res_args+=(-S "$d/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [[ $SKIP_PKGS != *":$pkg:"* ]]; then extra+=("$pkg"); fi
    fi
  done
}
unpack_list "$OUT/aars-runtime.txt" "$CLASSES"
unpack_list "$OUT/aars-test.txt" "$CLASSES"

# aapt1 cannot resolve an @id/x that is only declared (@+id/x) later on: declare every id up front
IDS=$OUT/aapt-ids/res/values; mkdir -p "$IDS"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$BASE/src/main/res" "$AAR_DIR"/*/res 2>/dev/null | sed 's#@+id/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$IDS/ids.xml"
res_args+=(-S "$OUT/aapt-ids/res")

assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
extra_csv=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}" \
  ${extra_csv:+--extra-packages "$extra_csv"} \
  -J "$GEN" -F "$OUT/resources.ap_"
# aapt1 writes ~2 MB of javadoc per R.java (one R per package): strip comments, javac then takes ~1/3 of the time
find "$GEN" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g' {} +
echo "aapt: $(( ${#res_args[@]} / 2 )) AAR res dirs, R for $APP_PKG + ${#extra[@]} extra packages"
