package net.galderex.mobile.chat.messaging.roster;
