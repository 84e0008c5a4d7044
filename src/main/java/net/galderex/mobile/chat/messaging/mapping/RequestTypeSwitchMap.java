package net.galderex.mobile.chat.messaging.mapping;
