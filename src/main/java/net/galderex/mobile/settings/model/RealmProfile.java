package net.galderex.mobile.settings.model;

import io.realm.RealmObject;
import io.realm.br;
import io.realm.internal.RealmObjectProxy;

/**
 * Stored first and last name of an account. Both default to null.
 */
public class RealmProfile extends RealmObject implements br {
    private String firstName;
    private String lastName;

    public RealmProfile() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).b();
        }
        a((String) null);
        b((String) null);
    }

    @Override
    public String a() {
        return firstName;
    }

    /**
     * a sets the first name and b sets the last name, and the getters are a and d.
     */
    @Override
    public void a(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public void b(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String d() {
        return lastName;
    }
}
