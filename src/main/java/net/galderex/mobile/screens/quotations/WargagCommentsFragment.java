/*
 * Shows one wargag item with its rating, media and comments, and lets a logged-in account rate it
 * and post comments. The item arrives in the fragment arguments built by createArguments.
 * onViewCreated reads it and inflates the list header, footer and action bar view.
 * onActivityCreated fills those views, creates the adapter and starts the first comment load.
 * onResume, which needs that adapter, wires the comment box and rate buttons by whether the
 * account has an id. Comment loads and rating requests run on a background scheduler, and their
 * results are handled on the main thread. Rating results are broadcast locally through intents
 * built by WargagFragment.
 */
package net.galderex.mobile.screens.quotations;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BasePullToRefreshFragment;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.screens.Navigator;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.profile.ProfileFragment;
import net.galderex.mobile.uicomponents.ForegroundRelativeLayout;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.uicomponents.MultiLayersImageView;
import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.DialogCallback;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.ShareContent;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.ViewUtils;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.request.errors.APIError;
import wgn.api.wotobject.wargag.WargagCommentItem;
import wgn.api.wotobject.wargag.WargagContentItem;
import wgn.api.wotobject.wargag.WargagRate;
import timber.log.Timber;

@PresenterBinding(WargagCommentsPresenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_wargag_comments)
public class WargagCommentsFragment extends BasePullToRefreshFragment<WargagCommentsPresenter> implements DataUpdatable {
    /**
     * Set by WargagCommentsFragment_ViewBinding, which also attaches the click handler and text
     * watcher to this view; all four bound fields become null after unbind.
     */
    @BindView(R.id.comment)
    EditText commentEditText;
    @BindView(R.id.comments_layout)
    View commentsLayout;
    @BindView(R.id.post_comment)
    ImageView postCommentImageView;
    @BindView(R.id.listview)
    ListView listView;

    /**
     * This and the following views live in the list header and are looked up in onViewCreated, not
     * by the view binding.
     */
    MultiLayersImageView pictureView;
    ImageView gifImageView;
    WargagCommentsAdapter adapter;
    private ImageView linkImageView;
    private View linkContainer;
    private TextView commentsTitle;
    /**
     * Read from the "EXTRA_CONTENT" argument in onViewCreated; onActivityCreated, the rating code
     * and loadComments dereference it without a null check, so the fragment must be created with
     * arguments from createArguments.
     */
    ContentItemData content;
    private ImageView rateUpImageView;
    private ImageView rateDownImageView;
    private TextView ratingTextView;
    private View actionBarView;
    private StatFormatter statFormatter;

    /**
     * Width available for the content image on the screen.
     */
    int imageMaxWidth;

    /**
     * Added to the list as a footer in onViewCreated, removed after a successful load and switched
     * to an error state when a load fails.
     */
    LoadingLayout footerLayout;

    /**
     * Attached to the send button in onResume only when the account has an id.
     */
    private View.OnClickListener postClickListener = new CommentSubmitListener(this);

    /**
     * Handles the buttons of the login dialog.
     */
    private DialogCallback loginDialogListener = new LoginCallbackListener(this);

    /**
     * Stores the item under "EXTRA_CONTENT", the key onViewCreated reads back; putSerializable
     * requires ContentItemData to be Serializable.
     */
    public static Bundle createArguments(ContentItemData itemData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_CONTENT", itemData);
        return bundle;
    }

    /**
     * Pull-to-refresh reloads the comments without scrolling; the refresh indicator is stopped in
     * onCommentsLoaded or onCommentsLoadError.
     */
    @Override
    public final void onRefresh() {
        super.onRefresh();
        loadComments(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the platform does not call onCreateOptionsMenu for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_wargag_comments, menu);

        // Guards against the menu resource lacking the share item.
        MenuItem shareItem = menu.findItem(R.id.menu_share);
        if (shareItem != null) {
            shareItem.setOnMenuItemClickListener(item -> onShareClicked(item));
        }
    }

    /**
     * Passes a ShareContent built from the item's wargagUrl to the router; returning true marks
     * the click as handled.
     */
    private boolean onShareClicked(MenuItem item) {
        getRouter().openAccount(new ShareContent(content.wargagUrl));
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated without a parent because onActivityCreated hands it to the activity as the
        // action bar's custom view.
        actionBarView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_ab_title_and_subtitle, null);

        // Inflated against listView for correct layout params but not attached (false), since
        // addFooterView does the attaching.
        footerLayout = ((LoadingLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_loading, listView, false));
        listView.addFooterView(footerLayout);

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_wargag_comments, listView, false);

        commentsTitle = (TextView) header.findViewById(R.id.comments_title);
        pictureView = (MultiLayersImageView) header.findViewById(R.id.picturePng);
        gifImageView = (ImageView) header.findViewById(R.id.pictureGif);
        TextView description = (TextView) header.findViewById(R.id.description);
        // isSelectable is false, so the header is not clickable as a list row; it takes list
        // position 0, which shifts every comment row by one.
        listView.addHeaderView(header, null, false);
        linkContainer = header.findViewById(R.id.link_container);
        linkImageView = (ImageView) header.findViewById(R.id.link_img);
        rateUpImageView = (ImageView) header.findViewById(R.id.rateUp);
        rateDownImageView = (ImageView) header.findViewById(R.id.rateDown);
        ratingTextView = (TextView) header.findViewById(R.id.rating);

        // Transition names come from string resources so shared-element transitions can match
        // these views by name.
        ViewCompat.setTransitionName(pictureView, getString(R.string.transition_wargag_image));
        ViewCompat.setTransitionName(description, getString(R.string.transition_wargag_description));

        if (getArguments() != null) {
            content = (ContentItemData) getArguments().getSerializable("EXTRA_CONTENT");
        }

        // The item's mediaUrl is rendered as HTML text; when there is no item or no mediaUrl the
        // description is hidden.
        if (content != null && content.mediaUrl != null) {
            description.setVisibility(View.VISIBLE);
            description.setText(Html.fromHtml(content.mediaUrl));

        } else {
            description.setVisibility(View.GONE);
        }
    }

    @OnClick
    void onCommentEditTextClicked() {
        scrollToLastComment();
    }

    /**
     * Called by CommentTextWatcher on every text change: typing one character enables the send
     * button, and deleting back to empty disables it again.
     */
    void onTextChangedCommentEditText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            postCommentImageView.setClickable(false);
            postCommentImageView.setImageResource(R.drawable.send_disable);
        } else {
            postCommentImageView.setClickable(true);
            postCommentImageView.setImageResource(R.drawable.send);
        }
    }

    /**
     * Hides the comments title while no adapter exists or it holds zero items.
     */
    final void updateTitleVisibility() {
        commentsTitle.setVisibility((adapter == null || adapter.items.size() == 0) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity ctx = getActivity();
        // The custom title and subtitle are installed only when the host activity implements
        // ActionBarController; otherwise actionBarView stays unused.
        if (ctx instanceof ActionBarController) {
            ActionBarController actionBarController = (ActionBarController) ctx;
            actionBarController.setActionBarCustomView(actionBarView);
            TextView title = (TextView) actionBarView.findViewById(R.id.title);
            title.setText(content.nickname);
            // The item's author gets DefaultTextAppearance2 when their account id equals the
            // current account's, and DefaultTextAppearance1 otherwise.
            title.setTextAppearance(ctx,
                    content.accountId == presenterDelegate.getPresenter().getAccount().accountId ?
                            R.style.DefaultTextAppearance2 :
                            R.style.DefaultTextAppearance1);
            ViewCompat.setTransitionName(title, getString(R.string.transition_wargag_owner_nickname));
            TextView subtitle = (TextView) actionBarView.findViewById(R.id.subtitle);
            subtitle.setText(content.description);
            ViewCompat.setTransitionName(subtitle, getString(R.string.transition_wargag_date));

            actionBarView.setOnClickListener(view -> openProfile(view));
        }

        // The current account id is given to the adapter; onCommentsLoaded compares each comment
        // author with selectedId to decide which comments are removable.
        adapter = new WargagCommentsAdapter(ctx, presenterDelegate.getPresenter().getAccount().accountId);
        adapter.setSelectedId(presenterDelegate.getPresenter().getAccount().accountId);
        // CommentActionListener receives actions on individual comment rows.
        adapter.listener = new CommentActionListener(this);
        listView.setAdapter(adapter);

        postCommentImageView.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(ctx));

        statFormatter = new StatFormatter(ctx);
        ratingTextView.setText(statFormatter.formatLong(content.rating));

        // Screen width minus the image padding, for example 1080 px minus 32 px gives 1048 px; the
        // field is package-visible, so other classes in this package can read it.
        imageMaxWidth = DeviceUtils.getScreenSize(ctx).x
                - ctx.getResources().getDimensionPixelSize(R.dimen.quot_image_padding);

        // With hasMedia, createdText is treated as a link whose source icon is shown and which
        // opens on tap; without it, createdText is loaded as the image into pictureView.
        if (content.hasMedia) {
            linkContainer.setVisibility(View.VISIBLE);
            linkImageView.setImageResource(ResourceMapper.getSourceIconRes(content.createdText));
            ((ForegroundRelativeLayout) linkContainer).setForeground(ViewUtils.getSelectableBackground(ctx));
            linkContainer.setOnClickListener(v -> openLink(ctx, v));
        } else {
            ImageLoader.load(content.createdText, pictureView, new CommentImageLoadListener(this));
        }

        // First load of the comments, made after the adapter exists because onCommentsLoaded
        // writes into it.
        loadComments(false);
    }

    private void openProfile(View view) {
        // Opens the profile of the item's author, not the current account.
        getRouter().startSecondActivity(Screen.ACTION_PROFILE, ProfileFragment.createArguments(content.accountId, content.nickname));
    }

    private void openLink(Activity ctx, View v) {
        Navigator.openUrl(ctx, content.createdText);
    }

    /**
     * Binds the click handler of a rating button.
     *
     * @param button Button to perform action -- upvote or downvote
     * @param rate   Up or Down
     */
    private void bindRateButton(ImageView button, WargagRate rate, boolean isAuthorized) {
        // The lambda captures isAuthorized when bound; onResume rebinds both buttons each time, so
        // the flag follows the current login state.
        button.setOnClickListener(v -> rateContent(isAuthorized, rate, v));
    }

    private void rateContent(boolean isAuthorized, WargagRate rate, View v) {
        final Activity ctx = getActivity();
        // The fragment may already be detached when the click arrives, and the dialog and request
        // both need an Activity.
        if (ctx == null) {
            return;
        }
        if (isAuthorized) {
            // The subscription is registered through addSubscription; the request carries the
            // account's access token, and both callbacks receive the captured ctx.
            addSubscription(ApiBuilder.fromContext(ctx).postRequest()
                    .accessToken(presenterDelegate.getPresenter().getAccount().chatState.accessToken)
                    .logger(new ApiExceptionLogger())
                    .asWargag()
                    .rateWargagContent(content.contentId, rate)
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onRateSuccess(ctx, result), throwable -> onRateError(ctx, throwable)));
        } else {
            // Without an account id, the click only offers a login dialog whose buttons go to
            // loginDialogListener.
            DialogUtils.showCustomButtonsDialog(ctx, ctx.getString(R.string.no_login_lead),
                    ctx.getString(R.string.quote_no_auth_msg),
                    ctx.getString(R.string.menu_login), ctx.getString(R.string.cancel_button),
                    loginDialogListener).show();
        }
    }

    private void onRateSuccess(Activity ctx, Object data) {
        // The rating response is cast to WargagContentItem; after a rating, both icons are shown
        // as not allowed, and the new rating and voting flag are broadcast for WargagFragment's
        // intents.
        WargagContentItem di = (WargagContentItem) data;
        RateIconHelper.setRateIcon(rateDownImageView, WargagRate.DOWN, false);
        RateIconHelper.setRateIcon(rateUpImageView, WargagRate.UP, false);
        ratingTextView.setText(statFormatter.formatLong(di.getRating()));
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(WargagFragment.buildRatingChangedIntent(content.contentId, di.getRating(), di.getAllowedToVote()));
    }

    private void onRateError(Activity ctx, Throwable err) {
        Timber.e(err);
        APIError error = APIError.from(err);

        // ACCESS_DENIED is handled as "already rated": the icons are disabled and a rate-before
        // broadcast is sent. Any other error only shows a toast.
        if (error == APIError.ACCESS_DENIED) {
            RateIconHelper.setRateIcon(rateDownImageView, WargagRate.DOWN, false);
            RateIconHelper.setRateIcon(rateUpImageView, WargagRate.UP, false);
            Toast.makeText(ctx, R.string.quote_rated_msg, Toast.LENGTH_SHORT).show();
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(WargagFragment.buildRateBeforeIntent(content.contentId));
        } else {
            Toast.makeText(ctx, R.string.quote_rated_title, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set in onResume as the comments layout click handler when the account has no id.
     */
    private void showLoginDialogForComment(View view) {
        Activity ctx = getActivity();
        if (ctx == null) {
            return;
        }
        DialogUtils.showCustomButtonsDialog(ctx, ctx.getString(R.string.no_login_lead),
                ctx.getString(R.string.quote_no_auth_comment_msg),
                ctx.getString(R.string.menu_login), ctx.getString(R.string.cancel_button),
                loginDialogListener).show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // With an id, the layout stops reacting and the send button gets its listener, but it
        // stays disabled until onTextChangedCommentEditText sees text.
        boolean state = presenterDelegate.getPresenter().getAccount().hasAccountId();
        if (state) {
            commentsLayout.setClickable(false);
            postCommentImageView.setOnClickListener(postClickListener);
            postCommentImageView.setClickable(false);
        } else {
            commentsLayout.setOnClickListener(view -> showLoginDialogForComment(view));
        }

        // Rate icons appear active only when the item allows voting and the account has an id.
        if (content != null) {
            RateIconHelper.setRateIcon(rateUpImageView, WargagRate.UP, content.allowedToVote && state);
            RateIconHelper.setRateIcon(rateDownImageView, WargagRate.DOWN, content.allowedToVote && state);
        }

        bindRateButton(rateUpImageView, WargagRate.UP, state);
        bindRateButton(rateDownImageView, WargagRate.DOWN, state);

        // The account may have changed while paused, so the adapter gets the current id and
        // redraws.
        adapter.setSelectedId(presenterDelegate.getPresenter().getAccount().accountId);
        adapter.notifyDataSetChanged();
    }

    /**
     * cache(false) makes each call fetch from the API; only page 1 is requested, and every call
     * inside this class passes false for scrollToLast.
     */
    void loadComments(boolean scrollToLast) {
        FragmentActivity ctx = getActivity();
        if (ctx == null) {
            return;
        }

        addSubscription(ApiBuilder.fromContext(ctx)
                .cache(false)
                .accessToken(presenterDelegate.getPresenter().getAccount().chatState.accessToken)
                .asWargag()
                .wargagComments(content.contentId, 1)
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onCommentsLoaded(scrollToLast, data),
                        throwable -> onCommentsLoadError(throwable)));
    }

    private void onCommentsLoaded(boolean scrollToLast, Object data) {
        stopRefreshing();
        // The footer served as the loading indicator, and a successful load removes it.
        listView.removeFooterView(footerLayout);

        //noinspection unchecked
        List<WargagCommentItem> comments = (List<WargagCommentItem>) data;

        WargagCommentsAdapter adapter = this.adapter;
        // Items are cleared first, so each load replaces the list instead of appending to it.
        adapter.items.clear();

        for (WargagCommentItem item : comments) {
            CommentData commentData = new CommentData();

            commentData.authorId = item.getAccountId();
            commentData.commentId = item.getCommentId();
            commentData.text = item.getComment();
            commentData.nickname = item.getNickname();
            // createdAt is in seconds; multiplying by 1000L keeps the math in long, since
            // 1500000000 s becomes 1.5e12 ms, far beyond int range. Times older than two days are
            // shown as dates rather than relative text.
            commentData.date = DateUtils.getRelativeDateTimeString(adapter.context, item.getCreatedAt() * 1000L,
                    DateUtils.SECOND_IN_MILLIS, DateUtils.DAY_IN_MILLIS * 2, DateUtils.FORMAT_ABBREV_RELATIVE);
            // Only comments whose author id equals the adapter's selected id (the current account)
            // are marked removable.
            commentData.removable = adapter.selectedId == item.getAccountId();
            adapter.items.add(commentData);
        }

        updateTitleVisibility();

        this.adapter.notifyDataSetChanged();

        if (scrollToLast) {
            scrollToLastComment();
        }
    }

    /**
     * Existing items are left as they were; this fragment is passed to the footer's error state
     * along with the error texts.
     */
    private void onCommentsLoadError(Throwable throwable) {
        Timber.e(throwable);

        stopRefreshing();
        updateTitleVisibility();

        footerLayout.showErrorState(R.drawable.ic_alert, R.string.wargag_comment_loading_failed_title, R.string.data_loading_failed_msg, this);
    }

    /**
     * Because the header sits at position 0, comments occupy positions 1 to count; with 5
     * comments, setSelection(5) lands on the last one.
     */
    final void scrollToLastComment() {
        if (adapter.getCount() > 0) {
            listView.setSelection(adapter.getCount());
        }
    }

    @Override
    public final int getContentViewId() {
        return R.id.listview;
    }

    /**
     * Both onReady and updateData from DataUpdatable reload the first page without scrolling.
     */
    @Override
    public final void onReady() {
        loadComments(false);
    }

    @Override
    public void updateData() {
        loadComments(false);
    }
}
