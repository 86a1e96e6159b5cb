#!/bin/sh
# Makes the keys and certificates of the APNs test setup (never committed) in target/apns:
# the mock APNs server's certificate and key (PEM), a trust store holding that certificate,
# a client certificate (PKCS#12, subject UID=com.example.app) and a hosts file sending Apple's hosts to 127.0.0.1
# (pushy resolves names itself from /etc/hosts, so .ci/run mounts this file there in a private mount namespace).
set -e
dir="$(cd "$(dirname "$0")/.." && pwd)/target/apns"
rm -rf "$dir" && mkdir -p "$dir" && cd "$dir"
pw=changeit
keytool -genkeypair -keyalg RSA -keysize 2048 -validity 3650 -alias server -dname "CN=api.push.apple.com" \
    -ext "SAN=dns:api.push.apple.com,dns:api.development.push.apple.com" \
    -storetype PKCS12 -keystore server.p12 -storepass $pw
keytool -exportcert -rfc -alias server -keystore server.p12 -storepass $pw -file server.pem
openssl pkcs12 -in server.p12 -nocerts -nodes -passin pass:$pw | openssl pkcs8 -topk8 -nocrypt -out server.key
keytool -importcert -noprompt -alias server -file server.pem -storetype PKCS12 -keystore truststore.p12 -storepass $pw
keytool -genkeypair -keyalg RSA -keysize 2048 -validity 3650 -alias client -dname "UID=com.example.app, CN=MPN test client" \
    -storetype PKCS12 -keystore client.p12 -storepass $pw
keytool -exportcert -rfc -alias client -keystore client.p12 -storepass $pw -file client.pem
{ cat /etc/hosts; echo '127.0.0.1 api.push.apple.com api.development.push.apple.com'; } > hosts
