package net.galderex.mobile.screens.leaderboard.main;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.retrofit.entity.Leaders;
import net.galderex.mobile.screens.leaderboard.main.model.UserRow;
import net.galderex.mobile.screens.leaderboard.type.entity.LeaderboardType;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Turns the answers of {@link LeaderboardLoader} into the rows of the requested leaderboard while
 * a view is attached.
 */
public class LeaderboardPresenter extends RxPresenter<LeaderboardView> {

    private Subscription leadersSubscription;
    private Subscription errorsSubscription;

    @Override
    protected void onTakeView(LeaderboardView view) {
        super.onTakeView(view);
        LeaderboardLoader loader = LeaderboardLoader.getInstance();
        // leaders() replays the kept answer, so a view taken after the request still gets the list
        // at once.
        leadersSubscription = loader.leaders()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLeaders, error -> showError());
        // Errors from either stream show the same connection error.
        errorsSubscription = loader.errors()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(error -> showError());
        registerSubscription(leadersSubscription);
        registerSubscription(errorsSubscription);
    }

    @Override
    protected void onDropView() {
        // Unsubscribed before the view is dropped, so no answer reaches a detached view.
        unregisterSubscription(leadersSubscription);
        unregisterSubscription(errorsSubscription);
        super.onDropView();
    }

    private void showLeaders(Leaders leaders) {
        LeaderboardView view = getView();
        LeaderboardLoader loader = LeaderboardLoader.getInstance();
        LeaderboardType type = loader.getRequestedType();
        // Without a requested type nothing can be ranked, so the answer is ignored until load() or
        // a refresh sets one.
        if (view == null || type == null) {
            return;
        }
        // The player is among the players found, so one entry means nobody else is around.
        if (leaders.getData() == null || leaders.getData().size() <= 1) {
            view.showNoUsers();
            return;
        }
        List<UserRow> rows = new ArrayList<UserRow>();
        // Places start at 1 for the best result.
        int position = 1;
        for (Long id : LeaderboardLoader.rank(leaders, type.kind)) {
            Leaders.Player player = leaders.getData().get(id);
            rows.add(new UserRow(position++, id, player.getNickname(),
                    LeaderboardLoader.formatValue(LeaderboardLoader.valueOf(player, type.kind), type.kind),
                    id == loader.getAccountId()));
        }
        // The count includes the current player.
        view.showLeaderboard(rows, leaders.getData().size());
    }

    private void showError() {
        LeaderboardView view = getView();
        if (view != null) {
            view.showConnectionError();
        }
    }
}
