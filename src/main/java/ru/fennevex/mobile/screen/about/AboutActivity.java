package ru.fennevex.mobile.screen.about;

import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.screen.BaseActivity;
import ru.fennevex.mobile.storage.DataProvider;

import unnamed.AboutButtonClickListener;

public class AboutActivity extends BaseActivity {

    // --- "Abstract", "Extension point" methods

    @Override
    protected final void configureActionBar() {
        // Runs after loadFromXml and init, and needs the layout to supply the action bar view.
        mActionBar.setTitle(R.string.gt_menu_item_about);
    }

    @Override
    protected void loadFromXml() {
        // Getting fonts
        Typeface boldTypeface = DataProvider.getInstance().getTypeface(this, Typeface.NORMAL);

        // Assigning custom font for "Version: ..." label
        TextView versionTextView = (TextView) this.findViewById(R.id.aboutVersionTextView);
        versionTextView.setTypeface(boldTypeface);
        // The label reads as the localized version string, a space, and the app version name.
        versionTextView.setText(this.getString(R.string.gt_version) + " " + ru.fennevex.mobile.utils.AssistantHelper.getVersionName(this));

        //build footer
        String copyrightText = "";
        copyrightText += "©"+" 2013 Example Studio";
        copyrightText += "\n";
        copyrightText += this.getString(R.string.gt_about_copyright);

        TextView copyright = (TextView)findViewById(R.id.aboutCopyrightTextVIew);
        copyright.setTypeface(boldTypeface);
        copyright.setText(copyrightText);

        //feedback button
        Button feedbackButton = (Button)findViewById(R.id.ab_feedbackButton);
        feedbackButton.setTypeface(boldTypeface);
        // The listener receives this activity.
        feedbackButton.setOnClickListener(new AboutButtonClickListener(this));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.about_layout;
    }

    @Override
    public void init() {

    }
}
