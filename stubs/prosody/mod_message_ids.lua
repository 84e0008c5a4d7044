-- Chat host stand-in setting (Prosody module): gives every message delivered to a user an id, as
-- the game's chat server does (the app keys stored messages by it). Prosody's rooms send their
-- subject message without one.
local uuid = require "util.uuid".generate;

local function stamp(event)
    local stanza = event.stanza;
    if stanza.attr.id == nil or stanza.attr.id == "" then
        stanza.attr.id = uuid();
    end
end

module:hook("message/full", stamp, 100);
module:hook("message/bare", stamp, 100);
