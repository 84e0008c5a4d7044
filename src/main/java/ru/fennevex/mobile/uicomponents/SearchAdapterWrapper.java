/*
 * Adapts a paged search to a list that loads lazily. loadData starts the search and blocks the
 * calling thread on a one-shot latch. A listener callback then stores the results and whether more
 * pages remain, and releases the latch. onDataLoaded passes the stored items to the receiver and
 * refreshes the list. The terminated flag, set from outside, stops both loading and delivery.
 */
package ru.fennevex.mobile.uicomponents;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import ru.fennevex.mobile.connection.SearchRequest;

import unnamed.LazyListAdapter;

public class SearchAdapterWrapper extends LazyListAdapter implements SearchRequest.Listener {

	public static interface DataReceiver {
		public void didReceiveData(ArrayList results);
	}

	private Context context;
	private DataReceiver receiver;
	private SearchRequest request;
	private boolean moreItemsAvailable = true;
	private volatile boolean terminated = false;
	CountDownLatch latch = null;

	private ArrayList items = new ArrayList();

	public SearchAdapterWrapper(Context context, ListAdapter listAdapter,
			DataReceiver rec, SearchRequest request) {
		super(listAdapter);
		this.context = context;
		this.receiver = rec;
		this.request = request;

		// Registers this wrapper as the listener, so the request's results and failures arrive at
		// the callbacks below.
		this.request.setListener(this);
	}

	@Override
	protected final synchronized void onDataLoaded() {
		if (!terminated) {
			// A null result list is replaced by an empty one, so the receiver never gets null.
			if (items == null)
				items = new ArrayList();
			receiver.didReceiveData(items);
			this.notifyDataSetChanged();
		}

	}

	@Override
	protected final synchronized boolean loadData() {

		if (!terminated) {

			// A fresh latch for each call. One of the two callbacks counts it down, which lets
			// await return when the request finishes or fails.
			this.latch = new CountDownLatch(1);

			this.request.search();

			// block until the search request reports success or failure
			try {
				this.latch.await();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// Clearing the field makes later callbacks skip countDown rather than touch a finished
			// latch.
			this.latch = null;

			// This is false after a failure, because searchRequestDidFail clears
			// moreItemsAvailable.
			return this.moreItemsAvailable;
		} else
			return false;
	}

	@Override
	protected final View createLoadingView(ViewGroup parent) {
		LinearLayout view = new LinearLayout(this.context);
		view.setGravity(Gravity.CENTER);
		WaitingDialog waiting = new WaitingDialog(this.context);
		view.addView(waiting);
		return view;
	}

	@Override
	public void searchUsersRequestDidFinishLoading(SearchRequest request,
			ArrayList users) {
		// After termination the results are dropped and this callback does not release the latch.
		if (!isTerminated()) {
			this.items = users;
			this.moreItemsAvailable = request.isMoreItemsAvailable();

			if (this.latch != null)
				this.latch.countDown();
		}
	}

	@Override
	public void searchRequestDidFail(SearchRequest request, int statusCode,
			String error) {
		// A failure ends paging and releases a waiting loadData whether or not the wrapper is
		// terminated.
		this.moreItemsAvailable = false;
		if (this.latch != null)
			this.latch.countDown();
	}

	public synchronized void setIsTerminated(boolean term) {
		this.terminated = term;
	}

	private boolean isTerminated() {
		return this.terminated;
	}

}
