#!/bin/bash
# Build helper (run by Maven in generate-sources): unpacks the AARs, rewrites their android.support
# references to androidx, puts their classes into target/classes, runs aapt over the app's and the
# AARs' resources into the R classes and target/resources.ap_, and writes Robolectric's test config.
set -euo pipefail
FRAMEWORK_RES="$1"
cd "$(dirname "$0")/../.."
T=target
AARS=$T/aar
STAMP=$AARS/.unpacked

if [ ! -f "$STAMP" ] || [ -n "$(find $T/aar-files -newer "$STAMP" -name '*.aar')" ]; then
    rm -rf "$AARS" && mkdir -p "$AARS" $T/classes
    for f in $T/aar-files/*.aar; do
        d="$AARS/$(basename "$f" .aar)"
        mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    done
    # Jetifier: the AARs still built on the old support library
    java -cp "$(ls $T/build-tools/asm*.jar | tr '\n' ':')" src/build/Jetify.java $T/build-tools/jetifier-core-*.jar "$AARS"/*
    for d in "$AARS"/*; do
        # aapt1 rejects three forms that AAPT2-built AARs use
        if [ -d "$d/res" ]; then
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
                -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
            find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        fi
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -q -o "$j" -d $T/classes -x 'META-INF/*' >/dev/null || true; fi
        done
    done
    touch "$STAMP"
fi

# Resources: the app's first, then every AAR's
RES_ARGS=(-S src/main/res)
PKGS=()
for d in "$AARS"/*; do
    if [ -d "$d/res" ]; then
        RES_ARGS+=(-S "$d/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
# Assets: the app's and every AAR's (fonts of the icon libraries)
ASSETS=$T/merged-assets
rm -rf "$ASSETS" && mkdir -p "$ASSETS"
for d in "$AARS"/*; do
    if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$ASSETS/"; fi
done
cp -r src/main/assets/. "$ASSETS/"
GEN=$T/generated-sources/r
rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
    -A "$ASSETS" "${RES_ARGS[@]}" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
    -J "$GEN" -F $T/resources.ap_

# Each library's R.<type> becomes an empty subclass of the app's R.<type>: library bytecode resolves the
# static fields through the superclass, and javac is spared one 2 MB R.java per library.
APP_R=$GEN/com/teltanor/wimi/R.java
sed -i 's/public static final class /public static class /' "$APP_R"
TYPES=$(sed -n 's/^    public static class \([a-z_]*\) {/\1/p' "$APP_R")
# androidx.cardview's R is also a file of src/main/java that the build leaves out by its path, so
# the generated one is written under another file name, as a class that is not public.
for p in "${PKGS[@]}"; do
    f=$GEN/${p//.//}/R.java
    [ "$p" = com.teltanor.wimi ] && continue
    rm -f "$f"
    access="public "
    if [ "$p" = androidx.cardview ]; then f=$GEN/${p//.//}/GeneratedR.java; access=""; fi
    { echo "package $p;"; echo "${access}final class R {"
      for t in $TYPES; do echo "    public static final class $t extends com.teltanor.wimi.R.$t {}"; done
      echo "}"; } > "$f"
done

# Robolectric's test configuration (read from the test class path)
mkdir -p $T/test-classes/com/android/tools
B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_resources=$B/src/main/res
android_merged_assets=$B/$ASSETS
android_resource_apk=$B/$T/resources.ap_
android_custom_package=com.teltanor.wimi
PROPS
