/*
 * Holds a name and a value as an Android Pair; toString prints {a='b'} for name a and value b.
 */
package wgn.api.core;

import android.util.Pair;

public class NameValuePair extends Pair<String, String> {

    public NameValuePair(String first, String second) {
        super(first, second);
    }

    public String getName() {
        return this.first;
    }
    public String getValue() {
        return this.second;
    }

    @Override
    public String toString() {
        return "{" + first + "='" + second + '\'' + '}';
    }
}
