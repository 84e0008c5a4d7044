package net.galderex.mobile.screens.chat.search;

import rx.functions.Func1;

/**
 * Turns the search view's text into the query string.
 */
final class SearchQueryFunction implements Func1<CharSequence, String> {

    static SearchQueryFunction create() {
        return new SearchQueryFunction();
    }

    /**
     * The text must not be null; a null text throws a NullPointerException here.
     */
    @Override
    public String call(CharSequence text) {
        return text.toString();
    }
}
