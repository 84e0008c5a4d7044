/*
 * Empty final class that declares no fields, constructors or methods.
 */
package net.galderex.mobile.chat.messaging.roster;

public final class ContactEvents {
}
