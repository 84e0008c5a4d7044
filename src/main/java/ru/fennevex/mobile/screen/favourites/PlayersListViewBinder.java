/*
 * Binds one UserInfo to a reused list row for SimpleAdapter, filling the player name, the
 * favourite toggle and, when the player has a clan, the clan names, position and emblem. Most
 * sub-views are looked up and null-checked, so one binder serves row layouts that lack some of
 * them. The row is reset to its no-clan state first and then re-shown from the data, because
 * recycled rows keep whatever the previous player left in them. View tags carry state between
 * bindings: the account id under a keyed tag, the running image task as the row's plain tag, and
 * the last requested icon URL on the emblem view.
 */
package ru.fennevex.mobile.screen.favourites;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.clan.ClanInfo;
import ru.fennevex.mobile.objectmodel.user.UserInfo;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.uicomponents.FavoriteAccessoryButton;
import ru.fennevex.mobile.utils.AssistantHelper;
import ru.fennevex.mobile.utils.AsyncGetImageTask;

import unnamed.ClanIconCallback;

public class PlayersListViewBinder implements SimpleAdapter.ViewBinder {
	private Context context = null;
	/**
	 * May be null; it is handed to each favourite button as is.
	 */
	private FavoriteAccessoryButton.Delegate delegate;

	/**
	 * With this constructor the delegate stays null, so favourite buttons get a null delegate.
	 */
	public PlayersListViewBinder(Context context) {
		super();
		this.context = context;
	}

	public PlayersListViewBinder(Context context, FavoriteAccessoryButton.Delegate delegate) {
		super();
		this.context = context;
		this.delegate = delegate;
	}

	@Override
	public boolean setViewValue(View view, Object obj, String string) {
		// Returning true at the end tells SimpleAdapter that this binder did all the binding, so
		// the adapter applies no default text or image.
		DataProvider dataProvider = DataProvider.getInstance();
		Typeface typeface = dataProvider.getTypeface(context, 0);

		// obj must be a UserInfo, or the cast throws ClassCastException; a null clan info selects
		// the no-clan branch further down.
		UserInfo fp = (UserInfo) obj;
		ClanInfo details = fp.getClanInfo();
		
		view.setTag(R.string.tag_account_id, fp.getAccountId());
		// favourite name
		((TextView) view.findViewById(R.id.favourite_name_text)).setText(fp.getUserName());
		((TextView) view.findViewById(R.id.favourite_name_text)).setTypeface(typeface);

		// clan info
		TextView clanInfoHeader = (TextView) view.findViewById(R.id.clan_info_title);
		TextView clanHeader = (TextView) view.findViewById(R.id.clan_info_header);
		TextView positionHeader = (TextView) view.findViewById(R.id.clan_position_text_title);
		View positionArea = view.findViewById(R.id.clan_position);
		TextView positionText = (TextView) view.findViewById(R.id.clan_position_text);
		TextView daysInClanText = (TextView) view.findViewById(R.id.clan_days_text);
		TextView clanEntryText = (TextView) view.findViewById(R.id.clan_entry_text);
		

		Resources resources = context.getResources();
		// Layouts that have clan_info_title must also have the position header, position text and
		// entry date views, since those are used without null checks; only clan_info_header and
		// the days view are optional.
		if (clanInfoHeader != null) {
			clanInfoHeader.setTypeface(typeface);
			clanInfoHeader.setText(resources.getString(R.string.searchScreen_clan_header) + ": ");
			if (clanHeader != null) {
				clanHeader.setTypeface(typeface);
				clanHeader.setText(resources.getString(R.string.searchScreen_clan_members) + ": ");
			}
			positionHeader.setTypeface(typeface);
			positionHeader.setText(resources.getString(R.string.clan_info_position) + ": ");
			positionText.setTypeface(typeface);
			if (daysInClanText != null) {
				daysInClanText.setTypeface(typeface);
			}
			clanEntryText.setTypeface(typeface);
		}
		FavoriteAccessoryButton favouriteAccessoryButton = (FavoriteAccessoryButton) view.findViewById(R.id.favourite_button);
		if (favouriteAccessoryButton != null) {
			// The toggle reflects whether the stored favourites list contains this player, judged
			// by that list's contains and so by UserInfo equality.
			favouriteAccessoryButton.setSelected(dataProvider.getFavouritePlayers(context).contains(fp));
			favouriteAccessoryButton.setDelegate(delegate);
		}
		TextView noClanText = (TextView) view.findViewById(R.id.no_clan);
		View clanInfo = view.findViewById(R.id.clan_info);
		TextView tvShortClanNameTitle = (TextView) view.findViewById(R.id.tv_short_clan_name_title);
		TextView tvFullClanNameTitle = (TextView) view.findViewById(R.id.tv_full_clan_name_title);
		TextView tvShortClanName = (TextView) view.findViewById(R.id.short_clan_name);
		TextView tvFullClanName = (TextView) view.findViewById(R.id.full_clan_name);
		
		// A layout with no_clan must also have both clan name titles and both clan name views;
		// no_clan is hidden here and shown again only when there is no clan info.
		if (noClanText != null) {
			noClanText.setTypeface(typeface);
			tvShortClanNameTitle.setTypeface(typeface);
			tvFullClanNameTitle.setTypeface(typeface);
			tvShortClanName.setTypeface(typeface);
			tvFullClanName.setTypeface(typeface);
			noClanText.setVisibility(View.GONE);
		}
		// bottom title text view
		TextView tvTitle1 = (TextView) view.findViewById(R.id.title_1);
		TextView tvValue1 = (TextView) view.findViewById(R.id.value_1);
		TextView tvTitle2 = (TextView) view.findViewById(R.id.title_2);
		TextView tvValue2 = (TextView) view.findViewById(R.id.value_2);

		if (tvTitle2 != null) {
			tvTitle2.setTypeface(typeface);
			// The suffix is appended to the current text only when it is not already there, so a
			// recycled row keeps a single ": ".
			if (!tvTitle2.getText().toString().endsWith(": ")) {
				tvTitle2.setText(tvTitle2.getText() + ": ");
			}
			tvValue2.setTypeface(typeface);
			tvTitle1.setTypeface(typeface);
			tvValue1.setTypeface(typeface);
			// Same rule as the title above, so binding a recycled row twice still ends with one ":
			// " on value_2.
			if (!tvValue2.getText().toString().endsWith(": ")) {
				tvValue2.setText(tvValue2.getText() + ": ");
			}
		}
		View divider = view.findViewById(R.id.verticaldivider);

		// These three areas start hidden on every binding; clan info and position are re-shown
		// below from the data, and the divider stays hidden.
		if (clanInfo != null) {
			clanInfo.setVisibility(View.GONE);
		}

		if (positionArea != null) {
			positionArea.setVisibility(View.GONE);
		}

		if (divider != null) {
			divider.setVisibility(View.GONE);
		}

		if (details == null) {
			view.setBackgroundResource(R.drawable.favorites_player_cell_without_clan_info_image);
			if (noClanText != null) {
				noClanText.setVisibility(View.VISIBLE);
			}
		} else {

			if (clanInfo != null) {
				clanInfo.setVisibility(View.VISIBLE);
				// Color.parseColor throws IllegalArgumentException on a colour string it cannot
				// parse, which would stop this binding.
				tvShortClanNameTitle.setTextColor(Color.parseColor(details.getColor()));
				tvFullClanNameTitle.setTextColor(Color.parseColor(details.getColor()));
				tvShortClanName.setText(details.getClanShortName());
				tvFullClanName.setText(details.getClanLongName());
			}
			view.setBackgroundResource(R.drawable.favorites_player_cell_without_clan_info_image);

			// The position area is shown only when the clan info has a position key; the key is
			// resolved to a string resource by name.
			if (details.getPositionKey() != null) {
				if (positionArea != null) {
					positionArea.setVisibility(View.VISIBLE);
					positionText.setText(AssistantHelper.getStringResourceByName(
							context, details.getPositionKey()));
					if (daysInClanText != null) {
						daysInClanText.setText(String.valueOf(details.getDaysInClan()));	
						// The background with position info is chosen only when both a position
						// key and a days view exist; otherwise the row keeps the plain background
						// set above.
						view.setBackgroundResource(R.drawable.favorites_player_cell_with_clan_info_position_image);
					}
					clanEntryText.setText(details.getClanEntryDate());
				}
			}

			ImageView imageView = (ImageView) view.findViewById(R.id.clan_emblem);
			String iconURL = details.getIconURL();
			if (imageView != null) {
				if (iconURL != null) {
					// The row's plain tag holds the image task started by an earlier binding, if
					// any, so it can be cancelled when the row is reused.
					AsyncGetImageTask getImageTask = (AsyncGetImageTask) view.getTag();
					// A new download starts only when the emblem's tag is empty or holds a
					// different URL; rebinding with the same URL keeps the current image and
					// running task.
					if ((imageView.getTag() == null
							|| !((String) imageView.getTag()).equals(iconURL))) {

						// The old emblem is blanked and the old task cancelled first, so a late
						// result for the previous player cannot show on this row.
						imageView.setImageResource(android.R.color.transparent);
						if (getImageTask != null) {
							getImageTask.cancel(true);
						}

						getImageTask = new AsyncGetImageTask(context,
								new ClanIconCallback(this, imageView));

						view.setTag(getImageTask);

						getImageTask.execute(iconURL);
						imageView.setTag(iconURL);
					}
				} else {
					// Clearing the tag makes the next binding with a non-null URL start a fresh
					// download.
					imageView.setImageResource(android.R.color.transparent);
					imageView.setTag(null);
				}
			}
		}

		return true;
	}

}
