#!/bin/sh
# Starts the host example with stubs/host/host.properties, after `mvn -B -q install -DskipTests`:
# MPN requests are read from standard input, one a line (see com.soldanor.host.MpnHost).
# pushy resolves Apple's hosts through netty, which reads /etc/hosts only: the host runs in its own mount namespace,
# with target/apns/hosts mounted over /etc/hosts (as root).
set -e
cd "$(dirname "$0")/../.."
[ -d target/apns ] || .ci/apns-certs.sh >/dev/null 2>&1
mvn -B -q -f stubs/host/pom.xml dependency:build-classpath -Dmdep.outputFile=target/classpath
exec unshare -m sh -c 'mount --bind target/apns/hosts /etc/hosts && exec java -Djdk.net.hosts.file=target/apns/hosts \
    -Djavax.net.ssl.trustStore=target/apns/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit \
    -cp "stubs/host/target/classes:$(cat stubs/host/target/classpath)" com.soldanor.host.MpnHost stubs/host/host.properties'
