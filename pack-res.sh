#!/usr/bin/env bash
# Packs src/main/res with Debian's aapt into target/resources.ap_, each resource at the id R.java gives it.
set -eu
cd "$(dirname "$0")"
rm -rf target/res && mkdir -p target && cp -r src/main/res target/res
awk '/static final class/ { type = $5 }
  /static int/ { name = $4; if (type == "style") gsub("_", ".", name); sub(";", "", $6)
    printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, $6 }
  BEGIN { print "<resources>" } END { print "</resources>" }' \
  src/main/java/com/jalrolio/maahdi/R.java >target/res/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S target/res \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
# Robolectric's androidx.test:monitor comes as an aar ($1), which Maven leaves off the test classpath.
mkdir -p target/monitor && (cd target/monitor && jar xf "$1" classes.jar)
