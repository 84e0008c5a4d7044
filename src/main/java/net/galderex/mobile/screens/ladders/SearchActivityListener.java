package net.galderex.mobile.screens.ladders;

import android.app.Activity;
import android.content.Intent;

import wgn.api.wotobject.Ladder;

/**
 * Returns the picked ladder to the screen that opened the ladder search, and closes the search.
 */
final class SearchActivityListener implements SearchResultListener {
    /**
     * The screen that opened the search must read the ladder under this same key.
     */
    static final String EXTRA_LADDER = "EXTRA_LADDER";

    final SearchLadderActivity activity;

    private SearchActivityListener(SearchLadderActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter is ignored; it only gives this constructor a different signature from the
     * private one.
     */
    SearchActivityListener(SearchLadderActivity activity, byte b) {
        this(activity);
    }

    @Override
    public void onLadderPicked(Ladder ladder) {
        Intent data = new Intent();
        // Ladder has to be a type an Intent extra can hold for this putExtra call to compile.
        data.putExtra(EXTRA_LADDER, ladder);
        // The result is set before finish so that it reaches the opening screen.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
