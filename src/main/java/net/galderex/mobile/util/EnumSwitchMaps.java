/*
 * Declares an empty final class that cannot be subclassed and has no fields or methods.
 */
package net.galderex.mobile.util;

public final class EnumSwitchMaps {
}
