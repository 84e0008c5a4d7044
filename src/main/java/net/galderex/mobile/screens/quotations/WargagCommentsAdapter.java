/*
 * Supplies comment rows to a list from the items list, reusing row views through a holder stored
 * in the view tag. Each row shows optional HTML text, a nickname styled differently for the
 * current user, a date, and a remove control shown only when the comment is marked removable.
 * setSelectedId recomputes the removable flag on the current items. Taps on remove or on the
 * nickname go to the listener, with the comment id or with the author id and nickname.
 */
package net.galderex.mobile.screens.quotations;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.util.ViewUtils;

import ru.fennevex.mobile.R;

public final class WargagCommentsAdapter extends BaseAdapter {

	/**
	 * The current user's id. Comments whose authorId equals it get the second nickname text
	 * appearance.
	 */
	private long userId;

	QuotationListener listener;

	final Context context;

	final List<CommentData> items = new ArrayList<>();

	long selectedId;

	WargagCommentsAdapter(Context context, long userId) {
		this.context = context;
		this.userId = userId;
	}

	/**
	 * Updates only the items present now; items added later keep their own removable value. It
	 * does not notify the adapter, so visible rows change only when they are next bound.
	 */
	public final void setSelectedId(long selectedId) {
		this.selectedId = selectedId;
		for (CommentData i : items) {
			i.removable = (selectedId == i.authorId);
		}
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position serves as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final CommentData model = items.get(position);
		final WargagCommentsAdapter$ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_wargag_comments, parent, false);
			viewHolder = new WargagCommentsAdapter$ViewHolder(convertView);
			// The background is set once, at inflation; recycled rows keep it.
			int selectableBackground = ViewUtils.getSelectableBackgroundResId(context);
			viewHolder.remove.setBackgroundResource(selectableBackground);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WargagCommentsAdapter$ViewHolder) convertView.getTag();
		}

		// set data
		viewHolder.description.setVisibility((TextUtils.isEmpty(model.text) ? View.GONE : View.VISIBLE));
		// Null or empty text gives an empty string and a hidden view; other text is rendered as
		// HTML.
		viewHolder.description.setText(TextUtils.isEmpty(model.text) ? "" : Html.fromHtml(model.text));
		viewHolder.remove.setVisibility((model.removable ? View.VISIBLE : View.GONE));
		// The listener is replaced on every bind, so a recycled row removes its current comment
		// rather than the previous one.
		viewHolder.remove.setOnClickListener(v -> removeComment(model, v));
		viewHolder.nickname.setTextAppearance(context, model.authorId == userId ? R.style.DefaultTextAppearance2 : R.style.DefaultTextAppearance1);
		viewHolder.nickname.setText(model.nickname);
		viewHolder.date.setText(model.date);
		// The nickname click listener is set only when a nickname is present; otherwise the
		// listener a recycled row kept from its previous comment is cleared.
		if (!TextUtils.isEmpty(model.nickname)) {
			viewHolder.nickname.setOnClickListener(v -> onNicknameClicked(model, v));
		} else {
			viewHolder.nickname.setOnClickListener(null);
		}

		return convertView;
	}

	private void removeComment(CommentData model, View v) {
		if (listener != null) {
			listener.onItemClick(model.commentId);
		}
	}

	private void onNicknameClicked(CommentData model, View v) {
		if (listener != null) {
			// Reached only from rows with a non-empty nickname, so nickname is non-null here.
			listener.onItemUpdate(model.authorId, model.nickname.toString());
		}
	}
}
