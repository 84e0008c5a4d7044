/*
 * Holds a section key with a label and a value, both of which start as empty strings.
 */
package net.galderex.mobile.screens.compare;

final class SectionTitles {
    String key;
    String label;
    String value;
    
    public SectionTitles(String key) {
        this.key = key;
        label = "";
        this.value = "";
    }
}
