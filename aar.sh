# Run by Maven (exec, process-sources) after copy-dependencies put the AARs in target/dependency:
# their classes go to target/classes; aapt links src/main/res and assets with the AARs' res
# into target/app.apk (read by Robolectric) and writes R.java for the app and for each AAR
# package that has an R.txt into target/gen.
set -e
cd target
S= P=
for a in dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
# aapt 1 lacks the <id name=".."/> short form
sed -i 's/<id name=/<item type="id" name=/' dependency/*/res/values/values.xml
mkdir -p gen
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J gen -F app.apk --extra-packages ${P#:}
rm -r dependency
