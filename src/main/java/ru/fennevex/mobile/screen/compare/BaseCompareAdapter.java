/*
 * Base list adapter for comparison rows: a shared item list, an inflater from the given context,
 * DataProvider access, and a helper that colors the winning side of a row.
 */
package ru.fennevex.mobile.screen.compare;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ru.fennevex.mobile.storage.DataProvider;

public abstract class BaseCompareAdapter extends BaseAdapter {
	protected static final int highlightColor = Color.rgb(174, 206, 68);
	protected ArrayList items = new ArrayList();
	protected LayoutInflater inflater;
	public DataProvider dataProvider;

	public BaseCompareAdapter(Context context){
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dataProvider = DataProvider.getInstance();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int i) {
		// A row's id is simply its position.
		return i;
	}

	/**
	 * The winning side is shown in the highlight green and the other in white. DRAW, and any other
	 * value, leaves both sides white.
	 */
	protected static void setWinnerColors(TextView leftField, TextView rightField, BaseCompareAdapter.Winner winner) {
		switch (winner){
			case LEFT:
				leftField.setTextColor(highlightColor);
				rightField.setTextColor(Color.WHITE);
				break;
			case RIGHT:
				leftField.setTextColor(Color.WHITE);
				rightField.setTextColor(highlightColor);
				break;
			case DRAW:
			default:
				leftField.setTextColor(Color.WHITE);
				rightField.setTextColor(Color.WHITE);
		}
	}

    public enum Winner {
    	LEFT,
    	RIGHT,
    	DRAW
    }
}
