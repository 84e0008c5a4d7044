/*
 * Profile tab that lists the player's vehicles in an expandable list, with every group expanded.
 * updateStatisticsOnScreen loads the overall and period vehicle lists and builds a
 * VehicleExpandableAdapter. It then shows either a no-data message, or the list with its header
 * followed by an action bar rebuild. The action bar gets a sort button holding five sort options
 * and a share item, but only when vehicles exist. The stored sort option picks the header label,
 * and the back key closes an open vehicle popup before normal back handling.
 */
package ru.fennevex.mobile.screen.profile;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.StatisticPeriod;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.uicomponents.actionbar.ActionBar;
import ru.fennevex.mobile.uicomponents.actionbar.ActionBarMenuItem;
import ru.fennevex.mobile.utils.Analytics;

import unnamed.SortByTypeClickListener;
import unnamed.SortByNationClickListener;
import unnamed.SortByLevelClickListener;
import unnamed.SortByBattlesClickListener;
import unnamed.SortByWinPercClickListener;
import unnamed.SortMenuClickListener;

public class CurrentVehicleActivity extends CurrentStatisticActivity
{
	private ExpandableListView vehicleListView;
	private TextView sortLabel;
	/**
	 * Overall vehicle list from the account record; set by updateStatisticsOnScreen and checked by
	 * configureActionBar.
	 */
	private ArrayList vehicles;
	/**
	 * Vehicles for the current period, or the same list object as vehicles when the period has
	 * none stored.
	 */
	private ArrayList statsVehicles;
    private VehicleExpandableAdapter vehicleAdapter;
    
    /**
     * Open vehicle popup, if any; the back key dismisses it and clears this field.
     */
    private VehiclePopup vehiclePopup = null;

	/**
	 * Replaces the base list view with the expandable vehicle list, which is null until
	 * loadFromXml has run.
	 */
	@Override
	protected final ListView getListView()
	{
		return this.vehicleListView;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		Analytics.logScreenWasDisplayedEvent("my profile: vehicles");
	}

	@Override
    protected final void configureActionBar()
    {
        // With no vehicles loaded, the action bar is left as it is, so no sort or share items are
        // added.
        if ((vehicles != null) && (!vehicles.isEmpty()))
        {
            ActionBarMenuItem typeItem = new ActionBarMenuItem(this, R.drawable.ic_actionbar_share, R.string.gpl_sort_type);
            typeItem.setOnClickListener(new SortByTypeClickListener(this));

            ActionBarMenuItem nationItem = new ActionBarMenuItem(this, R.drawable.ic_actionbar_share, R.string.gpl_sort_nation);
            nationItem.setOnClickListener(new SortByNationClickListener(this));

            ActionBarMenuItem levelItem = new ActionBarMenuItem(this, R.drawable.ic_actionbar_share, R.string.gpl_sort_level);
            levelItem.setOnClickListener(new SortByLevelClickListener(this));

            ActionBarMenuItem battlesItem = new ActionBarMenuItem(this, R.drawable.ic_actionbar_share, R.string.gpl_sort_battles);
            battlesItem.setOnClickListener(new SortByBattlesClickListener(this));

            ActionBarMenuItem winPercItem = new ActionBarMenuItem(this, R.drawable.ic_actionbar_share, R.string.gpl_sort_win_perc);
            winPercItem.setOnClickListener(new SortByWinPercClickListener(this));

            ActionBarMenuItem sort = new ActionBarMenuItem(R.drawable.ic_actionbar_popup);
            // The five option items go to the sort button's listener and are not added to the bar
            // themselves.
            sort.setOnClickListener(new SortMenuClickListener(this, typeItem, nationItem, levelItem, battlesItem, winPercItem));

            // Existing items are removed first, so rebuilding after each refresh does not stack
            // duplicate sort and share buttons.
            mActionBar.removeAllMenuItems();
            mActionBar.addMenuItem(sort);

            String shareMessage = getResources().getString(R.string.gpl_share_template_vehicle);

            ActionBarMenuItem share = new ActionBarMenuItem(R.drawable.ic_actionbar_share);
            configureShareItem(share, createShareAction("my profile: vehicles", shareMessage));

            mActionBar.addMenuItem(share);
        }
    }
	
	@Override
	public int getLayoutResource() 
	{
		return R.layout.screen_vehicle_statistics;
	}
	
	@Override
	protected void loadFromXml()
	{
		super.loadFromXml();
		
        this.vehicleListView = ((ExpandableListView)findViewById(R.id.vehicles_list_view));
        // A null indicator removes the default expand arrow from groups.
        this.vehicleListView.setGroupIndicator(null);
        
        View headerView = findViewById(R.id.vehicles_list_header);
        
        DataProvider dataProvider = DataProvider.getInstance();
        ((TextView)headerView.findViewById(R.id.vehicle_header_battles_textview)).setTypeface(dataProvider.getTypeface(this, 1));
        ((TextView)headerView.findViewById(R.id.vehicle_header_tier_textview)).setTypeface(dataProvider.getTypeface(this, 1));
        ((TextView)headerView.findViewById(R.id.vehicle_header_name_textview)).setTypeface(dataProvider.getTypeface(this, 1));

        this.sortLabel = ((TextView)headerView.findViewById(R.id.vehicle_header_name_textview));
        // The header label is chosen from the sort option stored in DataProvider.
        switch (DataProvider.getInstance().getVehicleSortingOption(this))
        {
        case TYPE:
            this.sortLabel.setText(R.string.gpl_vehicle_type);
            break;
        case NATION:
            this.sortLabel.setText(R.string.gpl_vehicle_type);
            break;
        case LEVEL:
            this.sortLabel.setText(R.string.gpl_vehicle_type);
            break;
        case BATTLES:
            this.sortLabel.setText(R.string.gpl_vehicle_type);
            break;
        case WIN_PERC:
            this.sortLabel.setText(R.string.gpl_vehicle_type);
            break;
        case FRAGS:
            this.sortLabel.setText(R.string.gpl_fragsPeriod);
            break;
        case DAMAGE:
            this.sortLabel.setText(R.string.gpl_damage);
            break;
        case SPOTTED:
            this.sortLabel.setText(R.string.gpl_spotted);
            break;
        case SURVIVED:
            this.sortLabel.setText(R.string.gpl_survived);
        };
	}
	
	public final ExpandableListView getVehicleListView()
	{
	    return this.vehicleListView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back with an open vehicle popup only closes the popup and consumes the key; otherwise
        // the normal back handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.vehiclePopup != null))
        {
            this.vehiclePopup.dismiss();
            this.vehiclePopup = null;

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Static accessors expose private state to code outside the class. The adapter stays null
	 * until updateStatisticsOnScreen gets past building it.
	 */
	public static VehicleExpandableAdapter getVehicleAdapter(CurrentVehicleActivity activity)
	{
		return activity.vehicleAdapter;
	}
	
	public static TextView getSortLabel(CurrentVehicleActivity activity)
	{
		return activity.sortLabel;
	}
	
	public static ActionBar getActionBarOf(CurrentVehicleActivity activity)
	{
		return activity.mActionBar;
	}
	
	@Override
    public void updateStatisticsOnScreen(StatisticPeriod period)
    {
        try
        {
            DataProvider dataProvider = DataProvider.getInstance();
            PlayerData playerData = dataProvider.getPlayerData(this, dataProvider.getAccountId(this));
            this.vehicles = playerData.getVehicles();
            playerData = dataProvider.getStats(this, dataProvider.getCurrentPeriod(this));
            // Missing period stats fall back to the overall list, so the adapter gets the same
            // data in both slots.
            this.statsVehicles = (playerData != null) ? playerData.getVehicles() : null;

            if (this.statsVehicles == null)
            {
                this.statsVehicles = this.vehicles;
            }

            // The adapter is built before the emptiness check, so it is replaced even when the
            // list will stay hidden.
            this.vehicleAdapter = new VehicleExpandableAdapter(this, this.vehicles, this.statsVehicles);

            LinearLayout errorLayout = (LinearLayout)findViewById(R.id.current_message);

            // An empty list shows the message layout and hides the header and the list (8 is
            // View.GONE). A null vehicle list throws here and finishes the activity through the
            // catch.
            if (this.vehicles.size() == 0)
            {
                TextView label = (TextView)findViewById(R.id.current_message_label);
                label.setText(R.string.gpl_no_data_current);

                errorLayout.setVisibility(0);

                findViewById(R.id.vehicles_list_header).setVisibility(8);
                this.vehicleListView.setVisibility(8);
            }
            else
            {
                errorLayout.setVisibility(8);
                findViewById(R.id.vehicles_list_header).setVisibility(0);
                this.vehicleListView.setVisibility(0);

                this.vehicleListView.setAdapter(this.vehicleAdapter);

                // Every group is expanded after each refresh, so the list opens fully expanded.
                for (int i = 0; i < this.vehicleAdapter.getGroupCount(); i++)
                {
                    this.vehicleListView.expandGroup(i);
                }

                // The action bar is rebuilt here, after vehicles is set and known to be non-empty,
                // so its check passes.
                configureActionBar();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            finish();
        }
    }
}
