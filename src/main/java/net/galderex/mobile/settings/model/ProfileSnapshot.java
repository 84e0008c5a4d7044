/*
 * Copies the first and last name out of RealmProfile; either one may be null, which is the
 * RealmProfile default.
 */
package net.galderex.mobile.settings.model;

public final class ProfileSnapshot {
    public String firstName;
    public String lastName;

    ProfileSnapshot(RealmProfile profile) {
        firstName = profile.realmGet$firstName();
        lastName = profile.realmGet$lastName();
    }
}
