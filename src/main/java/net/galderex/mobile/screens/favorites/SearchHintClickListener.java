/*
 * Applies a tapped hint as the new search. It reads the row's hint text, submits it through the
 * search view, then tells the fragment the query changed.
 */
package net.galderex.mobile.screens.favorites;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import ru.fennevex.mobile.R;

final class SearchHintClickListener implements AdapterView.OnItemClickListener {

    private final BaseSearchFragment fragment;

    SearchHintClickListener(BaseSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String newQuery = String.valueOf(((TextView) view.findViewById(R.id.hint)).getText());
        // Passing true submits the query, so the search view's submit listener also runs.
        fragment.searchView.setQuery(newQuery, true);
        fragment.onQueryChanged(newQuery);
    }
}
