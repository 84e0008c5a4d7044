/*
 * Zip combiner that drops the first value and passes on the second, which here is the account
 * response.
 */
package net.galderex.mobile.screens.missions;

final class SecondArgFunc implements rx.functions.Func2<Object, Object, Object> {

    final PersonalOperationFragment fragment;

    SecondArgFunc(PersonalOperationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object call(Object o, Object o2) {
        return o2;
    }
}
