/*
 * Shows a clan profile for the clan id passed in the intent, read from the copy stored in
 * DataProvider. loadFromXml finds and styles the views. init fills them, sorts the members and
 * puts the commander first, turns each member into an adapter row, and adds the description and
 * member-count headers to the list. configureActionBar then adds a share item only if a clan was
 * loaded. When no stored clan exists the screen finishes, and onDestroy releases the description
 * web view if it was created.
 */
package ru.fennevex.mobile.screen.clan;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.Cluster;
import ru.fennevex.mobile.objectmodel.clan.Clan;
import ru.fennevex.mobile.objectmodel.clan.ClanInfo;
import ru.fennevex.mobile.objectmodel.clan.ClanMember;
import ru.fennevex.mobile.objectmodel.user.UserInfo;
import ru.fennevex.mobile.screen.BaseActivity;
import ru.fennevex.mobile.screen.favourites.PlayersListViewBinder;
import ru.fennevex.mobile.screen.sharing.SharingActivity.MessageType;
import ru.fennevex.mobile.screen.sharing.SharingUrlBuilder;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.uicomponents.FavoriteAccessoryButton;
import ru.fennevex.mobile.uicomponents.actionbar.ActionBarMenuItem;
import ru.fennevex.mobile.utils.Analytics;
import ru.fennevex.mobile.utils.AsyncGetImageTask;

import unnamed.ClanMemberItemClickListener;
import unnamed.ClanMemberComparator;
import unnamed.FavoriteClanDelegate;
import unnamed.ClanEmblemLoadCallback;

public class ClanProfileActivity extends BaseActivity {

    // --- "View" members

    public ImageView emblemView;
    TextView clanColorLabelLeft;
    TextView clanColorLabelRight;
    TextView abbreviationView;
    TextView clanNameView;
    TextView mottoView;
    FavoriteAccessoryButton favoriteButton;
    /**
     * Created in init only when a clan was loaded.
     */
    private WebView descriptionWebView;
    private ListView membersListView;
    private TextView memberCountView;

    // --- "Get" methods

    public Clan getClan() {
        return this.clan;
    }

    public int getRootLayoutID() {
        return R.id.clanProfileLayout;
    }

    // --- "Create, start and destroy" methods

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logScreenWasDisplayedEvent("clan profile");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The web view is not created when the clan could not be loaded
        if (this.descriptionWebView != null) {
            this.descriptionWebView.destroyDrawingCache();
            this.descriptionWebView.destroy();
        }
        memberCountView = null;
        membersListView = null;
        favoriteButton = null;
    }

    /**
     * Adapter rows: each is a map with one key, "content", that holds a UserInfo built from a
     * member.
     */
    private ArrayList memberItems = new ArrayList();

    private Clan clan = null;

    private SimpleAdapter membersAdapter;

    public final ArrayList getMemberItems() {
        return memberItems;
    }

    // --- "Abstract", "Extension point" methods

    @Override
    protected final void configureActionBar() {
        // The cluster feeds into the share URL.
        Cluster cluster = DataProvider.getInstance().getCluster(this);

        // clan is null when init found nothing stored; then no share item is added.
        if (this.clan != null) {
            String url = SharingUrlBuilder.getShareClanUrl(cluster, this.clan.getID());
            String body = this.getResources().getString(R.string.gt_share_clan, this.clan.getName());
            ActionBarMenuItem item = new ActionBarMenuItem(R.drawable.ic_menu_share);
            configureShareItem(item, this.createShareAction("clan profile", url, MessageType.TEXT, body, "https://media.example/dcont/fb/uncommon_images/web/share_n.png"));
            mActionBar.addMenuItem(item);
        }
    }

    @Override
    public void init() {
        Bundle extra = this.getIntent().getExtras();
        // The key is the constant OpenClanProfileTask defines.
        long clanID = extra.getLong(OpenClanProfileTask.EXTRA_CLAN_ID_KEY);

        DataProvider dp = DataProvider.getInstance();
        // Reads the stored copy and does not contact the server.
        this.clan = dp.getClanData(this, clanID);

        if(this.clan != null) {
            String abr = this.clan.getAbbreviation();
            abbreviationView.setText(abr);

            // Color.parseColor throws IllegalArgumentException if the string cannot be parsed.
            int clanColor = Color.parseColor(this.clan.getColor());
            clanColorLabelLeft.setTextColor(clanColor);
            clanColorLabelRight.setTextColor(clanColor);

            String clanName = this.clan.getName();
            this.clanNameView.setText(clanName);

            String clanMotto = this.clan.getMotto() ;
            this.mottoView.setText(clanMotto);

            // The emblem loads asynchronously, and the callback receives this activity.
            AsyncGetImageTask task = new AsyncGetImageTask(this, new ClanEmblemLoadCallback(this));
            task.execute(new String[]{this.clan.getClanEmblemUrl(3)});

            // The comparator fixes the base order, and the loop below then moves only the
            // commander.
            Collections.sort(this.clan.getMembers(), new ClanMemberComparator(this));

            // Move commander to the top of members list
            for (ClanMember member : (ArrayList<ClanMember>) this.clan.getMembers()) {
                // The break right after changing the list matters: going on iterating a modified
                // ArrayList would throw ConcurrentModificationException. Example: sorted [A, B, C]
                // with C as commander becomes [C, A, B].
                if (member.getAccountId() == this.clan.getCommanderID()) {
                    this.clan.getMembers().remove(member);
                    this.clan.getMembers().add(0, member);
                    break;
                }
            }

            // Preparing data for SimpleAdapter
            for (ClanMember member : (ArrayList<ClanMember>) this.clan.getMembers()) {
                // Each member is wrapped into a UserInfo carrying a ClanInfo with entry date and
                // role, the shape PlayersListViewBinder receives under "content".
                HashMap map = new HashMap();
                UserInfo ui = new UserInfo(member.getAccountName());
                ClanInfo ci = new ClanInfo();
                ci.setClanEntryDate(member.getCreatedAt());
                ci.setPositionKey(member.getRole());
                ui.setClanInfo(ci);
                ui.setAccountId(member.getAccountId());
                map.put("content", ui);
                this.memberItems.add(map);
            }

            // Initializing and filling in list adapter
            this.membersAdapter = new SimpleAdapter(this, memberItems, R.layout.player_list_item, new String[]{"content"}, new int[]{R.id.player_cell});
            this.membersAdapter.setViewBinder(new PlayersListViewBinder(this));

            // The inflater is used below for the member-count header.
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            // Putting clan description to list.
            this.descriptionWebView = new WebView(this);

            // The web view always exists, but it becomes a header only when the description is not
            // exactly "". A null description passes this check, turns into "" below, and is added
            // as an invisible header.
            if (!"".equals(this.clan.getDescriptionHtml())) {
                WebView webView = this.descriptionWebView;
                String descriptionHtml = this.clan.getDescriptionHtml();
                if (descriptionHtml == null) {
                    descriptionHtml = "";
                }
                if (descriptionHtml.equals("")) {
                    webView.setVisibility(View.INVISIBLE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    webView.loadDataWithBaseURL("file:///android_asset/",
                            "<html><head><style type=\"text/css\">@font-face { font-family: \"MyFont\"; src: url('fonts/warhelioscondc.otf');}body { font-family: 'MyFont'; font-size: small; text-align: justify; background-color: #111; color: #9fa49e; }</style></head><body>"
                            + descriptionHtml + "</body></html>", "text/html", "utf-8", null);
                }
                // Matches the CSS body background, #111.
                webView.setBackgroundColor(0xFF111111);
                // Children of a list use AbsListView.LayoutParams, so header views get that type.
                webView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                WebSettings settings = webView.getSettings();
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                settings.setMinimumFontSize(10);
                // Header order is the description first, then the member count.
                this.membersListView.addHeaderView(this.descriptionWebView);
            }
            ViewGroup root = (ViewGroup) getWindow().findViewById(android.R.id.content);
            // Inflated against root only for its layout parameters and not attached (false); only
            // the inner section_title TextView is kept as the header.
            this.memberCountView = (TextView) inflater.inflate(R.layout.section_header_cell, root, false).findViewById(R.id.section_title);
            this.memberCountView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.memberCountView.setTypeface(DataProvider.getInstance().getTypeface(this, Typeface.NORMAL));
            this.memberCountView.setClickable(false);
            int members = this.clan.getMemberCount();
            // The count comes from getMemberCount, not the list size; 25 gives the localized
            // members label followed by " (25)".
            this.memberCountView.setText(this.getString(R.string.gt_clan_members) + " (" + members + ")");
            this.membersListView.addHeaderView(this.memberCountView);

            if (this.membersAdapter != null) {
                this.membersListView.setAdapter(this.membersAdapter);
            }

            // The button shows as selected when the stored favourite clans contain this clan.
            favoriteButton.setSelected(DataProvider.getInstance().getFavouriteClans(this).contains(this.clan));
            favoriteButton.setDelegate(new FavoriteClanDelegate(this, this.clan));

            membersListView.setOnItemClickListener(new ClanMemberItemClickListener(this));
        } else {
            // No stored clan: the screen finishes; onCreate still calls configureActionBar, whose
            // null check skips the share item.
            finish();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.clan_profile_layout;
    }

    @Override
    protected void loadFromXml() {
        // Runs before init, so the view fields it fills are ready when init uses them.
        DataProvider storage = DataProvider.getInstance();
        Typeface boldTypeface = storage.getTypeface(this, Typeface.BOLD);
        Typeface normalTypeface = storage.getTypeface(this, Typeface.NORMAL);

        // Finding views and assigning custom fonts
        emblemView = (ImageView) this.findViewById(R.id.clanProfileEmblemImageView);
        clanColorLabelLeft = (TextView) this.findViewById(R.id.clanProfileClanColorLabelLeft);
        clanColorLabelLeft.setTypeface(boldTypeface);
        abbreviationView = (TextView) this.findViewById(R.id.clanProfileAbbreviationTextView);
        abbreviationView.setTypeface(boldTypeface);
        abbreviationView.setTextColor(Color.WHITE);
        clanColorLabelRight = (TextView) this.findViewById(R.id.clanProfileClanColorLabelRight);
        clanColorLabelRight.setTypeface(boldTypeface);
        clanNameView = (TextView) this.findViewById(R.id.clanProfileNameTextView);
        clanNameView.setTypeface(boldTypeface);
        clanNameView.setTextColor(Color.rgb(249, 208, 136));
        mottoView = (TextView) this.findViewById(R.id.clanProfileMottoTextView);
        mottoView.setTypeface(normalTypeface);
        membersListView = (ListView) this.findViewById(R.id.clanProfileMembersListView);
        // Needs the layout to provide actionBarView, because mActionBar is used here without a
        // null check.
        this.mActionBar.setTitle(getString(R.string.gt_clan_profile));
        favoriteButton = (FavoriteAccessoryButton)this.findViewById(R.id.clanProfileFavoriteButton);
    }
}
