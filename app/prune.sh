#!/bin/bash
# Recomputes excluded.txt, the list of source files (relative to src/main/java) that don't compile yet.
# Run it after one `mvn package -DskipTests` (which makes target/classpath.txt, target/aar-classes and R).
#   prune.sh        keeps the list and adds each file that fails, until the rest compiles
#   prune.sh --all  starts again from every .java file, so files that compile now come back in (slower)
# Kotlin files stay listed until they are taken out of the list by hand.
set -e
cd "$(dirname "$0")"
src=../src/main/java work=target/prune
mkdir -p $work
if [ "$1" = --all ]; then grep '\.kt$' excluded.txt > $work/excluded || true; else cp excluded.txt $work/excluded; fi
classpath="target/aar-classes:$(cat target/classpath.txt)"
while :; do
  (cd $src && find . -name '*.java' | sed 's#^\./##' | sort) | grep -vxF -f $work/excluded > $work/files || true
  rm -rf $work/out && mkdir -p $work/out
  sed "s#^#$src/#" $work/files > $work/args
  find target/generated-sources/r -name '*.java' >> $work/args
  javac -d $work/out -cp "$classpath" -proc:none -nowarn -encoding UTF-8 -Xmaxerrs 100000 @$work/args > $work/log 2>&1 && break
  grep -oE "^$src/[^:]+\.java:[0-9]+: error" $work/log | sed "s#^$src/##; s#:[0-9]*: error##" | sort -u > $work/failed
  echo "$(wc -l < $work/failed) failing, $(wc -l < $work/files) compiled"
  [ -s $work/failed ] || { grep error $work/log | head; exit 1; }
  cat $work/failed >> $work/excluded
done
sort -u $work/excluded > excluded.txt
echo "$(wc -l < excluded.txt) files excluded"
