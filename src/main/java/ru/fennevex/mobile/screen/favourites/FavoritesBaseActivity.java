/*
 * Shared base for the favourites screens, switching between the stored favourites and a search
 * mode. The held query is the only mode flag: null means list mode (state 0), non-null means
 * search (state 1). Rows live in items as maps with one "content" entry, which the SimpleAdapter
 * built in loadFromXml hands to the subclass's view binder; subclasses fill items in reloadItems
 * and didReceiveData. A search intent sets the query and calls reloadList, which shows the
 * subclass's SearchAdapterWrapper or falls back through resetSearch.
 */
package ru.fennevex.mobile.screen.favourites;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.connection.requester.RequestManager;
import ru.fennevex.mobile.screen.BaseActivity;
import ru.fennevex.mobile.uicomponents.SearchAdapterWrapper;
import ru.fennevex.mobile.uicomponents.SearchAdapterWrapper.DataReceiver;
import ru.fennevex.mobile.uicomponents.actionbar.ActionBarMenuItem;

import unnamed.ClearClickListener;
import unnamed.SearchCancelListener;
import unnamed.SearchMenuClickListener;

public abstract class FavoritesBaseActivity extends BaseActivity implements DataReceiver {

    /**
     * The same list object SimpleAdapter reads, so subclasses change rows by editing it and then
     * notifying the adapter.
     */
    ArrayList items = new ArrayList();
    SimpleAdapter adapter;
    ListView listView;
    TextView emptyText;

    public final ArrayList getItems() {
        return items;
    }

    public final int getSearchState() {
        return (query == null) ? 0 : 1;
    }

    private TextView searchLabel;
    private String query = null;
    private View searchContainer;
    private SearchAdapterWrapper searchAdapter;

    /**
     * handleIntent uses listView, so loadFromXml must have run by the time onCreate reaches it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the intent, verify the action and get the query
        final Intent intent = getIntent();

        if (intent != null) {
            handleIntent(intent);
        }
    }

    @Override
    protected void configureActionBar() {
        // Search button
        ActionBarMenuItem search = new ActionBarMenuItem(R.drawable.search_button_selector);


        search.setOnClickListener(new SearchMenuClickListener(this));

        mActionBar.addMenuItem(search);
        mActionBar.setTitle(getString(R.string.Search));
    }

    @Override
    public void init() {
    }

    @Override
    protected final void onActionBarBackButtonPressed() {
        if (1 == getSearchState()) {
            resetSearch();
        } else {
            super.onActionBarBackButtonPressed();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.favorites_search;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Only ACTION_SEARCH sets a query; any other intent just reloads the current mode.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            listView.setVisibility(View.VISIBLE);

            query = intent.getStringExtra(SearchManager.QUERY);
        }

        reloadList();
    }

    /**
     * Appends and keeps existing rows: two clans added to an empty list give two maps, each
     * holding its clan under "content".
     */
    protected final void addItems(ArrayList data) {
        for (Object object : data) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("content", object);

            items.add(map);
        }
    }

    public final SimpleAdapter getAdapter() {
        return adapter;
    }

    /**
     * reloadItems runs first, so in search mode items are empty before a new request fills them. A
     * search is sent only when online and the trimmed query reaches getMinQueryLength, e.g. " ab "
     * trims to 2 and is rejected for a minimum of 3, which toasts and goes back to list mode.
     */
    protected final void reloadList() {
        reloadItems();

        boolean shouldExecuteRequest = false;
        BaseAdapter adapter = null;

        if (0 == getSearchState()) {
            searchContainer.setVisibility(View.GONE);
            adapter = getAdapter();

        } else {
            if (!RequestManager.isConnected(this)) {
                toast(getString(R.string.InternetAccessRequired));
            } else if (query.trim().length() < getMinQueryLength()) {
                toast(getTooShortMessage());
            } else {
                shouldExecuteRequest = true;
            }

            if (shouldExecuteRequest) {
                searchContainer.setVisibility(View.VISIBLE);
                searchLabel.setVisibility(View.VISIBLE);
                searchLabel.setText(query + ":");
                
                searchAdapter = createSearchAdapter(query);
                adapter = searchAdapter;

            } else {
                resetSearch();
            }
        }

        // adapter stays null when a search was rejected, since resetSearch has already put the
        // list adapter back.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        updateListView();
    }


    public final void updateListView() {
        if (listView.getAdapter() == null) {
            listView.setAdapter(getAdapter());
        }

        updateEmptyState();
    }

    private void updateEmptyState() {
        // The empty hint appears only in list mode; in search mode an empty list stays visible and
        // subclasses show their own nothing-found text.
        if ((listView.getAdapter().getCount() == 0) && (getSearchState() == 0)) {
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);

        } else {
            listView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }


    public final ListView getListView() {
        return listView;
    }

    public final Object getItem(int position) {
        Map<String, Object> map = (Map<String, Object>) items.get(position);
        return map.get("content");
    }

    protected abstract int getItemLayout();

    protected abstract int getMinQueryLength();

    protected abstract String getEmptyHint();

    /**
     * query is cleared before reloadItems because subclasses refill favourites only when
     * getSearchState is 0. The old wrapper is marked terminated before it is dropped, then the
     * base adapter goes back on the list.
     */
    private void resetSearch() {
    	query = null;
    	reloadItems();
    	searchContainer.setVisibility(View.GONE);
    	searchLabel.setVisibility(View.GONE);
    	
        if (searchAdapter != null) {
            searchAdapter.setIsTerminated(true);
            searchAdapter = null;

        }

        listView.setAdapter(adapter);
        updateEmptyState();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // Back in search mode leaves search instead of passing the key to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode && getSearchState() == 1) {
            resetSearch();

        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    protected void loadFromXml() {
    	searchContainer = findViewById(R.id.search_container);
    	searchLabel = (TextView) findViewById(R.id.label_search);

		listView = (ListView) findViewById(R.id.list);
		emptyText = (TextView) findViewById(R.id.empty_text);

        SearchManager manager = (SearchManager) getSystemService(SEARCH_SERVICE);
        manager.setOnCancelListener(new SearchCancelListener(this));

        emptyText.setOnClickListener(new ClearClickListener(this));
        emptyText.setText(getEmptyHint());

        // Only the "content" key maps to R.id.content, so setViewValue sees just the row root;
        // getEmptyHint, getItemLayout and createViewBinder are called here, so subclasses must be
        // able to answer them at this point.
        adapter = new SimpleAdapter(this, items, getItemLayout(),
                new String[] {"content"}, new int[] {R.id.content});

        adapter.setViewBinder(createViewBinder());
    }

    protected abstract SimpleAdapter.ViewBinder createViewBinder();

    protected abstract void reloadItems();

    protected abstract String getTooShortMessage();

    protected abstract SearchAdapterWrapper createSearchAdapter(String query);
}
