/*
 * Realm model for a first and last name. Both start null and are set only by
 * AccountRepository.writeAccount from an AccountUpdate, and ProfileSnapshot copies them out.
 */
package net.galderex.mobile.settings.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmProfile extends RealmObject {
    private String firstName;
    private String lastName;

    public RealmProfile() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // With these null defaults, ProfileSnapshot hands out null names for accounts that were
        // never saved through saveAccount.
        realmSet$firstName((String) null);
        realmSet$lastName((String) null);
    }

    public String realmGet$firstName() {
        return firstName;
    }

    public void realmSet$firstName(String firstName) {
        this.firstName = firstName;
    }

    public void realmSet$lastName(String lastName) {
        this.lastName = lastName;
    }

    public String realmGet$lastName() {
        return lastName;
    }
}
