/*
 * Holds the four TextViews of a comment row: nickname, date, text and remove control. ButterKnife
 * binds them from the row view when the holder is constructed.
 */
package net.galderex.mobile.screens.quotations;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.fennevex.mobile.R;

public class WargagCommentsAdapter$ViewHolder {

	@BindView(R.id.nickname)
	TextView nickname;

	@BindView(R.id.date)
	TextView date;

	@BindView(R.id.description)
	TextView description;

	@BindView(R.id.removeComment)
	TextView remove;

	public WargagCommentsAdapter$ViewHolder(View view) {
		ButterKnife.bind(this, view);
	}
}
