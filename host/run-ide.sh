#!/bin/bash
# Assemble configuration/config.ini from target/eclipse/plugins and start the Eclipse IDE workbench.
# usage: run-ide.sh <workspace-dir> [extra JVM args...]   (needs DISPLAY)
set -euo pipefail
export LANG=C.UTF-8
E=$(cd "$(dirname "$0")/target/eclipse" && pwd); P=$E/plugins; WS=$1; shift
rm -rf "$E/configuration"; mkdir -p "$E/configuration"   # no cached registry of an earlier build
list=""
for j in "$P"/*.jar; do
  bsn=$(unzip -p "$j" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' | sed -e ':a;N;$!ba;s/\n //g' \
        | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p')
  case "$bsn" in
    ""|org.eclipse.osgi|org.eclipse.equinox.launcher) continue;;          # not a bundle / the framework / launcher
    org.eclipse.equinox.common|org.apache.felix.scr|org.eclipse.equinox.event) s='@2:start';;
    org.eclipse.core.runtime) s='@start';;
    *) s='';;
  esac
  list="$list${list:+,}reference:file:$(basename "$j")$s"
done
cat > "$E/configuration/config.ini" <<INI
osgi.bundles=$list
osgi.bundles.defaultStartLevel=4
eclipse.application=org.eclipse.ui.ide.workbench
osgi.instance.area=file:$WS
INI
OSGI=$(ls "$P"/org.eclipse.osgi-[0-9]*.jar)
exec java -Xmx1g -Dfile.encoding=UTF-8 -Dosgi.framework="file:$OSGI" "$@" -jar "$P"/org.eclipse.equinox.launcher-*.jar \
  -install "$E" -configuration "file:$E/configuration" -data "$WS" -consoleLog -clean -nosplash
