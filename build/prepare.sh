#!/bin/bash
# Run by Maven at initialize: fetches the AARs listed in build/aars.txt (no transitive resolution),
# unpacks their classes into target/classes, packages the resources with Debian's aapt into
# target/app.ap_ and compiles the libraries' generated R classes.
set -e
cd "$(dirname "$0")/.."
T=target A=target/aar
mkdir -p $A $T/classes/com/android/tools
if [ ! -f $A/.done ]; then
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>aars</artifactId>'
    echo '<version>1</version><build><plugins><plugin><artifactId>maven-dependency-plugin</artifactId>'
    echo '<version>3.8.1</version><configuration><outputDirectory>aar</outputDirectory><artifactItems>'
    while IFS=: read -r g a v; do
      echo "<artifactItem><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type></artifactItem>"
    done < build/aars.txt
    echo '</artifactItems></configuration></plugin></plugins></build></project>'; } > $T/aars-pom.xml
  mvn -B -q -f $T/aars-pom.xml dependency:copy
  for f in $A/*.aar; do
    d=${f%.aar}
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
    # aapt1 rejects <id name="x"/> and knows no android:lStar (framework-res is API 29)
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' {} +
  done
  touch $A/.done
fi
res= pkgs=
for d in $A/*/; do
  [ -d "$d/res" ] && res="$res -S $d/res"
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
done
rm -rf $T/gen && mkdir -p $T/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/app.ap_ -J $T/gen --extra-packages "${pkgs#:}"
# com.DortaZo.R and androidx.recyclerview.R are kept by hand in src/main/java
rm $T/gen/com/DortaZo/R.java $T/gen/androidx/recyclerview/R.java
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
printf '%s\n' android_merged_manifest=src/main/AndroidManifest.xml android_resource_apk=$T/app.ap_ \
  android_custom_package=com.DortaZo > $T/classes/com/android/tools/test_config.properties
