#!/usr/bin/env bash
# Run by Maven in generate-sources: puts each AAR's classes on the class path (target/classes),
# makes R for the app and the libraries with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
t=target
mkdir -p $t/classes $t/aar $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    if [ -d "$d/res" ]; then
      # aapt v1 reads no aapt2 forms: <id name=""/>, format on android: attrs, @id/ before @+id/.
      find "$d/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      mkdir -p "$d/res/values"
      { echo '<resources>'
        { grep -rhoE "@id/[A-Za-z0-9_]+" "$d/res" || true; } | sort -u | sed -E 's#@id/(.*)#<item type="id" name="\1"/>#'
        echo '</resources>'; } > "$d/res/values/zz_ids.xml"
    fi
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -oP 'package="\K[^"]+' "$d/AndroidManifest.xml")"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.wdaawt.whatsdog
EOF
