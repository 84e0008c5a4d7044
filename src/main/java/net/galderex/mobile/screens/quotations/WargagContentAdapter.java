/*
 * Supplies an AdapterView with one row per WargagContentState. It inflates list_item_wargag, keeps
 * the row's holder in the view tag, and rebinds every field on each getView call so that recycled
 * rows show the current item. The state's rating field is also the view type: 0 is a link row,
 * other values show a picture, and type 3 gets no row-level click or ripple. Clicks become calls
 * on listener or rateListener, which are set from outside and checked for null on each click.
 * updateRating patches items in place, matching them by timestamp.
 */
package net.galderex.mobile.screens.quotations;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.ViewUtils;
import net.galderex.mobile.uicomponents.ForegroundRelativeLayout;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.wargag.WargagRate;

/**
 * Wargag content adapter
 */
public final class WargagContentAdapter extends BaseAdapter {
    /**
     * Row data in display order; every position the adapter is asked about indexes straight into
     * this list.
     */
    final List<WargagContentState> items = new ArrayList<>();
    final StatFormatter ratingFormatter;
    WargagItemActions listener;
    WargagRateListener rateListener;
    /**
     * Adapter-wide vote switch, combined with each item's allowedToVote when the rate icons are
     * drawn.
     */
    boolean ratingsEnabled = true;
    final Context context;
    /**
     * Available picture width in pixels: screen width minus the quot_image_padding dimension. For
     * example, a 1080 px screen with 48 px padding gives 1032. It is computed once, in the
     * constructor.
     */
    int imageWidth;
    private final long userId;

    /**
     * Creates the adapter
     * @param context context
     * @param accountId account id of the current user
     */
    WargagContentAdapter(Context context, long accountId) {
        this.context = context;
        this.ratingFormatter = new StatFormatter(context);
        this.userId = accountId;

        Resources res = context.getResources();
        imageWidth = DeviceUtils.getScreenSize(context).x - res.getDimensionPixelSize(R.dimen.quot_image_padding);
    }

    /**
     * Update item rating numbers
     * @param timestamp item timestamp
     * @param rate new updated rate
     * @param allowedToVote is vote allowed
     */
    public void updateRating(long timestamp, int rate, boolean allowedToVote) {
        // Every item with a matching timestamp is updated, not just the first. The formatted
        // number goes into description, which getView shows in the rating view, and the change
        // appears only when the rows are bound again.
        for (WargagContentState state : items) {
            if (state.timestamp == timestamp) {
                state.contentItem.setRating(rate);

                state.description = ratingFormatter.formatLong(rate);
                state.allowedToVote = allowedToVote;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value of WargagContentState.rating, because getItemViewType returns
        // that field and Android expects types from 0 to 3 here.
        return 4;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).rating;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        WargagContentAdapter$ViewHolder viewHolder;
        final WargagContentState state = items.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_wargag, viewGroup, false);
            viewHolder = new WargagContentAdapter$ViewHolder(convertView);

            // The ripple foreground is set only when the row is inflated. This still holds on
            // reuse because a recycled view always comes from a row of the same type, which is the
            // same rating.
            if (state.rating != 3) {
                ((ForegroundRelativeLayout) convertView).setForeground(ViewUtils.getSelectableBackground(context));
            }
            if (viewHolder.linkContainer != null) {
                ((ForegroundRelativeLayout) viewHolder.linkContainer).setForeground(ViewUtils.getSelectableBackground(context));
            }
            if (viewHolder.share != null) {
                viewHolder.share.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(viewHolder.share.getContext()));
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WargagContentAdapter$ViewHolder) convertView.getTag();
        }

        if (state.rating != 3) {
            final View.OnClickListener shareOnClickListener = v -> notifyShare(state, viewHolder, v);

            convertView.setOnClickListener(shareOnClickListener);
        }

        // The current user's own entries get a different nickname style. An empty title clears the
        // text and click listener left over from a recycled row.
        if (!TextUtils.isEmpty(state.title) && viewHolder.nickname != null) {
            viewHolder.nickname.setText(state.title);
            viewHolder.nickname.setTextAppearance(context, state.contentId == this.userId ? R.style.DefaultTextAppearance2 : R.style.DefaultTextAppearance1);
            viewHolder.nickname.setOnClickListener(v -> onNicknameClicked(state, v));
        } else if (viewHolder.nickname != null) {
            viewHolder.nickname.setText("");
            viewHolder.nickname.setOnClickListener(null);
        }

        if (viewHolder.share != null) {
            viewHolder.share.setOnClickListener(v -> onShareClicked(state, v));
        }

        if (viewHolder.description != null) {
            // sourceUrl is parsed as HTML for the description text, and the view is hidden when
            // sourceUrl is empty.
            viewHolder.description.setVisibility(!TextUtils.isEmpty(state.sourceUrl) ? View.VISIBLE : View.GONE);
            viewHolder.description.setText(!TextUtils.isEmpty(state.sourceUrl) ? Html.fromHtml(state.sourceUrl) : "");
        }

        // Media is bound only when the layout has both the picture and the link container. The
        // secondary foreground is reset first so that a value from a previous item does not
        // remain.
        if (viewHolder.picturePng != null && viewHolder.linkContainer != null) {
            viewHolder.picturePng.setSecondaryForeground(0, 0);

            // items of type 0 show a link instead of a picture
            if (state.rating == 0) {
                viewHolder.picturePng.setVisibility(View.GONE);
                viewHolder.linkContainer.setVisibility(View.VISIBLE);
                if (viewHolder.linkImage != null) {
                    viewHolder.linkImage.setImageResource(ResourceMapper.getSourceIconRes(state.url));
                }
                viewHolder.linkContainer.setOnClickListener(v -> onLinkClicked(state, v));

            } else if (state.url != null) {
                viewHolder.picturePng.setVisibility(View.VISIBLE);
                viewHolder.linkContainer.setVisibility(View.GONE);

                ImageLoader.load(state.url, viewHolder.picturePng, new WargagContentImageLoadListener(this, viewHolder, state));
            } else {
                viewHolder.picturePng.setVisibility(View.GONE);
                viewHolder.linkContainer.setVisibility(View.GONE);

            }
        }

        if (viewHolder.rating != null) {
            viewHolder.rating.setText(state.description);
        }

        if (viewHolder.date != null) {
            viewHolder.date.setText(state.text);
        }

        // Icons are drawn as enabled only when both the item and the adapter allow voting.
        final boolean enabledRating = state.allowedToVote&&ratingsEnabled;

        if (viewHolder.rateUp != null) {
            RateIconHelper.setRateIcon(viewHolder.rateUp, WargagRate.UP, enabledRating);
            viewHolder.rateUp.setOnClickListener(v -> onRateUpClicked(state, v));
        }

        if (viewHolder.rateDown != null) {
            RateIconHelper.setRateIcon(viewHolder.rateDown, WargagRate.DOWN, enabledRating);
            viewHolder.rateDown.setOnClickListener(v -> onRateDownClicked(state, v));
        }
        return convertView;
    }

    /**
     * Copies the state into ContentItemData and hands it to openComments. text must be non-null
     * because it is converted with toString, while a null title becomes an empty nickname.
     * hasMedia is true only for link rows of type 0.
     */
    private void notifyShare(WargagContentState state, WargagContentAdapter$ViewHolder viewHolder, View v) {
        if (listener != null) {
            ContentItemData data = new ContentItemData();

            data.accountId = state.contentId;
            data.description = state.text.toString();
            data.mediaUrl = state.sourceUrl;
            data.createdText = state.url;
            data.nickname = state.title != null ? state.title.toString() : "";
            data.rating = state.contentItem.getRating();
            data.contentId = state.timestamp;
            data.hasMedia = state.rating == 0;
            data.wargagUrl = state.thumbnailUrl;
            data.allowedToVote = state.allowedToVote;

            new WargagContentViewHolder(viewHolder.picturePng,viewHolder.description, viewHolder.nickname, viewHolder.date);
            listener.openComments(data);
        }
    }

    private void onNicknameClicked(WargagContentState state, View v) {
        if (listener != null) {
            // title is non-empty here, because this listener is attached only when it is.
            listener.openProfile(state.contentId, state.title.toString());
        }
    }

    private void onShareClicked(WargagContentState state, View v) {
        if (listener != null) {
            listener.openSearch(state.thumbnailUrl);
        }
    }

    private void onLinkClicked(WargagContentState state, View v) {
        if (listener != null) {
            listener.openLink(state.url);
        }
    }

    /**
     * Votes are sent with the item's timestamp, the same key updateRating uses to find the item.
     */
    private void onRateUpClicked(WargagContentState state, View view) {
        if (rateListener != null) {
            rateListener.rateContent(state.timestamp, WargagRate.UP);
        }
    }

    private void onRateDownClicked(WargagContentState state, View view) {
        if (rateListener != null) {
            rateListener.rateContent(state.timestamp, WargagRate.DOWN);
        }
    }

}
