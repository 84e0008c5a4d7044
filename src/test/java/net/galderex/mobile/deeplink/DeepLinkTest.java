/*
 * Checks that custom-scheme links resolve, through the app's intent filters, to the expected
 * activity, and that the activity then acts on the link. Route links must put the named screen's
 * fragment in the content frame. Webview links must load a shop_url only when it is an https page
 * on the app's own region host. Each test first resolves the intent with link, then builds the
 * activity from that same intent.
 */
package net.galderex.mobile.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import net.galderex.mobile.WithStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.fennevex.mobile.R;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends WithStandInServer {
    /**
     * Runs the main looper's queued tasks, then sleeps 50 ms, until the time is up, so work that
     * other threads post back gets handled. A 300 ms call gives about six passes.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Resolves the intent as a browser click would, with the BROWSABLE category and
     * default-category activities only, and fails unless the match is the expected class.
     */
    private static Intent link(String uri, String expectedActivity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(expectedActivity, info.activityInfo.name);
        return intent;
    }

    @Test
    public void routeLinksOpenTheirScreens() throws Exception {
        // Each pair holds the screen query value and the simple class name of the fragment it must
        // show.
        String[][] cases = {{"news", "NewsFragment"}, {"settings", "SettingsFragment"}, {"tankopedia", "EncyclopediaGridFragment"},
                {"wargag", "WargagFragment"}, {"clanrating", "ClansRatingsFragment"}};
        for (String[] c : cases) {
            Intent intent = link("fennevex://route?screen=" + c[0], DeepLinkActivity.class.getName());
            DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, intent).setup().get();
            idle(300);
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            // The screen value is the failure message, so a failure names its case.
            assertEquals(c[0], c[1], shown.getClass().getSimpleName());
        }
    }

    @Test
    public void webViewLinkLoadsTheShopPage() throws Exception {
        // The shop_url value is percent-encoded in the link, and the page loaded must be its
        // decoded form.
        Intent intent = link("fennevex://webview?shop_url=https%3A%2F%2Feu.galderex.net%2Fshop%2Foffer", DeepLinkWebViewActivity.class.getName());
        DeepLinkWebViewActivity activity = Robolectric.buildActivity(DeepLinkWebViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("https://eu.galderex.net/shop/offer", shadowOf(web).getLastLoadedUrl());
        // The activity stays open after loading the page.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void webViewLinkLoadsNoShopUrlThatIsNotAWebPage() throws Exception {
        // A shop_url whose scheme is not a web scheme: nothing at all may be loaded.
        Intent intent = link("fennevex://webview?shop_url=javascript%3Aalert(1)", DeepLinkWebViewActivity.class.getName());
        DeepLinkWebViewActivity activity = Robolectric.buildActivity(DeepLinkWebViewActivity.class, intent).setup().get();
        assertEquals(null, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void webViewLinkLoadsNoShopUrlOfAnotherSite() throws Exception {
        // An https page on a host that is not one of the region hosts is not loaded either.
        Intent intent = link("fennevex://webview?shop_url=https%3A%2F%2Fshop.example%2Foffer", DeepLinkWebViewActivity.class.getName());
        DeepLinkWebViewActivity activity = Robolectric.buildActivity(DeepLinkWebViewActivity.class, intent).setup().get();
        assertEquals(null, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
