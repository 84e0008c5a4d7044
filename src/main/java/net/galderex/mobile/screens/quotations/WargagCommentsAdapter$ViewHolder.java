package net.galderex.mobile.screens.quotations;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Binding runs once, when the row is inflated; recycled rows reuse the views found then.
 */
public class WargagCommentsAdapter$ViewHolder {

	@BindView
	TextView nickname;

	@BindView
	TextView date;

	@BindView
	TextView description;

	@BindView
	TextView remove;

	public WargagCommentsAdapter$ViewHolder(View view) {
		ButterKnife.bind(this, view);
	}
}
