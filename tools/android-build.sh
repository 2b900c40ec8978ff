#!/usr/bin/env bash
# The Android steps of the Maven build (generate-sources), after BUILD.md:
# unpack the AAR libraries, build one resource table with Debian's aapt, write the R classes,
# Robolectric's test config, and the compile set (src/main/java less the excluded files).
# Arguments: basedir, target dir, android-all jar, ':'-separated .aar paths, excluded files.
set -euo pipefail
base=$1; target=$2; androidall=$3; aars=$4; exclude=${5:-}
fw=/usr/share/android-framework-res/framework-res.apk
app=com.chat.luck.tabi
# The app's own R packages besides the manifest package; all hold the same ids.
app_r_packages="com.chat.base.tabi com.chat.luck com.chat.luck.tabi.bme com.chat.message.tabi app"
work=$target/android
mkdir -p "$work/aar" "$work/res" "$target/classes"

# 1. AARs: classes into target/classes, res copied for aapt, packages that need an R class noted.
: > "$work/r-packages"
resdirs=()
IFS=':' read -ra aarlist <<< "$aars"
for aar in "${aarlist[@]}"; do
  name=$(basename "$aar" .aar)
  dir=$work/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" "$work/res/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      cp -r "$dir/res" "$work/res/$name"
      perl "$base/tools/aapt1-res.pl" "$work/res/$name"
    fi
    touch "$dir/.done"
  fi
  [ -d "$work/res/$name" ] && resdirs+=(-S "$work/res/$name")
  if [ -s "$dir/R.txt" ]; then
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$work/r-packages"
  fi
done

# 2. The public framework resources newer than framework-res.apk (API 29), pinned at their real ids.
ext=$work/android-ext.apk
if [ ! -f "$ext" ]; then
  rm -rf "$work/ext" && mkdir -p "$work/ext/classes" "$work/ext/res/values"
  unzip -q -o "$androidall" 'android/R$*.class' -d "$work/ext/classes"
  aapt dump resources "$fw" | sed -n 's/.*spec resource 0x[0-9a-f]* android:\^\{0,1\}\([a-z]*\)\(-private\)\{0,1\}\(\/[^:]*\):.*/\1\3/p' | sort -u > "$work/ext/have"
  for cls in "$work/ext/classes"/android/R\$*.class; do
    type=${cls##*R\$}; type=${type%.class}
    case $type in attr|color|dimen|string|style|id|bool|integer|drawable) ;; *) continue ;; esac
    javap -constants -cp "$work/ext/classes" "android.R\$$type" \
      | sed -n "s/.* static final int \([A-Za-z0-9_]*\) = \(-\{0,1\}[0-9]*\);/$type \1 \2/p"
  done | python3 "$base/tools/android-ext.py" "$work/ext/have" > "$work/ext/res/values/public.xml"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$work/ext/AndroidManifest.xml"
  aapt package -f -x -M "$work/ext/AndroidManifest.xml" -S "$work/ext/res" -I "$fw" -F "$ext"
fi

# 3. One resource table, the app's res first so that it wins.
gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
appres=()
[ -d "$base/src/main/res" ] && appres=(-S "$base/src/main/res")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# (aapt warns at length about the second framework apk's sparse types: those lines are dropped.)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${appres[@]}" "${resdirs[@]}" \
  "${assets[@]}" -I "$fw" -I "$ext" -J "$gen" -F "$target/resources.ap_" \
  2> >(grep -v 'ResourceType W\|Package not found for resource' >&2)

# 4. R classes: the app's nested classes open, every other package's R extends them.
rfile=$gen/${app//.//}/R.java
sed -i 's/public static final class/public static class/' "$rfile"
nested=$(sed -n 's/^    public static class \([a-z_]*\) {/\1/p' "$rfile")
for pkg in $app_r_packages $(sort -u "$work/r-packages"); do
  [ "$pkg" = "$app" ] && continue
  mkdir -p "$gen/${pkg//.//}"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for n in $nested; do echo "  public static final class $n extends $app.R.$n {}"; done
    echo "}"
  } > "$gen/${pkg//.//}/R.java"
done

# 5. Robolectric's config without Gradle.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app
EOF

# 6. The compile set: src/main/java less the excluded files, as links.
src=$target/compile-src
rm -rf "$src" && mkdir -p "$src"
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | sort > "$work/all-sources"
printf '%s\n' $exclude | sort -u > "$work/excluded"
comm -23 "$work/all-sources" "$work/excluded" | while read -r f; do
  mkdir -p "$src/$(dirname "$f")"
  ln -s "$base/src/main/java/$f" "$src/$f"
done
