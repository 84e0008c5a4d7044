/*
 * Loads a clan's reserves and shows them in a two-column grid, grouped into one section per
 * reserve type, and lets the user activate a stock item. Loading starts from onClanChanged,
 * onRefresh, updateData or reload, which all lead to isCacheUpToDate; it runs the request on a
 * background scheduler and delivers the result or error on the main thread. showReserves builds
 * the grid adapters once and then rebuilds the sections on every call. Toggling a type saves the
 * scroll position, flips its entry in selectedTypes and redraws from getVisibleReserves. The
 * static helpers take the fragment explicitly and work on its fields.
 */
package net.galderex.mobile.screens.clan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.PublicCancelButtonListener;
import net.galderex.mobile.util.PublicOkButtonListener;
import net.galderex.mobile.util.RomanNumerals;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiRequestFactory;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.WotClanReserve;
import wgn.api.wotobject.WotClanReserveInStock;

public class ClanReservesFragment extends BaseClanFragment implements DataUpdatable {

    private Integer savedScrollPosition;
    private RecyclerView reservesGrid;

    LoadingLayout loadingLayout;

    ReserveAdapter reservesAdapter;
    /**
     * Types whose stock items are expanded; getVisibleReserves gives every other type an empty
     * stock list, so only its header remains.
     */
    HashSet<WotClanReserve.ReserveType> selectedTypes;
    /**
     * Passed to the reserve adapter's setHighlighted when that adapter is first created; later
     * changes have no effect on it.
     */
    boolean compact;
    ClanReservesAdapter gridAdapter;
    public ReservesLoadedCallback presenter;
    /**
     * Full list that getVisibleReserves copies from; it and selectedTypes must be non-null before
     * a type is toggled.
     */
    ArrayList<WotClanReserve> reserves;

    public ClanReservesFragment() {
        super();
    }

    /**
     * Starts a new reserves request using the given context for the result callbacks.
     */
    static void reload(ClanReservesFragment fragment, Context context) {
        fragment.isCacheUpToDate(context);
    }

    /**
     * The Long is unboxed, so a null clanId throws a NullPointerException.
     */
    public static ClanReservesFragment newInstance(Long clanId) {
        ClanReservesFragment fragment = new ClanReservesFragment();
        Bundle args = newArguments(clanId.longValue());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_clan_reserves;
    }

    @Override
    public final int getContentViewId() {
        return R.id.reserves_grid;
    }

	@Override
	protected final void onPrepare() {
		// Shows the spinner until onClanChanged switches the layout to its content.
		loadingLayout.showLoading();
	}

    @Override
    public final void initViews(ViewGroup view) {
        reservesGrid = (RecyclerView) view.findViewById(R.id.reserves_grid);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
    }

	@Override
	protected final void onClanChanged() {
		loadingLayout.showContent();
		loadReserves();
	}
	
    @Override
    public final void onRefresh() {
    	super.onRefresh();
    	updateData();
    }

    @Override
    public final void showError(Throwable throwable) {
        // The error is handled through a posted runnable rather than directly in this call.
        postRunnable(new ReservesErrorRunnable(this, throwable));
    }

    @Override
    public void updateData() {
        // Skips loading while the fragment is not attached, when there is no activity to build the
        // request from.
        if (isAdded()) {
            loadReserves();
        }
    }

    private void loadReserves() {
		Clan clan = getClan();
		FragmentActivity activity = getActivity();
		// Loads only once the clan's member list is present; otherwise nothing is requested.
		if (activity != null && clan.getMembers() != null) {
			isCacheUpToDate(activity);
		}
	}

    private void isCacheUpToDate(Context context) {
    	// The request itself uses getActivity(), while the given context only goes to the success
    	// and error actions. observeOn(mainThread) lets those actions touch views, and
    	// addSubscription receives the subscription.
    	addSubscription(ApiRequestFactory.clanReserves(getActivity(),
    		presenterDelegate.getPresenter().getAccount().chatState.accessToken
    	)
        .getData()
        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(
            new ReservesLoadAction(this, context),
            new ReservesLoadErrorAction(this, context)
        ));
    }

    final void showReserves(List<WotClanReserve> reserves) {
		loadingLayout.showContent();

        // The adapter and the layout manager are created on the first call only, so later calls
        // keep the same grid and only replace its data.
        if (reservesAdapter == null) {
            FragmentActivity activity = getActivity();
            reservesAdapter = new ReserveAdapter(activity);
            reservesAdapter.setHighlighted(compact);
            reservesGrid.setHasFixedSize(true);
            // Two spans gives the two-column layout.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            // Closing the screen recycles the rows, which stops their reserve countdowns.
            layoutManager.setRecycleChildrenOnDetach(true);
            reservesGrid.setLayoutManager(layoutManager);
        }
        // A null list is still passed to the adapter, but then no sections are built.
        reservesAdapter.setReserves(reserves);
        
        if (reserves == null) return;

        List<ReserveSection> sectionTitles = new ArrayList<ReserveSection>();

        // Running adapter position of each section's first stock item. For example, stock sizes 2,
        // 3 and 1 give starts 0, 2 and 5; a collapsed type has an empty stock list and adds 0.
        int pos = 0;
        int titleId = 0;
        int iconId;
        for (WotClanReserve reserve : reserves) {
			switch (reserve.type) {
			case BATTLE_PAYMENTS:
				titleId = R.string.clan_reserves_name_1;
				break;
			case MILITARY_MANEUVERS:
				titleId = R.string.clan_reserves_name_2;
				break;
			case TACTICAL_TRAINING:
				titleId = R.string.clan_reserves_name_3;
				break;
			case ADDITIONAL_BRIEFING:
				titleId = R.string.clan_reserves_name_4;
				break;
			default:
				// Unknown types get title id 0 but still get a section.
				titleId = 0;
				break;
			}
			iconId = ReserveFormatter.getReserveIcon(reserve);
			sectionTitles.add(new ReserveSection(pos, titleId, iconId, reserve));
			// each section starts after the stock items of the previous ones
			pos += reserve.inStock.size();
		}
        
        // Sized to the list, so toArray fills this array instead of allocating another.
        ReserveSection[] dummy = new ReserveSection[sectionTitles.size()];
        if (gridAdapter == null) {
            FragmentActivity activity = getActivity();
            gridAdapter = new ClanReservesAdapter(activity, reservesGrid, reservesAdapter);
            reservesGrid.setAdapter(gridAdapter);
        }
        gridAdapter.setSections(sectionTitles.toArray(dummy));
        // The listener objects are replaced on every call, whether or not the adapter was just
        // created.
        gridAdapter.reserveListener = new ReserveActionAdapter(this);


        // Restores the position recorded by saveScrollPosition before a toggle.
        if (savedScrollPosition != null) {
            reservesGrid.getLayoutManager().scrollToPosition(
            		savedScrollPosition
            );
            savedScrollPosition = 0;
        }

        reservesAdapter.itemClickListener = new ReserveItemClickHandler(this);
    }

    /**
     * Builds shallow copies that keep type, isDisposable and bonusType. A selected type shares its
     * original inStock list, and an unselected one gets a fresh empty list.
     */
    final List<WotClanReserve> getVisibleReserves() {
        ArrayList<WotClanReserve> result = new ArrayList<WotClanReserve>();
        for (WotClanReserve reserve : reserves) {
            WotClanReserve copy = new WotClanReserve();
            copy.type = reserve.type;
            copy.isDisposable = reserve.isDisposable;
            copy.bonusType = reserve.bonusType;
            copy.inStock = selectedTypes.contains(reserve.type)
                    ? reserve.inStock
                    : new ArrayList<WotClanReserveInStock>();
            result.add(copy);
        }
        return result;
    }

    // Remembers the adapter position of the first child that is visible in the grid
    protected final void saveScrollPosition() {
        View centered = null;
        // With no children, diff is -1 and the loop condition 0 != 0 is false at once, so nothing
        // is scanned and -1 is stored.
        int count = reservesGrid.getLayoutManager().getChildCount();
        OrientationHelper helper = reservesGrid.getLayoutManager().canScrollVertically()
                ? OrientationHelper.createVerticalHelper(reservesGrid.getLayoutManager())
                : OrientationHelper.createHorizontalHelper(reservesGrid.getLayoutManager());
        int start = helper.getStartAfterPadding();
        int end = helper.getEndAfterPadding();
        int diff = count > 0 ? 1 : -1;
        for (int i = 0; i != count; i += diff) {
            View view = reservesGrid.getLayoutManager().getChildAt(i);
            int viewStart = helper.getDecoratedStart(view);
            int viewEnd = helper.getDecoratedEnd(view);
            // A child counts as visible when its decorated span overlaps the padded area at all,
            // even partly.
            if (viewStart < end && viewEnd > start) {
                centered = view;
                break;
            }
        }
        savedScrollPosition = centered != null
                ? reservesGrid.getChildAdapterPosition(centered) : -1;
    }

    static void toggleReserveType(ClanReservesFragment fragment, WotClanReserve reserve) {
        // Saved before the data changes, while the current children still match the old section
        // layout.
        fragment.saveScrollPosition();
        // A second toggle of the same type undoes the first.
        if (fragment.selectedTypes.contains(reserve.type)) {
            fragment.selectedTypes.remove(reserve.type);
        } else {
            fragment.selectedTypes.add(reserve.type);
        }
        List<WotClanReserve> visible = fragment.getVisibleReserves();
        fragment.getContext();
        fragment.showReserves(visible);
    }

    static void showActivationDialog(ClanReservesFragment fragment, WotClanReserve reserve,
            WotClanReserveInStock stock) {
        // Only stock ready for activation opens the dialog; any other status makes this call do
        // nothing.
        if (stock.status == WotClanReserveInStock.Status.READY_TO_ACTIVATE) {
            FragmentActivity activity = fragment.getActivity();
            View view = fragment.getView();
            String title = fragment.getString(R.string.clan_reserves_activation_popup_title);
            String okText = fragment.getString(R.string.clan_reserves_activation_popup_activate_button);
            String cancelText = fragment.getString(R.string.cancel_button);
            ReservesDismissListener dialogListener = new ReservesDismissListener(fragment);
            ReserveConfirmListener clickHandler = new ReserveConfirmListener(fragment, reserve, stock);
            Dialog dialog = DialogUtils.createDialog(activity, R.layout.clan_reserves_dialog, view, dialogListener, true);
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
            TextView okButton = (TextView) dialog.findViewById(R.id.ok_button);
            okButton.setText(okText);
            TextView cancelButton = (TextView) dialog.findViewById(R.id.cancel_button);
            cancelButton.setText(cancelText);
            // with only one button present, hide the divider and the missing button
            if ((okText != null) ^ (cancelText != null)) {
                dialog.findViewById(R.id.divider).setVisibility(View.GONE);
                okButton.setVisibility(okText != null ? View.VISIBLE : View.GONE);
                cancelButton.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
            }
            // Both buttons share the same confirm listener, wrapped in separate OK and cancel
            // wrappers together with the dialog.
            okButton.setOnClickListener(new PublicOkButtonListener(clickHandler, dialog));
            cancelButton.setOnClickListener(new PublicCancelButtonListener(clickHandler, dialog));
            ((ImageView) dialog.findViewById(R.id.item_clan_reserve_image_view))
                    .setImageResource(ReserveFormatter.getReserveIcon(reserve));
            ((TextView) dialog.findViewById(R.id.item_clan_reserve_bonus))
                    .setText(ReserveFormatter.getReserveDescription(fragment.getContext(), reserve, stock));
            ((TextView) dialog.findViewById(R.id.item_clan_reserve_duration))
                    .setText(fragment.getString(stock.actionTime.intValue() > 3601
                    ? R.string.clan_reserves_activation_2h : R.string.clan_reserves_activation_1h));
            ((TextView) dialog.findViewById(R.id.item_clan_reserve_level))
                    .setText(RomanNumerals.toRoman(stock.level.intValue()));
            ((TextView) dialog.findViewById(R.id.cancel_button))
                    .setTextColor(fragment.getResources().getColor(R.color.graph_gradient_start_color));
            ((TextView) dialog.findViewById(R.id.ok_button))
                    .setTextColor(fragment.getResources().getColor(R.color.graph_gradient_start_color));
            // 294 dp converted to pixels for the current screen. At density 2.0 this is 588 px,
            // which Math.round then sets as the window height, while the width wraps the content.
            float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 294.0F,
                    fragment.getResources().getDisplayMetrics());
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, Math.round(height));
            dialog.show();
        }
    }

    static void showLoadingError(ClanReservesFragment fragment, Throwable throwable) {
        // The true flag and null argument are passed as given to the loading layout.
        fragment.loadingLayout.showException(throwable, true, null);
    }

    /**
     * Sends the activation for the reserve's type and the stock item's level; the result goes to
     * ReservesRetryAction and an error goes to FragmentRefreshAction, both on the main thread.
     */
    static void activateReserve(ClanReservesFragment fragment, Context context, WotClanReserve reserve,
            WotClanReserveInStock stock) {
        FragmentActivity activity = fragment.getActivity();
        String accessToken = fragment.presenterDelegate.getPresenter().getAccount().chatState.accessToken;
        WotClanReserve.ReserveType type = reserve.type;
        // Unboxing stock.level throws a NullPointerException if the level is null.
        int level = stock.level;
        // Caching is disabled for this request and no listener is set. The access token comes from
        // the presenter's account, as in isCacheUpToDate.
        fragment.addSubscription(ApiBuilder.fromContext(activity).accessToken(accessToken).cache(false)
                .logger(new ApiExceptionLogger()).listener(null).asClan()
                .activateClanReserve(type, Integer.valueOf(level)).getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ReservesRetryAction(fragment, context), new FragmentRefreshAction(fragment)));
    }
}
