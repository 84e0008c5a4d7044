/*
 * Full-screen, focusable popup that shows the chronicle help layout and closes when its ok view is
 * clicked.
 */
package net.galderex.mobile.screens.favorites;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import net.galderex.mobile.AssistantApp;

import ru.fennevex.mobile.R;

public final class ChronicleHelpPopup extends PopupWindow {

    public ChronicleHelpPopup() {
        // Width and height match the parent, and true makes the popup focusable. The content view
        // given here is replaced by the inflated layout below.
        super(new ImageView(AssistantApp.getContext()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        final LayoutInflater inflater = (LayoutInflater) AssistantApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent view, then set as the popup's content.
        final View popup = inflater.inflate(R.layout.popup_chronicle_help, null);
        setContentView(popup);
        setTouchable(true);
        setAnimationStyle(R.style.AnimationPopup);
        setBackgroundDrawable(new BitmapDrawable());

        View ok = popup.findViewById(R.id.ok);
        ok.setOnClickListener(new ChronicleHelpDismissListener(this));
    }
}
