/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package net.galderex.mobile.screens.chronicle;

public final class ChronicleConstants {
}
