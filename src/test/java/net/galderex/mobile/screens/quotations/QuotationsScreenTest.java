package net.galderex.mobile.screens.quotations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.screens.AppSteps;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.SecondActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ru.fennevex.mobile.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = network.service.wgni.PostingWebViewShadow.class)
public class QuotationsScreenTest extends WithStandInServer {
    /**
     * A ListView makes child views only on layout. The 2560 height lets the rows searched below
     * get views.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2560);
    }

    @Test
    public void quotationOpensItsCommentsAndTakesARating() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        MainActivity activity = AppSteps.open(Screen.ACTION_QUOTATIONS);
        ListView list = activity.findViewById(R.id.listview);
        AppSteps.waitUntil("quotations", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        layOut(list);
        View row = null;
        // Only rows that have views are searched, and the first whose description matches is used.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.description);
            if (text != null && text.getText().toString().contains("Tank in a pond")) {
                row = list.getChildAt(i);
            }
        }
        org.junit.Assert.assertNotNull("the picture quotation is listed", row);
        row.performClick();
        // The click starts a separate activity, which is built by hand from its intent since it is
        // not launched here.
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(Screen.ACTION_WARGAG_COMMENTS.action, comments.getAction());

        SecondActivity second = Robolectric.buildActivity(SecondActivity.class, comments).setup().get();
        assertTrue(AppSteps.shown(second) instanceof WargagCommentsFragment);
        ListView commentList = second.findViewById(R.id.listview);
        AppSteps.waitUntil("comments", () -> commentList.getAdapter() != null
                && ((android.widget.HeaderViewListAdapter) commentList.getAdapter()).getWrappedAdapter().getCount() > 0);
        layOut(commentList);
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Rows are read from after the headers. Rows without a description add null, which keeps
        // list positions aligned with the child index used to delete.
        for (int i = commentList.getHeaderViewsCount(); i < commentList.getChildCount(); i++) {
            TextView comment = commentList.getChildAt(i).findViewById(R.id.description);
            shown.add(comment == null ? null : comment.getText().toString());
        }
        assertTrue(shown.toString(), shown.contains("Needs a snorkel."));
        TextView rating = second.findViewById(R.id.rating);
        // The rating text is kept so that its change after rating up can be awaited.
        String before = rating.getText().toString();
        second.findViewById(R.id.rateUp).performClick();
        AppSteps.waitUntil("new rating", () -> !rating.getText().toString().equals(before));
        assertNotEquals(before, rating.getText().toString());

        // the user deletes an own comment: its row goes, and no failure shows
        commentList.getChildAt(commentList.getHeaderViewsCount() + shown.indexOf("Needs a snorkel.")).findViewById(R.id.removeComment).performClick();
        // Deleting asks for confirmation in a dialog first.
        AppSteps.shownDialog(second).findViewById(R.id.ok_button).performClick();
        // A count of 0 means the removed comment was the only one listed.
        AppSteps.waitUntil("the comment removed", () -> ((android.widget.HeaderViewListAdapter) commentList.getAdapter()).getWrappedAdapter().getCount() == 0);
        assertFalse(ShadowToast.showedToast(second.getString(R.string.quote_delete_failed_msg)));
    }
}
