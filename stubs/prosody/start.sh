#!/bin/sh
# Starts the chat host (Debian's prosody) on loopback for runs and tests; stand-in config only.
# Usage: stubs/prosody/start.sh [data dir]   (env PROSODY_C2S_PORT, default 5222)
# - makes a self-signed certificate for "*.xmpp.gamechat.example" (the name the app checks) and a
#   JVM trust store with it: <data>/certs/chat-truststore.jks, password "changeit"
#   (run the JVM with -Djavax.net.ssl.trustStore=... -Djavax.net.ssl.trustStorePassword=changeit)
# - registers every account of stubs/data/accounts.json on each chat domain (ru, eu, us, asia) with its
#   "chat_token" (the token the login stand-in returns from token1) as password
# - starts prosody in the background and prints its pid (stop: kill <pid>)
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
DATA=${1:-/tmp/chat-prosody}
export PROSODY_DATA="$DATA" PROSODY_CERT_DIR="$DATA/certs" PROSODY_PLUGINS="$HERE"
CFG="$HERE/prosody.cfg.lua"
mkdir -p "$DATA/certs"
if [ ! -f "$DATA/certs/chat.crt" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=*.xmpp.gamechat.example" \
    -addext "subjectAltName=DNS:*.xmpp.gamechat.example" \
    -keyout "$DATA/certs/chat.key" -out "$DATA/certs/chat.crt" 2>/dev/null
  keytool -importcert -noprompt -alias chat -file "$DATA/certs/chat.crt" \
    -keystore "$DATA/certs/chat-truststore.jks" -storepass changeit >/dev/null 2>&1
fi
python3 - "$HERE/../data/accounts.json" <<'PY' | while read -r id token; do
import json, sys
for a in json.load(open(sys.argv[1]))["accounts"]:
    if "chat_token" in a:
        print(a["account_id"], a["chat_token"])
PY
  for host in ru eu us asia; do prosodyctl --config "$CFG" register "$id" "$host" "$token" >/dev/null; done
done
prosody --config "$CFG" > "$DATA/prosody.log" 2>&1 &
echo $!
