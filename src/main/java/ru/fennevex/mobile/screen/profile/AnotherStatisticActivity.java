/*
 * Base for other players' statistic tabs that adds a favourite toggle button. loadData records the
 * parent as the tab activity and calls loadUser before loadContent. It then styles the button from
 * isFavourite, which needs the userInfo that loadUser sets. onResume checks favourites again, so a
 * change made while the screen was hidden is shown.
 */
package ru.fennevex.mobile.screen.profile;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.Button;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.screen.BaseTabActivity;
import ru.fennevex.mobile.storage.DataProvider;

import unnamed.FavouriteClickListener;

/**
 * Class handles other players statistic (except achievements)
 * 
 * 
 */
public abstract class AnotherStatisticActivity extends BaseStatisticActivity {
	/**
	 * Found and given its listener in loadFromXml; updateFavouriteButton uses it.
	 */
	private Button favouriteButton = null;

	@Override
	protected final void loadData() {
		tabActivity = (BaseTabActivity) getParent();
		loadUser();
		loadContent();
		boolean isUserFavorite = isFavourite();
		updateFavouriteButton(isUserFavorite);
	}

	@Override
	protected void loadFromXml() {
		super.loadFromXml();

		DataProvider provider = DataProvider.getInstance();
		Typeface typeFace = provider.getTypeface(this, 1);

		favouriteButton = (Button) findViewById(R.id.STAT_PROFILE_ADD_TO_FAVOURITE_BUTTON);
		favouriteButton.setBackgroundResource(R.drawable.buttons_selector);
		favouriteButton.setShadowLayer(1, 0, -1, Color.BLACK);
		favouriteButton.setTypeface(typeFace);
		favouriteButton.setCompoundDrawablePadding(7);

		favouriteButton.setOnClickListener(new FavouriteClickListener(this));
	}

	@Override
	public int getLayoutResource() {
		return R.layout.another_bot_btn_activity;
	}

	protected abstract void loadContent();

	protected abstract void loadUser();

	/**
	 * Membership is tested with contains on the favourites collection, so the result depends on
	 * how UserInfo defines equality.
	 */
	public final boolean isFavourite() {
		DataProvider dataProvider = DataProvider.getInstance();
		return dataProvider.getFavouritePlayers(this).contains(userInfo);
	}

	public final void updateFavouriteButton(final boolean isUserFavorite) {
		// A favourite shows the added icon with the remove text; otherwise the button shows the
		// not-added icon with the add text.
		if (isUserFavorite) {
			favouriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_favorite_added, 0, 0, 0);
			favouriteButton.setText(R.string.DELETE_FROM_FAVOURITES);
		} else {
			favouriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_favorite_not_added, 0, 0, 0);
			favouriteButton.setText(R.string.ADD_TO_FAVOURITES);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateFavouriteButton(isFavourite());
	}

}
