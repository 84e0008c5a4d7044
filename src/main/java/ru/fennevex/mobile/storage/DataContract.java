package ru.fennevex.mobile.storage;

/**
 * Marker interface for the storage key groups; it declares no members and only serves as a common
 * name.
 */
public interface DataContract {
}
