-- Chat host for runs and tests: Debian's prosody on loopback. Plain config, no stand-in code.
-- Start (foreground):  PROSODY_DATA=/tmp/chat-prosody prosody --config stubs/prosody/prosody.cfg.lua
-- Accounts: the app logs in as <account id>@<chat realm> with the token from the login service
-- (wgni getToken1) as password, e.g.
--   prosodyctl --config stubs/prosody/prosody.cfg.lua register 1000001 eu <token>
-- TLS is required by the app: key/cert from PROSODY_CERT_DIR (a self-signed certificate for
-- "*.xmpp.gamechat.example", trusted by the JVM through javax.net.ssl.trustStore).

local data = os.getenv("PROSODY_DATA") or "/tmp/chat-prosody"
local certs = os.getenv("PROSODY_CERT_DIR") or (data .. "/certs")

data_path = data
pidfile = data .. "/prosody.pid"
daemonize = false
run_as_root = true  -- CI containers run as root
log = { { levels = { min = os.getenv("PROSODY_LOGLEVEL") or "info" }, to = "console" } }

interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(os.getenv("PROSODY_C2S_PORT") or "5222") }  -- the app connects to 5222
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }

plugin_paths = { os.getenv("PROSODY_PLUGINS") or "stubs/prosody" }  -- mod_message_ids.lua

modules_enabled = {
    "message_ids";  -- every delivered message has an id (stubs/prosody/mod_message_ids.lua)
    "roster";       -- jabber:iq:roster (contacts, friend requests)
    "saslauth";
    "tls";
    "disco";
    "blocklist";    -- urn:xmpp:blocking (block/unblock, blocklist)
    "ping";
    "offline";      -- messages to an offline user are kept until they connect
}
modules_disabled = { "s2s"; }

authentication = "internal_plain"
storage = "internal"
allow_registration = false

c2s_require_encryption = true
allow_unencrypted_plain_auth = false
certificates = certs
ssl = {
    key = certs .. "/chat.key";
    certificate = certs .. "/chat.crt";
}

-- One host per game region; the XMPP domain is Region.getChatRealm() (ru, eu, us, asia).
VirtualHost "ru"
VirtualHost "eu"
VirtualHost "us"
VirtualHost "asia"

-- Clan rooms: <clan id>@conference.<realm>, created on first join.
Component "conference.ru" "muc"
    restrict_room_creation = false
    muc_room_locking = false
    max_history_messages = 50
Component "conference.eu" "muc"
    restrict_room_creation = false
    muc_room_locking = false
    max_history_messages = 50
Component "conference.us" "muc"
    restrict_room_creation = false
    muc_room_locking = false
    max_history_messages = 50
Component "conference.asia" "muc"
    restrict_room_creation = false
    muc_room_locking = false
    max_history_messages = 50
