/*
 * Analytics login event whose equality and hash use only name and exact class, so a set keeps the
 * first event added per name and class.
 */
package net.galderex.mobile.screens.nativelogin.inapp;

class LoginEvent {
    final String name;
    final String labels;
    final String value;

    LoginEvent(String name, String labels, String value) {
        this.name = name;
        this.labels = labels;
        this.value = value;
    }

    LoginEvent(String name) {
        this(name, null, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LoginEvent that = (LoginEvent) o;

        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
