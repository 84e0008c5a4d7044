/*
 * Turns a list of VehicleData into rows for an ExpandableListView, with optional per-tank change
 * figures worked out against an earlier checkpoint list. The constructor flattens each tank into a
 * ListItem, getting battle and win deltas from makeDeltaData, then calls applySorting with the
 * option saved in DataProvider. applySorting sorts the items and splits them into one sublist per
 * vehicle type or nation, or into a single sublist holding everything for the other options. It
 * then builds a matching list of header ListItems with summed totals. groups and headerItems line
 * up by group position and back the count methods, getGroupView and getChildView, so both must
 * always be rebuilt together; getChildView also reads extendedTankNames, which callers toggle, to
 * decide whether a row shows its four extra stat lines.
 */
package ru.fennevex.mobile.screen.profile;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.user.VehicleData;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.Analytics;
import ru.fennevex.mobile.utils.D;
import ru.fennevex.mobile.utils.ImageDownloader;
import ru.fennevex.mobile.utils.ResourcesManager;

import unnamed.ByBattlesComparator;
import unnamed.ByDamageComparator;
import unnamed.ByFragsComparator;
import unnamed.ByLevelComparator;
import unnamed.ByNationComparator;
import unnamed.BySurvivedComparator;
import unnamed.BySpottedComparator;
import unnamed.ByTypeComparator;
import unnamed.ByWinPercComparator;
import unnamed.GroupByNationComparator;
import unnamed.GroupByTypeComparator;
import ru.fennevex.mobile.objectmodel.user.VehicleData.VehicleNation;
import ru.fennevex.mobile.objectmodel.user.VehicleData.VehicleType;

/**
 * Children are the per-tank ListItems held in groups, and group views come from headerItems; for
 * options other than TYPE and NATION the single group header is replaced by a placeholder and
 * expanded automatically.
 */
public class VehicleExpandableAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater = null;
    private ImageDownloader imageDownloader = null;
    /**
     * Every tank's ListItem in the current sort order; the sublists in groups hold these same
     * objects, not copies made here.
     */
    private ArrayList items;
    /**
     * One ArrayList of ListItems per group, indexed by group position; applySorting replaces the
     * whole list rather than editing it.
     */
    private ArrayList groups = null;
    /**
     * One header ListItem per group, at the same index as in groups, carrying summed totals,
     * header resource ids and the last seen expanded state.
     */
    private ArrayList headerItems = null;
    private VehicleExpandableAdapter.SortingOption sortingOption;
    /**
     * True when a checkpoint list was given; it decides whether delta fields are filled in and
     * whether delta views are shown.
     */
    private boolean hasDelta = false;
    /**
     * Assigned near the end of the constructor, before the first sort, so it is in place when
     * views are built; setResources can replace it later.
     */
    private Resources resources = null;
    private Context context = null;

    private DataProvider dataProvider = null;

    /**
     * Names of tanks whose rows show the extended stat block; a TreeSet with natural ordering, so
     * a null name cannot be added.
     */
    private Set extendedTankNames;

    /**
     * tanks holds the current VehicleData; checkpoint, when non-null, holds earlier VehicleData
     * matched to it by name. The constructor ends by sorting and grouping, so the adapter can bind
     * views as soon as it exists.
     */
    public VehicleExpandableAdapter(Context context, ArrayList tanks, ArrayList checkpoint) {
        this.context = context;
        this.groups = new ArrayList();
        this.items = new ArrayList();
        this.headerItems = new ArrayList();
        this.imageDownloader = new ImageDownloader(this.context);
        this.extendedTankNames = new TreeSet();
        this.hasDelta = checkpoint != null;
        this.dataProvider = DataProvider.getInstance();
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items.clear();

        for (Object o : tanks) {
            VehicleData tank = (VehicleData) o;
            VehicleExpandableAdapter.ListItem list = new VehicleExpandableAdapter.ListItem(this);

            list.tankName = tank.getName();
            list.winInt = tank.getWinCount();

            /* Build tank delta data */
            if (this.hasDelta) {
                // null means the tank was in the checkpoint with no new battles; otherwise the
                // result holds the changes, or is the tank itself when the checkpoint has no entry
                // for it.
                VehicleData deltaTank = makeDeltaData(tank, checkpoint);
                // These dashes remain as the shown text when there were no new battles.
                String battleDelta = "—";
                String winDelta = "—";

                if (deltaTank != null) {
                    battleDelta = "+" + deltaTank.getBattleCount();
                    list.batleDeltaColorId = R.color.battleDeltaPlus;
                    deltaTank.getWinPercentageDouble();
                    NumberFormat nf = NumberFormat.getInstance();
                    double winPerc;
                    // Win-rate change in percentage points, rounded half-even to 3 places; only
                    // its sign picks the colour and the plus or minus prefix below.
                    winPerc = new BigDecimal(deltaTank.getWinPercentageDouble()).setScale(3, RoundingMode.HALF_EVEN).doubleValue();

                    // Example: 27 wins in 50 battles at the checkpoint and 33 in 60 now gives 6
                    // wins in 10 new battles and a change of 55% − 54% = 1 point, so the text is
                    // "60% (+ 1%)" in the plus colour; the first figure is the win rate over the
                    // new battles only.
                    if (winPerc > 0) {
                        winDelta = nf.format(Math.round(100d * deltaTank.getWinCount() / deltaTank.getBattleCount())) + "%";
                        winDelta += " (+ " + nf.format(Math.abs(winPerc)) + "%)";
                        list.victDeltaColorId = R.color.battleDeltaPlus;
                    } else if (winPerc < 0) {
                        winDelta = nf.format(Math.round(100d * deltaTank.getWinCount() / deltaTank.getBattleCount())) + "%";
                        winDelta += " (- " + nf.format(Math.abs(winPerc)) + "%)";
                        list.victDeltaColorId = R.color.battleDeltaMinus;
                    } else {
                        // A change that rounds to exactly zero shows the recent-battle rate with a
                        // dash instead of a signed change.
                        winDelta = nf.format(Math.round(100d * deltaTank.getWinCount() / deltaTank.getBattleCount())) + "%";
                        winDelta += " (—)";
                        list.victDeltaColorId = R.color.battleDeltaNeitral;
                    }

                    // Raw counts are kept so group headers can sum them and the extended rows can
                    // show a change for each stat.
                    list.battlesDeltaInt = deltaTank.getBattleCount();
                    list.winDeltaInt = deltaTank.getWinCount();

                    list.fragsDeltaInt = deltaTank.getFrags();
                    list.damageDeltaInt = deltaTank.getDamageDealt();
                    list.survivedDeltaInt = deltaTank.getSurvivedBattles();
                    list.spottedDeltaInt = deltaTank.getSpotted();
                } else {
                    // Matched tank with no new battles: both dashes get the neutral colour and the
                    // numeric delta fields keep their default 0.
                    list.batleDeltaColorId = R.color.battleDeltaNeitral;
                    list.victDeltaColorId = R.color.battleDeltaNeitral;
                }

                list.battleDelta = battleDelta;
                list.winDelta = winDelta;
            }

            list.battlesInt = tank.getBattleCount();
            // A tank with no battles keeps 0 instead of dividing by zero; for example 30 wins in
            // 57 battles gives 52.6315…, rounded half-even to 52.63.
            list.winPerc = 0;

            if (list.battlesInt > 0) {
                list.winPerc = (new BigDecimal(((double) tank.getWinCount() / tank.getBattleCount()) * 100).setScale(2, RoundingMode.HALF_EVEN)).doubleValue();
            }

            // The nation flag resource is looked up once here rather than each time a row is
            // bound.
            HashMap rs = ResourcesManager.getResorcesForVehicleNation(tank.getNation());
            list.flagId = (Integer) rs.get("vehicle_nation_icon");
            list.tankIconUrl = tank.getIconURL();
            list.tankLocalName = tank.getLocalizedName();
            list.level = tank.getLevel();
            list.tankType = tank.getType();
            list.tankNation = tank.getNation();

            list.fragsInt = tank.getFrags();
            list.damageInt = tank.getDamageDealt();
            list.spottedInt = tank.getSpotted();
            list.survivedInt = tank.getSurvivedBattles();
            items.add(list);
        }

        // Resources is assigned before the first sort; the saved option must be non-null, because
        // switching on a null enum throws NullPointerException.
        this.resources = this.context.getResources();
        applySorting(DataProvider.getInstance().getVehicleSortingOption(this.context));
    }


    /**
     * Rebuilds groups and headerItems for option and stores it as the saved option. Items are
     * sorted in place first, and the grouping pass walks them in that order and appends, so each
     * group's sublist keeps the sorted order.
     */
    private void applySorting(VehicleExpandableAdapter.SortingOption option) {
        groups.clear();
        // Clearing and notifying first means the list sees no groups while headerItems is still
        // the old list awaiting replacement.
        notifyDataSetChanged();

        DataProvider.getInstance().setVehicleSortingOption(context, option);

        this.sortingOption = option;

        // Each option has its own comparator, and all of them sort the shared items list in place.
        switch (sortingOption) {
            case TYPE:
                Collections.sort(items, new ByTypeComparator(this));
                break;
            case NATION:
                Collections.sort(items, new ByNationComparator(this));
                break;
            case BATTLES:
                Collections.sort(items, new ByBattlesComparator(this));
                break;
            case LEVEL:
                Collections.sort(items, new ByLevelComparator(this));
                break;
            case WIN_PERC:
                Collections.sort(items, new ByWinPercComparator(this));
                break;
            case FRAGS:
                Collections.sort(items, new ByFragsComparator(this));
                break;
            case DAMAGE:
                Collections.sort(items, new ByDamageComparator(this));
                break;
            case SPOTTED:
                Collections.sort(items, new BySpottedComparator(this));
                break;
            case SURVIVED:
                Collections.sort(items, new BySurvivedComparator(this));
                break;
            default:
                break;
        }
        ArrayList dataList = items;

        // storage maps a type or nation ordinal to the sublist of items that share it; list
        // collects the final groups.
        HashMap storage = new HashMap();
        ArrayList list = new ArrayList();

        switch (option) {
            case TYPE:
                for (Object aDataList : dataList) {
                    VehicleExpandableAdapter.ListItem item = (VehicleExpandableAdapter.ListItem) aDataList;
                    // Keying by ordinal gives each enum constant exactly one group, created the
                    // first time an item with it appears.
                    int key = item.tankType.ordinal();

                    if (storage.get(key) == null) {
                        ArrayList subList = new ArrayList();
                        storage.put(key, subList);
                    }

                    ArrayList subList = (ArrayList) storage.get(key);
                    subList.add(item);
                }
                break;
            case NATION:
                for (Object aDataList : dataList) {
                    VehicleExpandableAdapter.ListItem item = (VehicleExpandableAdapter.ListItem) aDataList;
                    int key = item.tankNation.ordinal();

                    if (storage.get(key) == null) {
                        ArrayList subList = new ArrayList();
                        storage.put(key, subList);
                    }

                    ArrayList subList = (ArrayList) storage.get(key);
                    subList.add(item);
                }
                break;
            // The other options put every item into one group, so storage stays empty.
            default: {
                list.add(dataList);
            }
            break;
        }

        // list is empty here only for TYPE and NATION, whose groups still sit in storage; with no
        // tanks at all it stays empty and no groups are shown.
        if (list.isEmpty()) {
            // HashMap iteration order is not defined, which is why the groups are sorted right
            // after.
            for (Object entryObject : storage.entrySet()) {
                Map.Entry item = (Map.Entry) entryObject;
                list.add(item.getValue());
            }
        }

        // Orders the groups themselves; the single group of the other options needs no ordering.
        switch (option) {
            case TYPE:
                Collections.sort(list, new GroupByTypeComparator(this));
                break;
            case NATION:
                Collections.sort(list, new GroupByNationComparator(this));
                break;
        }
        groups = list;
        // Build header items
        headerItems = buildGroupItems(groups, option);
        // The second notify makes the list read the new groups and headers.
        notifyDataSetChanged();
    }


    /**
     * Entry point for a sort the user chose; mode goes only to Analytics, together with the
     * option.
     */
    public void sortBy(VehicleExpandableAdapter.SortingOption option, String mode) {
        Analytics.logVehicleSortOrderDidChangeEvent(mode, option);
        applySorting(option);
    }


    /**
     * Searches checkpoint linearly by name and returns one of three results: a new VehicleData
     * holding differences when the tank has more battles than at the checkpoint, null when it is
     * found without more battles, or currentTankData unchanged when no entry matches.
     */
    private static VehicleData makeDeltaData(VehicleData currentTankData, ArrayList checkpoint) {
        VehicleData delta = new VehicleData(currentTankData.getIconURL(), currentTankData.getName());

        boolean isNewTank = true;
        // Placeholder so that oldTank is never null; it is read only after a match is found.
        VehicleData oldTank = new VehicleData();

        for (int i = 0; i < checkpoint.size(); i++) {
            // The first entry with an equal name is used and any later entries with that name are
            // ignored.
            if (currentTankData.getName().equals(((VehicleData) checkpoint.get(i)).getName())) {
                isNewTank = false;
                oldTank = (VehicleData) checkpoint.get(i);
                break;
            }
        }

        // Check old tank data
        if (!isNewTank) {
            int deltaBattlesCount = currentTankData.getBattleCount() - oldTank.getBattleCount();

            // A battle change of zero or less counts as no progress and leads to a null result.
            if (deltaBattlesCount > 0) {
                int deltaWinCount = currentTankData.getWinCount() - oldTank.getWinCount();
                delta.setInfo(deltaBattlesCount, (deltaWinCount / deltaBattlesCount) * 100, -123);
                delta.setWinCount(deltaWinCount);

                double winPercDelta;

                // A checkpoint with zero battles has no earlier rate, so the change is the whole
                // current rate; for example 3 wins in 4 battles gives 75.0.
                if (oldTank.getBattleCount() != 0) {
                    // Difference of the two win fractions: 33/60 − 27/50 = 0.55 − 0.54, times 100
                    // gives about 1.0, which is then rounded half-even to 2 places.
                    winPercDelta = ((double) currentTankData.getWinCount() / (double) currentTankData.getBattleCount()) - ((double) oldTank.getWinCount() / (double) oldTank.getBattleCount());
                    winPercDelta *= 100.0;
                } else {
                    winPercDelta = ((double) currentTankData.getWinCount() / (double) currentTankData.getBattleCount()) * 100d;
                }

                delta.setWinPercentageDouble((new BigDecimal(winPercDelta)).setScale(2, RoundingMode.HALF_EVEN).doubleValue());

                //set in battle stats delta
                delta.setFrags(currentTankData.getFrags() - oldTank.getFrags());
                delta.setDamageDealt(currentTankData.getDamageDealt() - oldTank.getDamageDealt());
                delta.setSurvivedBattles(currentTankData.getSurvivedBattles() - oldTank.getSurvivedBattles());
                delta.setSpotted(currentTankData.getSpotted() - oldTank.getSpotted());

                // Returning the delta through currentTankData lets the single return serve all
                // three outcomes.
                currentTankData = delta;
            } else {
                currentTankData = null;
            }
        }

        return currentTankData;
    }


    /**
     * Builds one header ListItem per group, in group order, so the result lines up with groups by
     * index. It sums battles, wins and their deltas over the group's children and derives the
     * header win rate and delta text from those sums.
     */
    private ArrayList buildGroupItems(ArrayList list, VehicleExpandableAdapter.SortingOption option) {
        ArrayList result = new ArrayList();

        for (Object group1 : list) {
            ArrayList group = (ArrayList) group1;
            VehicleExpandableAdapter.ListItem item = new VehicleExpandableAdapter.ListItem(this);

            for (Object aGroup : group) {
                VehicleExpandableAdapter.ListItem listItem = (VehicleExpandableAdapter.ListItem) aGroup;
                item.battlesInt += listItem.battlesInt;
                item.battlesDeltaInt += listItem.battlesDeltaInt;
                item.winInt += listItem.winInt;
                item.winDeltaInt += listItem.winDeltaInt;
            }

            // A group with no battles keeps winPerc at 0; for example 55 wins over 100 battles
            // gives 55.0.
            if (item.battlesInt > 0) {
                item.winPerc = (new BigDecimal(((double) item.winInt / (item.battlesInt)) * 100).setScale(2, RoundingMode.HALF_EVEN)).doubleValue();
            }

            int resId;

            // The lookups read the first child, which exists because TYPE and NATION groups are
            // created only when an item is added; a failed lookup is printed and leaves the header
            // ids at 0, which getGroupView treats as absent. Other options match no case and also
            // leave them at 0.
            try {
                switch (option) {
                    case TYPE:
                        HashMap resorcesForVehicleType = ResourcesManager.getResorcesForVehicleType(((VehicleExpandableAdapter.ListItem) group.get(0)).tankType);

                        resId = (Integer) resorcesForVehicleType.get("vehicle_type_icon");
                        item.headerIconResID = resId;

                        resId = (Integer) resorcesForVehicleType.get("vehicle_type_title");
                        item.headerTitleResID = resId;
                        break;
                    case NATION:
                        HashMap resorcesForVehicleNation = ResourcesManager.getResorcesForVehicleNation(((VehicleExpandableAdapter.ListItem) group.get(0)).tankNation);

                        resId = (Integer) resorcesForVehicleNation.get("vehicle_nation_icon");
                        item.headerIconResID = resId;

                        resId = (Integer) resorcesForVehicleNation.get("vehicle_nation_title");
                        item.headerTitleResID = resId;
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // No new battles in the whole group shows dashes in the neutral colour.
            if (item.battlesDeltaInt == 0) {
                item.battleDelta = "—";
                item.winDelta = "—";
                item.batleDeltaColorId = R.color.battleDeltaNeitral;
                item.victDeltaColorId = R.color.battleDeltaNeitral;
            } else {
                item.battleDelta = "+ " + item.battlesDeltaInt;
                item.batleDeltaColorId = R.color.battleDeltaPlus;

                double winPerc = 0;
                double winPercNow = ((double) item.winInt / (double) item.battlesInt);

                // Checkpoint totals are recovered by subtracting the summed deltas from the
                // current totals.
                int battlesOld = item.battlesInt - item.battlesDeltaInt;
                int winsOld = item.winInt - item.winDeltaInt;

                // A group with no earlier battles counts its old rate as 0, so the change equals
                // the current rate.
                double winPercOld = (battlesOld == 0) ? 0d : (double) winsOld / (double) battlesOld;
                // Example: 55 wins in 100 battles, of which 6 wins came in 10 new ones, gives 0.55
                // now and 49/90 ≈ 0.5444 before, a change of about 0.556 points, so the text
                // becomes "60% (+ 0.556%)" with the locale's decimal separator.
                winPerc = new BigDecimal((winPercNow - winPercOld) * 100).setScale(3, RoundingMode.HALF_EVEN).doubleValue();

                NumberFormat nf = NumberFormat.getInstance();

                if (winPerc > 0) {
                    item.winDelta = nf.format(Math.round(100d * item.winDeltaInt / item.battlesDeltaInt)) + "%";
                    item.winDelta += " (+ " + nf.format(Math.abs(winPerc)) + "%)";

                    item.victDeltaColorId = R.color.battleDeltaPlus;
                } else if (winPerc < 0) {
                    item.winDelta = nf.format(Math.round(100d * item.winDeltaInt / item.battlesDeltaInt)) + "%";
                    item.winDelta += " (- " + nf.format(Math.abs(winPerc)) + "%)";

                    item.victDeltaColorId = R.color.battleDeltaMinus;
                } else {
                    item.winDelta = nf.format(Math.round(100d * item.winDeltaInt / item.battlesDeltaInt)) + "%";
                    item.winDelta += " (—)";

                    item.victDeltaColorId = R.color.battleDeltaNeitral;
                }
            }

            // Every header starts expanded; getGroupView compares this with the list's actual
            // state to decide whether to animate the arrow.
            item.isGroupExpanded = true;
            result.add(item);
        }

        return result;
    }


    /**
     * Returns the ListItem at childPosition inside the sublist for groupPosition.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList item = (ArrayList) groups.get(groupPosition);
        return item.get(childPosition);
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * A null argument is refused and the Resources already held stay in use.
     */
    public void setResources(final Resources resources) {
        if (resources != null) {
            this.resources = resources;
        } else {
            D.w(this, "Resources is null;");
        }
    }

    /**
     * Binds one tank row, reusing view when one is given. The large value slot shows the metric
     * the list is sorted by, and the four extended rows show the remaining stats, so that metric
     * is never repeated below.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        View localView = view;

        if (localView == null) {
            localView = inflater.inflate(R.layout.vehicles_expandable_child_row, parent, false);
        }

        View divider = localView.findViewById(R.id.vehicle_expandable_list_group_border_top);

        // Set both ways because a reused row may carry the other visibility from its last
        // position.
        if (childPosition == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        ArrayList groupList = groups;
        ArrayList arrayList = (ArrayList) groupList.get(groupPosition);
        ArrayList personList = arrayList;
        VehicleExpandableAdapter.ListItem person = null;
        person = (VehicleExpandableAdapter.ListItem) personList.get(childPosition);

        TextView battlesCount = (TextView) localView.findViewById(R.id.vehicle_expandable_statistics_battle_count_value);
        TextView battlesDelta = (TextView) localView.findViewById(R.id.vehicle_expandable_statistics_battle_delta);
        TextView winPerc = (TextView) localView.findViewById(R.id.vehicle_expandable_statistics_win_percentage_value);
        TextView winDelta = (TextView) localView.findViewById(R.id.vehicle_expandable_statistics_win_delta);
        TextView tankLevel = (TextView) localView.findViewById(R.id.vehicle_expandable_list_level);
        ImageView tankFlag = (ImageView) localView.findViewById(R.id.vehicle_expandable_list_flag);
        ImageView image = (ImageView) localView.findViewById(R.id.vehicle_expandable_list_logo);
        TextView name = (TextView) localView.findViewById(R.id.vehicle_expandable_list_name);
        ImageView typeIcon = (ImageView) localView.findViewById(R.id.image_tank_type);

        imageDownloader.download(person.tankIconUrl, image);

        // Levels outside 1 to 10 make toRoman return null.
        tankLevel.setText(toRoman(person.level));
        tankLevel.setTypeface(dataProvider.getTypeface(context, 1));

        // A flagId of 0 leaves the flag image as it is.
        if (person.flagId != 0) {
            tankFlag.setImageDrawable(resources.getDrawable(person.flagId));
        }

        HashMap rs = ResourcesManager.getResorcesForVehicleType(person.tankType);
        int tankTypeId = (Integer) rs.get("vehicle_type_icon");
        typeIcon.setImageDrawable(resources.getDrawable(tankTypeId));

        name.setText(person.tankLocalName);
        name.setTypeface(dataProvider.getTypeface(context, 0));

        battlesCount.setText(person.battlesInt + "");
        battlesCount.setTypeface(dataProvider.getTypeface(context, 1));
        winPerc.setTypeface(dataProvider.getTypeface(context, 1));

        // Without a checkpoint both delta views are hidden instead of being filled.
        if (hasDelta) {
            battlesDelta.setText(person.battleDelta);
            battlesDelta.setTypeface(dataProvider.getTypeface(context, 1));
            battlesDelta.setTextColor(context.getResources().getColor(person.batleDeltaColorId));
            {
                winDelta.setTypeface(dataProvider.getTypeface(context, 1));
            }
        } else {
            battlesDelta.setVisibility(View.GONE);
            winDelta.setVisibility(View.GONE);
        }

        View extendedView = localView.findViewById(R.id.vehicle_expandable_list_extended_view);
        VehicleExpandableAdapter.SortingOption sortOption = sortingOption;

        View element1 = extendedView.findViewById(R.id.vehicle_expandable_extended_row_1);
        View element2 = extendedView.findViewById(R.id.vehicle_expandable_extended_row_2);
        View element3 = extendedView.findViewById(R.id.vehicle_expandable_extended_row_3);
        View element4 = extendedView.findViewById(R.id.vehicle_expandable_extended_row_4);

        NumberFormat nf = NumberFormat.getInstance();

        // TYPE, NATION, BATTLES, WIN_PERC and LEVEL all show the win rate in the main slot, with
        // the four count stats below.
        switch (sortOption) {
            case TYPE:
            case NATION:
            case BATTLES:
            case WIN_PERC:
            case LEVEL:
                winPerc.setText(nf.format(person.winPerc) + "%");

                if (hasDelta) {
                    winDelta.setText(person.winDelta);
                    winDelta.setTextColor(context.getResources().getColor(person.victDeltaColorId));
                }

                // formatDelta and deltaColorId give "+n" in the plus colour only for a positive
                // change; zero or a negative change shows a dash in the neutral colour.
                bindStatRow(element1, R.string.global_frags_complete, nf.format(person.fragsInt), formatDelta(person.fragsDeltaInt, nf), deltaColorId(person.fragsDeltaInt));
                bindStatRow(element2, R.string.global_spotted_complete, nf.format(person.spottedInt), formatDelta(person.spottedDeltaInt, nf), deltaColorId(person.spottedDeltaInt));
                bindStatRow(element3, R.string.global_damage_complete, nf.format(person.damageInt), formatDelta((int) person.damageDeltaInt, nf), deltaColorId((int) person.damageDeltaInt));
                bindStatRow(element4, R.string.global_survived_complete, nf.format(person.survivedInt), formatDelta(person.survivedDeltaInt, nf), deltaColorId(person.survivedDeltaInt));
                break;

            case FRAGS:
                winPerc.setText(nf.format(person.fragsInt));

                if (hasDelta) {
                    // For a count metric the delta view shows "+ n" when it is positive, otherwise
                    // "-" in the neutral colour.
                    if (person.fragsDeltaInt > 0) {
                        winDelta.setTextColor(context.getResources().getColor(R.color.battleDeltaPlus));
                        winDelta.setText("+ " + nf.format(person.fragsDeltaInt));
                    } else {
                        winDelta.setTextColor(context.getResources().getColor(R.color.battleDeltaNeitral));
                        winDelta.setText("-");
                    }
                }

                // The full win delta text is passed, and bindStatRow keeps it only up to the first
                // percent sign, so "60% (+ 1%)" shows as "60%".
                bindStatRow(element1, R.string.global_win_perc_complete, nf.format(person.winPerc) + "%", person.winDelta, person.victDeltaColorId);
                bindStatRow(element2, R.string.global_spotted_complete, nf.format(person.spottedInt), formatDelta(person.spottedDeltaInt, nf), deltaColorId(person.spottedDeltaInt));
                bindStatRow(element3, R.string.global_damage_complete, nf.format(person.damageInt), formatDelta((int) person.damageDeltaInt, nf), deltaColorId((int) person.damageDeltaInt));
                bindStatRow(element4, R.string.global_survived_complete, nf.format(person.survivedInt), formatDelta(person.survivedDeltaInt, nf), deltaColorId(person.survivedDeltaInt));
                break;

            case DAMAGE:
                winPerc.setText(nf.format(person.damageInt));

                if (hasDelta) {
                    if (person.damageDeltaInt > 0) {
                        winDelta.setTextColor(context.getResources().getColor(R.color.battleDeltaPlus));
                        winDelta.setText("+ " + nf.format(person.damageDeltaInt));
                    } else {
                        winDelta.setTextColor(context.getResources().getColor(R.color.battleDeltaNeitral));
                        winDelta.setText("-");
                    }
                }

                bindStatRow(element1, R.string.global_win_perc_complete, nf.format(person.winPerc) + "%", person.winDelta, person.victDeltaColorId);
                bindStatRow(element2, R.string.global_spotted_complete, nf.format(person.spottedInt), formatDelta(person.spottedDeltaInt, nf), deltaColorId(person.spottedDeltaInt));
                bindStatRow(element3, R.string.global_frags_complete, nf.format(person.fragsInt), formatDelta(person.fragsDeltaInt, nf), deltaColorId(person.fragsDeltaInt));
                bindStatRow(element4, R.string.global_survived_complete, nf.format(person.survivedInt), formatDelta(person.survivedDeltaInt, nf), deltaColorId(person.survivedDeltaInt));
                break;

            case SPOTTED:
                winPerc.setText(nf.format(person.spottedInt));

                if (hasDelta) {
                    if (person.spottedDeltaInt > 0) {
                        winDelta.setTextColor(context.getResources().getColor(R.color.battleDeltaPlus));
                        winDelta.setText("+ " + nf.format(person.spottedDeltaInt));
                    } else {
                        winDelta.setTextColor(context.getResources().getColor(R.color.battleDeltaNeitral));
                        winDelta.setText("-");
                    }
                }

                bindStatRow(element1, R.string.global_win_perc_complete, nf.format(person.winPerc) + "%", person.winDelta, person.victDeltaColorId);
                bindStatRow(element2, R.string.global_damage_complete, nf.format(person.damageInt), formatDelta((int) person.damageDeltaInt, nf), deltaColorId((int) person.damageDeltaInt));
                bindStatRow(element3, R.string.global_frags_complete, nf.format(person.fragsInt), formatDelta(person.fragsDeltaInt, nf), deltaColorId(person.fragsDeltaInt));
                bindStatRow(element4, R.string.global_survived_complete, nf.format(person.survivedInt), formatDelta(person.survivedDeltaInt, nf), deltaColorId(person.survivedDeltaInt));
                break;

            case SURVIVED:
                winPerc.setText(nf.format(person.survivedInt));

                if (hasDelta) {
                    if (person.survivedDeltaInt > 0) {
                        winDelta.setTextColor(context.getResources().getColor(R.color.battleDeltaPlus));
                        winDelta.setText("+ " + nf.format(person.survivedDeltaInt));
                    } else {
                        winDelta.setTextColor(context.getResources().getColor(R.color.battleDeltaNeitral));
                        winDelta.setText("-");
                    }
                }

                bindStatRow(element1, R.string.global_win_perc_complete, nf.format(person.winPerc) + "%", person.winDelta, person.victDeltaColorId);
                bindStatRow(element2, R.string.global_damage_complete, nf.format(person.damageInt), formatDelta((int) person.damageDeltaInt, nf), deltaColorId((int) person.damageDeltaInt));
                bindStatRow(element3, R.string.global_frags_complete, nf.format(person.fragsInt), formatDelta(person.fragsDeltaInt, nf), deltaColorId(person.fragsDeltaInt));
                bindStatRow(element4, R.string.global_spotted_complete, nf.format(person.spottedInt), formatDelta(person.spottedDeltaInt, nf), deltaColorId(person.spottedDeltaInt));
                break;
        }

        // Extended state is keyed by tank name, so it follows the tank through re-sorts and view
        // reuse.
        if (isTankShouldHaveExtendedView(person.tankName)) {
            extendedView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            extendedView.setLayoutParams(layoutParams);
        } else {
            extendedView.setVisibility(View.GONE);
        }

        // Clears any animation left on the block, since the row view may have come from another
        // position.
        extendedView.clearAnimation();

        return localView;
    }

    /**
     * Positive values get a plus sign, for example 3 becomes "+3"; zero and negative values become
     * a dash.
     */
    private static String formatDelta(int delta, NumberFormat nf) {
        return delta > 0 ? "+" + nf.format(delta) : "—";
    }

    private static int deltaColorId(int delta) {
        return delta > 0 ? R.color.battleDeltaPlus : R.color.battleDeltaNeitral;
    }

    /**
     * Fills one extended row with a title taken from a string resource plus a colon, the value
     * text and the delta text. Anything after the first "%" in delta is dropped, as in "60% (+
     * 1%)" becoming "60%"; a delta without a percent sign is used whole. A failure while setting
     * the views is printed and can leave the row partly filled.
     */
    private void bindStatRow(View v, int titleResId, String value, String delta, int colorId) {
        if (delta != null && delta.contains("%")) {
            delta = delta.substring(0, delta.indexOf("%") + 1);
        }

        TextView title = (TextView) v.findViewById(R.id.vehicle_expandable_extended_title);
        TextView valueView = (TextView) v.findViewById(R.id.vehicle_expandable_extended_value);
        TextView deltaView = (TextView) v.findViewById(R.id.vehicle_expandable_extended_delta);

        if (!hasDelta) {
            deltaView.setVisibility(View.GONE);
        }

        Typeface regular = dataProvider.getTypeface(context, 0);
        Typeface bold = dataProvider.getTypeface(context, 1);

        try {
            title.setTypeface(regular);
            valueView.setTypeface(bold);
            deltaView.setTypeface(bold);

            title.setText(context.getResources().getString(titleResId) + ":");
            valueView.setText(value);
            deltaView.setText(delta);
            deltaView.setTextColor(context.getResources().getColor(colorId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the indicator image with the arrow drawable turned 90 degrees, decoding and
     * rotating a new bitmap on each call; it returns early for a null view or a view with no
     * indicator.
     */
    public void rotateIndicator(View v) {
        if (v == null) {
            return;
        }

        ImageView indicator = (ImageView) v.findViewById(R.id.indicator);

        if (indicator == null) {
            return;
        }

        Matrix matrix = new Matrix();

        Bitmap imageArrow = BitmapFactory.decodeResource(resources, R.drawable.list_item_arrow);

        float degrees = 90;
        matrix.postRotate(degrees);

        Bitmap rotatedBitmap = Bitmap.createBitmap(imageArrow, 0, 0, imageArrow.getWidth(),
                imageArrow.getHeight(), matrix, true);

        indicator.setImageBitmap(rotatedBitmap);
    }

    /**
     * Size of the sublist at groupPosition; a position past the end of groups throws
     * IndexOutOfBoundsException.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList dataList;
        ArrayList listData;
        int result;
        dataList = groups;

        ArrayList arrayList = (ArrayList) dataList.get(groupPosition);
        listData = arrayList;
        result = listData.size();

        return result;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }


    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Reads the expanded state last stored for this header, first by buildGroupItems and then by
     * getGroupView.
     */
    public boolean isGroupExpanded(int groupPosition) {
        return ((VehicleExpandableAdapter.ListItem) headerItems.get(groupPosition)).isGroupExpanded;
    }


    /**
     * For TYPE and NATION it binds a real header from headerItems. For every other option there is
     * one group: the header is replaced by an empty ImageView after the list is told to expand
     * that group, so the tanks appear as a flat list.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View localView = null;
        boolean isExpandableListView = parent instanceof ExpandableListView;

        switch (sortingOption) {
            case TYPE:
            case NATION:
                localView = convertView;

                // Inflate a fresh row when there is no view to reuse or it is the ImageView placeholder
                if (localView == null || localView instanceof ImageView) {
                    localView = inflater.inflate(R.layout.vehicles_expandable_group_row, parent, false);
                }

                VehicleExpandableAdapter.ListItem groupItem = (VehicleExpandableAdapter.ListItem) headerItems.get(groupPosition);
                ImageView indicator = (ImageView) localView.findViewById(R.id.indicator);
                indicator.setImageDrawable(resources.getDrawable(R.drawable.list_item_arrow));

                // The arrow is animated only when the state differs from the last bind of this
                // header; otherwise it gets the resting image, and an expanded group uses the
                // down-arrow bitmap from DataProvider when one is available.
                if (groupItem.isGroupExpanded != isExpanded) {
                    Animation animation = (isExpanded) ? AnimationUtils.loadAnimation(context, R.anim.vehicle_arrow_rotate_90) :
                            AnimationUtils.loadAnimation(context, R.anim.vehicle_arrow_rotate_0);
                    indicator.startAnimation(animation);
                } else {
                    if (!isExpanded) {
                        indicator.clearAnimation();
                    } else {
                        indicator.clearAnimation();
                        Bitmap bitmap = DataProvider.getInstance().getGroupIndicatorArrowDown(context);

                        if (bitmap != null) {
                            indicator.setImageBitmap(bitmap);
                        }
                    }
                }

                ((VehicleExpandableAdapter.ListItem) headerItems.get(groupPosition)).isGroupExpanded = isExpanded;

                // Nation headers show the flag from headerIconResID; type headers hide it and show
                // the same id in the type icon instead.
                ImageView nationFlag = (ImageView) localView.findViewById(R.id.vehicles_expandable_group_row_flag);

                if (sortingOption == VehicleExpandableAdapter.SortingOption.NATION) {
                    nationFlag.setVisibility(View.VISIBLE);
                    nationFlag.setImageDrawable(resources.getDrawable(groupItem.headerIconResID));
                } else {
                    nationFlag.setVisibility(View.GONE);
                }

                TextView groupBattlesCount = (TextView) localView.findViewById(R.id.vehicle_expandable_statistics_battle_count_value);
                TextView groupWinPerc = (TextView) localView.findViewById(R.id.vehicle_expandable_statistics_win_percentage_value);
                ImageView typeIcon = (ImageView) localView.findViewById(R.id.vehicle_expandable_list_logo);
                TextView typeTitle = (TextView) localView.findViewById(R.id.vehicle_expandable_list_name);
                TextView battlesDelta = (TextView) localView.findViewById(R.id.vehicle_expandable_statistics_battle_delta);
                TextView winDeltaView = (TextView) localView.findViewById(R.id.vehicle_expandable_statistics_win_delta);

                if (groupItem.headerIconResID != 0 && sortingOption != VehicleExpandableAdapter.SortingOption.NATION) {
                    typeIcon.setImageDrawable(resources.getDrawable(groupItem.headerIconResID));
                    typeIcon.setVisibility(View.VISIBLE);
                } else {
                    typeIcon.setVisibility(View.GONE);
                }

                // A title id of 0 means no title was found, and the existing text is kept.
                if (groupItem.headerTitleResID != 0) {
                    typeTitle.setText(groupItem.headerTitleResID);
                }

                typeTitle.setTypeface(dataProvider.getTypeface(context, 1));
                groupBattlesCount.setText(groupItem.battlesInt + "");
                groupBattlesCount.setTypeface(dataProvider.getTypeface(context, 1));
                // winPerc is joined as a raw double, so 52.63 shows as "52.63%" without locale
                // formatting.
                groupWinPerc.setText(groupItem.winPerc + "%");
                groupWinPerc.setTypeface(dataProvider.getTypeface(context, 1));

                if (hasDelta) {
                    battlesDelta.setText(groupItem.battleDelta);
                    battlesDelta.setTypeface(dataProvider.getTypeface(context, 1));
                    battlesDelta.setTextColor(context.getResources().getColor(groupItem.batleDeltaColorId));
                    winDeltaView.setText(groupItem.winDelta);
                    winDeltaView.setTypeface(dataProvider.getTypeface(context, 1));
                    winDeltaView.setTextColor(context.getResources().getColor(groupItem.victDeltaColorId));
                } else {
                    winDeltaView.setVisibility(View.GONE);
                    battlesDelta.setVisibility(View.GONE);
                }
                break;
            default: {
                // Outside an ExpandableListView nothing can be expanded, so the stored state is
                // only marked as expanded and null is returned as the view.
                if (isExpandableListView) {
                    ExpandableListView view = (ExpandableListView) parent;
                    view.expandGroup(groupPosition);
                    localView = new ImageView(context);
                } else {
                    ((VehicleExpandableAdapter.ListItem) headerItems.get(groupPosition)).isGroupExpanded = true;
                    localView = null;
                }
            }
            break;
        }

        return localView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * True when the tank's row should show the extended stat block.
     */
    public boolean isTankShouldHaveExtendedView(String name) {
        return extendedTankNames.contains(name);
    }


    /**
     * Adds or removes the name; adding a name twice or removing one that is absent changes
     * nothing, as with any Set.
     */
    public void tankShouldHaveExtendedView(String name, boolean flag) {
        if (flag) {
            extendedTankNames.add(name);
        } else {
            extendedTankNames.remove(name);
        }
    }

    /**
     * Maps 1 to 10 to Roman numerals by index, for example 4 to "IV"; any other number goes past
     * the array bounds, the exception is caught, and null is returned.
     */
    private static String toRoman(int number) {
        String result = null;

        try {
            String[] numbers = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
            result = numbers[number - 1];
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    /**
     * Plain holder used both for a tank row and, with summed counts, for a group header; header
     * fields such as headerIconResID and headerTitleResID stay at their defaults on tank rows.
     */
    public static class ListItem {

        /**
         * The owning adapter, passed in because this nested class is static.
         */
        final VehicleExpandableAdapter adapter;

        public ListItem(VehicleExpandableAdapter expandableadapter) {
            super();
            adapter = expandableadapter;
            isGroupExpanded = false;
        }

        /**
         * Ready-to-show delta text; stays null on tank rows when there is no checkpoint.
         */
        public String winDelta;
        public String battleDelta;
        public String tankName;
        public int battlesInt;
        public int battlesDeltaInt;
        public int winInt;
        public int winDeltaInt;
        public double winPerc;
        public int flagId;
        public String tankIconUrl;
        public String tankLocalName;
        public int level;
        public VehicleData.VehicleType tankType;
        public int fragsInt;
        public int spottedInt;
        public long damageInt;
        public int survivedInt;
        public VehicleData.VehicleNation tankNation;
        public boolean isGroupExpanded;
        /**
         * Colour resource ids for the battle delta and win delta text.
         */
        public int batleDeltaColorId;
        public int victDeltaColorId;
        public int fragsDeltaInt;
        public int spottedDeltaInt;
        public long damageDeltaInt;
        public int survivedDeltaInt;
        public int headerIconResID;
        public int headerTitleResID;
    }

    /**
     * TYPE and NATION split the tanks into headed groups; the other options keep one headerless
     * group and differ only in their comparator and in which metric fills a row's main value slot.
     */
    public enum SortingOption {
        TYPE,
        NATION,
        BATTLES,
        WIN_PERC,
        LEVEL,
        FRAGS,
        DAMAGE,
        SPOTTED,
        SURVIVED
    }
}
