# Unpacks the AARs that Maven copied to target/aar: their classes join the app's on the class path,
# and Debian's aapt links their resources with the app's into target/app.ap_, writing R for each package.
set -e
cd target
mkdir -p classes generated-sources/r
res= pkgs=
for a in aar/*.aar; do
    d=${a%.aar}
    unzip -qo $a -d $d
    unzip -qo $d/classes.jar -d classes
    [ -d $d/res ] && res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} \
    -J generated-sources/r -F app.ap_
