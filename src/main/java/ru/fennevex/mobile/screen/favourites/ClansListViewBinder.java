/*
 * Binds one Clan to a list row for the SimpleAdapter of the favourites screens. setViewValue acts
 * only on the row's root view and fills the child views it finds from the clan, with most lookups
 * null-checked so a row layout may leave them out. The favourite star is set from DataProvider's
 * stored favourites and reports taps to the delegate. The emblem comes from the clan's cached
 * large bitmap or from an AsyncGetImageTask, with the row's tag holding the running task and the
 * emblem view's tag holding the URL it last got, so reused rows neither reload the same emblem nor
 * keep a stale one.
 */
package ru.fennevex.mobile.screen.favourites;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.clan.Clan;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.uicomponents.FavoriteAccessoryButton;
import ru.fennevex.mobile.utils.AssistantHelper;
import ru.fennevex.mobile.utils.AsyncGetImageTask;
import ru.fennevex.mobile.utils.D;

import unnamed.EmblemLoadCallback;

public class ClansListViewBinder implements SimpleAdapter.ViewBinder {

    private Context context = null;
    /**
     * Receives the star button's selection requests; it is set on every bound
     * FavoriteAccessoryButton.
     */
    private FavoriteAccessoryButton.Delegate delegate;

    public ClansListViewBinder(Context context, FavoriteAccessoryButton.Delegate delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    /**
     * Returns true only for R.id.content, telling SimpleAdapter the view is bound; for any other
     * id it returns false and leaves that view to SimpleAdapter's own binding. The data is the
     * object stored under the "content" key and must be a Clan.
     */
    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {

        D.i(this, "setViewValue for " + view);

        boolean bound = false;
        int id = view.getId();

        // Only the item's root view is bound here, everything else is filled from it
        if (R.id.content == id) {

            bound = true;

            view.setBackgroundResource(R.drawable.item_selector);

            DataProvider dataProvider = DataProvider.getInstance();

            Typeface boldTypeface = dataProvider.getTypeface(context, Typeface.BOLD);
            Typeface regularTypeface = dataProvider.getTypeface(context, Typeface.NORMAL);

            Clan clan = (Clan) data;

            TextView clanNameView = (TextView) view.findViewById(R.id.clan_name);
            clanNameView.setText(clan.getName());

            FavoriteAccessoryButton favoriteClanButton = (FavoriteAccessoryButton) view.findViewById(R.id.favorite);

            // The star state is read again on each bind because rows are reused; contains relies
            // on Clan's equals to match this clan with a stored one.
            if (favoriteClanButton != null) {
                DataProvider provider = DataProvider.getInstance();

                ArrayList<Clan> favourites = provider.getFavouriteClans(context);
                boolean favourite = favourites.contains(clan);

                favoriteClanButton.setSelected(favourite);
                favoriteClanButton.setDelegate(delegate);
            }

            TextView createdAt = (TextView) view.findViewById(R.id.created_at);
            TextView commander = (TextView) view.findViewById(R.id.commander);
            TextView memberCount = (TextView) view.findViewById(R.id.membersCount);

            Resources resources = context.getResources();

            // Fixed captions made of the resource string plus ": ", e.g. "Members" becomes
            // "Members: "; the values go into the *_text_view fields below.
            if (createdAt != null) {
                createdAt.setTypeface(regularTypeface);
                createdAt.setText(resources.getString(R.string.CreatedAtColonMsg) + ": ");
            }

            if (commander != null) {
                commander.setTypeface(regularTypeface);
                commander.setText(resources.getString(R.string.CommanderColonMsg) + ": ");
            }

            if (memberCount != null) {
                memberCount.setTypeface(regularTypeface);
                memberCount.setText(resources.getString(R.string.MembersCountColonMsg) + ": ");
            }

            TextView clanTitle = (TextView) view.findViewById(R.id.clan_title);
            TextView clanAbbr = (TextView) view.findViewById(R.id.clan_abbr);
            TextView abbr = (TextView) view.findViewById(R.id.abbr);
            TextView clanName = (TextView) view.findViewById(R.id.clan_name);

            // Only clan_title is tested; when it exists, clan_abbr, abbr and clan_name are used
            // unchecked, so a layout with clan_title must contain all four. Color.parseColor
            // throws IllegalArgumentException on a colour string it cannot parse.
            if (clanTitle != null) {
                clanTitle.setTypeface(boldTypeface);
                clanTitle.setTextColor(Color.parseColor(clan.getColor()));

                clanAbbr.setTypeface(boldTypeface);
                clanAbbr.setTextColor(Color.parseColor(clan.getColor()));

                abbr.setTypeface(boldTypeface);
                abbr.setText(clan.getAbbreviation());

                clanName.setTypeface(boldTypeface);
                clanName.setText(clan.getName());
            }

            TextView motto = (TextView) view.findViewById(R.id.motto);

            if (motto != null) {
                motto.setTypeface(regularTypeface);
                // Hidden first and shown only for a non-null motto, so a reused row never keeps
                // the previous clan's motto.
                motto.setVisibility(View.GONE);

                if (clan.getMotto() != null) {
                    motto.setVisibility(View.VISIBLE);
                    motto.setText(clan.getMotto());
                }
            }

            View mottoDivider = view.findViewById(R.id.motto_divider);

            if (mottoDivider != null) {
                mottoDivider.setVisibility(View.VISIBLE);
            }

            TextView membersCountTextView = (TextView) view.findViewById(R.id.members_count_text_view);
            TextView commanderTextView = (TextView) view.findViewById(R.id.commander_text_view);
            TextView createdAtTextView = (TextView) view.findViewById(R.id.created_at_text_view);

            if (createdAtTextView != null) {
                createdAtTextView.setTypeface(regularTypeface);
                createdAtTextView.setText(AssistantHelper.getDateString(clan.getmCreatedAt()));
            }

            if (commanderTextView != null) {
                commanderTextView.setTypeface(regularTypeface);
                commanderTextView.setText(String.valueOf(clan.getCommanderName()));
            }

            if (membersCountTextView != null) {
                membersCountTextView.setTypeface(regularTypeface);
                membersCountTextView.setText(String.valueOf(clan.getMemberCount()));
            }

            ImageView clanEmblemImageView = (ImageView) view.findViewById(R.id.clan_emblem);

            if (clanEmblemImageView != null) {

                String emblemUrl = clan.getClanEmblemUrl(3);

                AsyncGetImageTask async = (AsyncGetImageTask) view.getTag();
                String currentUrl = (String) clanEmblemImageView.getTag();

                // Work is done only when the tag is missing or names another URL; a row bound
                // again to the same clan keeps its emblem. Otherwise the view is blanked and the
                // task held in the row's tag, started for an earlier clan, is cancelled.
                if ((currentUrl == null) || !currentUrl.equals(emblemUrl)) {

                    // cancel the old job if exist
                    clanEmblemImageView.setImageResource(android.R.color.transparent);

                    if (async != null) {
                        async.cancel(true);
                    }

                    Bitmap emblem = clan.getEmblemLarge();

                    // A bitmap the clan already holds is shown with no task. Otherwise the new
                    // task is stored in the row's tag before it starts, so a later bind can cancel
                    // it, and EmblemLoadCallback gets the image view and clan.
                    if (emblem != null) {
                        clanEmblemImageView.setImageBitmap(emblem);

                    } else {
                        EmblemLoadCallback callback = new EmblemLoadCallback(this, clanEmblemImageView, clan);
                        async = new AsyncGetImageTask(context, callback);

                        view.setTag(async);

                        async.execute(new String[]{emblemUrl});
                    }

                    // Stored whether or not a download started, so a bind with the same URL skips
                    // all of this even while the load is still running.
                    clanEmblemImageView.setTag(emblemUrl);
                }
            }
        }

        return bound;
    }

}
