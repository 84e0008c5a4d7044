/*
 * Empty final class that declares no fields, constructors or methods.
 */
package net.galderex.mobile.chat.messaging.mapping;

public final class MappingHelpers {
}
