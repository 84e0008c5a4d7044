/*
 * Keeps one shared set of per-vehicle chart data and turns it into widget bitmaps, titles and info
 * text for whichever vehicle is selected. Data flows in through setData as nested holders: vehicle
 * id maps to a VehicleValueHolder, which maps a GraphicValueType to a TypeValueHolder, which maps
 * an integer day index to a WidgetChartValue. The selected vehicle id is read lazily from
 * preferences, written back on every change, and reset to ALL_VEHICLES_ID whenever it is not among
 * the loaded vehicles. draw and getProgress dereference getValues() without a null check, so
 * setData must run before them.
 */
package net.galderex.mobile.widget.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.util.CollectionUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.RomanNumerals;

import ru.fennevex.mobile.R;

public class WidgetChartManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so that no thread can see
     * a reference to a partly constructed instance.
     */
    private static volatile WidgetChartManager mInstance;
    /**
     * Id 0 stands for the aggregated selection; getTitle and getInfo compare against the literal 0
     * rather than this constant.
     */
    public static final long ALL_VEHICLES_ID = 0;

    /**
     * Number of days shown on the chart; getDates yields one date more than this because today is
     * included.
     */
    private static final int WIDGET_DAYS_NUMBER = 14;
    private static final String INFO_DELIMITER = " / ";
    /**
     * Прямоугольники диаграммы рисуются через один
     */
    private static final int DRAWABLE_STEP = 2;

    /**
     * Null before setData and after clear; isDataLoaded relies on that null.
     */
    private Map<Long, VehicleValueHolder> mValues;
    /**
     * Boxed so that null means the id has not yet been read from preferences.
     */
    private Long mCurrentVehicleId;
    private long mUpdateTimestamp;

    private WidgetChartManager() {
    }

    public static WidgetChartManager getInstance() {
        if (mInstance == null) {
            synchronized (WidgetChartManager.class) {
                if (mInstance == null) {
                    mInstance = new WidgetChartManager();
                }
            }
        }
        return mInstance;
    }

    public synchronized void clear() {
        mValues = null;
    }

    public boolean isDataLoaded() {
        return getValues() != null;
    }

    /**
     * The map is kept by reference, not copied, and is pruned in place. Every holder must contain
     * a VICTORIES_PERC series or the pruning step fails. Infos whose vehicle id was pruned or
     * never present are ignored.
     */
    public synchronized void setData(Map<Long, VehicleValueHolder> values,
            List<WidgetChartValueEncInfo> vehicleInfos, long updateTimestamp) {
        mValues = values;
        this.mUpdateTimestamp = updateTimestamp;
        removeVehiclesWithOnlyFirstValue();
        for (WidgetChartValueEncInfo vehicleInfo : vehicleInfos) {
            if (mValues.get(vehicleInfo.getVehicleId()) != null) {
                mValues.get(vehicleInfo.getVehicleId()).setVehicleInfo(vehicleInfo);
            }
        }
    }

    /**
     * Убираем технику, у которой есть лишь первое значение (с ключом 0)
     */
    private void removeVehiclesWithOnlyFirstValue() {
        // Ids are collected first and removed after the loop, because removing keys while
        // iterating the key set would break the iteration.
        List<Long> vehicleIdsToRemove = new ArrayList<Long>();
        for (Long vehicleId : mValues.keySet()) {
            TypeValueHolder typeValueHolder = mValues.get(vehicleId).get(GraphicValueType.VICTORIES_PERC);
            boolean isOnlyFirstZeroValue = true;

            for (Integer key : typeValueHolder.keySet()) {
                WidgetChartValue value = typeValueHolder.get(key);
                // Example: keys {0, 3} with a non-null value at 3 keeps the vehicle; keys {0}, or
                // {0, 3} with a null value at 3, mark it for removal.
                if (key != 0 && value.getValue() != null) {
                    isOnlyFirstZeroValue = false;
                }
            }

            if (isOnlyFirstZeroValue) {
                vehicleIdsToRemove.add(vehicleId);
            }
        }

        for (Long vehicleIdsToRemoveItem : vehicleIdsToRemove) {
            mValues.remove(vehicleIdsToRemoveItem);
        }
    }

    /**
     * Returns null when the selected vehicle has no holder or no series of the requested type.
     */
    public Bitmap draw(Context context, GraphicValueType type, WidgetChart.WidgetChartType chartType, int width,
            int height) {
        VehicleValueHolder vehicleValueHolder = getValues().get(getCurrentVehicleId());

        if (vehicleValueHolder == null || vehicleValueHolder.get(type) == null) {
            return null;
        }

        // The chart receives the holder's live internal map, not a copy.
        WidgetChart chart = new WidgetChart(chartType, width, height,
                WIDGET_DAYS_NUMBER, vehicleValueHolder.get(type).getInternalMap(), getUpdateTimestampStr(context));
        chart.setDrawableStep(DRAWABLE_STEP);
        return chart.createChartBitmap(context);
    }

    /**
     * Produces the last-updated string, a space, then mUpdateTimestamp formatted as a numeric date
     * with time.
     */
    private String getUpdateTimestampStr(Context context) {
        return context.getResources().getString(R.string.last_updated) + " " +
                DateUtils.formatDateTime(context, mUpdateTimestamp, DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_NUMERIC_DATE);
    }

    /**
     * For a non-zero id the vehicle info must have been attached in setData; getCurrentVehicleId
     * guarantees only that the id is a key in the map.
     */
    public String getTitle(Context context) {
        final long vehicleId = getCurrentVehicleId();
        if (vehicleId == 0) {
            return context.getResources().getString(R.string.all_vehicles);
        }
        return getValues().get(vehicleId).getVehicleInfo().getLocalizedName();
    }

    /**
     * Returns 0 when the selected id has no holder in the loaded data.
     */
    public int getProgress(Context context) {
        long vehicleId = getCurrentVehicleId();
        if (getValues().get(vehicleId) != null) {
            return getValues().get(getCurrentVehicleId()).calculateBattlesProgress();
        } else {
            return 0;
        }
    }

    /**
     * Null for the all-vehicles selection; otherwise the class label and Roman tier, e.g. tier 8
     * gives "<class> / VIII".
     */
    public String getInfo(Context context) {
        long vehicleId = getCurrentVehicleId();
        if (vehicleId == 0) {
            return null;
        }

        WidgetChartValueEncInfo encInfo = getValues().get(vehicleId).getVehicleInfo();
        return context.getResources().getString(ResourceMapper.getClassStringRes(encInfo.getVehicleClass())) +
                INFO_DELIMITER + RomanNumerals.toRoman(encInfo.getTier());
    }

    /**
     * The stored id is checked again on every call, not only on first load. If this runs before
     * setData, a saved non-zero id is replaced by 0 in preferences as well.
     */
    public long getCurrentVehicleId() {
        if (mCurrentVehicleId == null) {
            mCurrentVehicleId = Prefs.loadLong(AssistantApp.getContext(), "KEY_CURRENT_WIDGET_VEHICLE_ID",
                    ALL_VEHICLES_ID);
        }

        // Сохранённой машины нет в загруженных данных — возвращаемся ко всей технике.
        if (mCurrentVehicleId != ALL_VEHICLES_ID
                && (!isDataLoaded() || !getValues().containsKey(mCurrentVehicleId))) {
            // Persists the reset, so the previous selection is not restored after a restart.
            setCurrentVehicleId(0);
        }

        return mCurrentVehicleId;
    }

    /**
     * Updates the cached field and preferences together, so the next lazy load in
     * getCurrentVehicleId reads the same id.
     */
    private void setCurrentVehicleId(long currentVehicleId) {
        mCurrentVehicleId = currentVehicleId;
        Prefs.saveLong(AssistantApp.getContext(), "KEY_CURRENT_WIDGET_VEHICLE_ID", currentVehicleId);
    }

    /**
     * An unknown id, or any id while no data is loaded, selects all vehicles instead.
     */
    public void changeVehicleId(long vehicleId) {
        Map<Long, VehicleValueHolder> values = getValues();
        if (values != null && values.containsKey(vehicleId)) {
            setCurrentVehicleId(vehicleId);
        } else {
            setCurrentVehicleId(0);
        }
    }

    /**
     * Steps through the sorted ids with wrap-around, e.g. ids [5, 12, 30]: next from 30 gives 5,
     * previous from 5 gives 30. Does nothing when fewer than two vehicles are loaded.
     */
    public void changeVehicleId(boolean isNext) {
        Map<Long, VehicleValueHolder> values = getValues();
        List<Long> vehicleIds = null;
        if (values != null) {
            vehicleIds = new ArrayList<Long>(values.keySet());
        }

        if (vehicleIds == null || vehicleIds.isEmpty() || vehicleIds.size() == 1) {
            return;
        }
        // Sorting gives a stable order regardless of the map's iteration order.
        Collections.sort(vehicleIds);

        int currentVehicleIndex = CollectionUtils.indexOf(vehicleIds, getCurrentVehicleId());
        setCurrentVehicleId(
                isNext ?
                        currentVehicleIndex == vehicleIds.size() - 1 ? vehicleIds.get(0) :
                                vehicleIds.get(currentVehicleIndex + 1)
                        :
                        currentVehicleIndex == 0 ? vehicleIds.get(vehicleIds.size() - 1) : vehicleIds
                                .get(currentVehicleIndex - 1));
    }

    /**
     * Dates are returned newest first, one per day, with minute, second and millisecond cleared.
     */
    public List<Date> getDates() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        List<Date> result = new ArrayList<Date>();
        // The inclusive bound yields WIDGET_DAYS_NUMBER + 1 dates, 15 with the current value.
        for (int x = 0; x <= WIDGET_DAYS_NUMBER; x++) {
            result.add(calendar.getTime());
            calendar.add(Calendar.DATE, -1);
        }
        return result;
    }

    public int getDaysNumber() {
        return WIDGET_DAYS_NUMBER;
    }

    /**
     * Maps index 14 to today, 13 to yesterday, down to 0 for 14 days ago, so index 0 is always the
     * oldest day; value and battles stay null.
     */
    public TypeValueHolder getTypeValueHolderStub() {
        TypeValueHolder typeStubHolder = new TypeValueHolder();
        int counter = WIDGET_DAYS_NUMBER;
        for (Date date : getDates()) {
            WidgetChartValue stubValue = new WidgetChartValue(date.getTime());
            typeStubHolder.put(counter, stubValue);
            counter--;
        }
        return typeStubHolder;
    }

    /**
     * Synchronized on the same monitor as setData and clear, so readers see the latest assigned
     * map.
     */
    public synchronized Map<Long, VehicleValueHolder> getValues() {
        return mValues;
    }

    /**
     * Series for one value type, keyed by day index; keySet, values and getInternalMap expose the
     * live backing map.
     */
    public static class TypeValueHolder {
        private Map<Integer, WidgetChartValue> mTypeValues;

        public TypeValueHolder() {
            mTypeValues = new HashMap<Integer, WidgetChartValue>();
        }

        public void put(Integer index, WidgetChartValue value) {
            mTypeValues.put(index, value);
        }

        public WidgetChartValue get(Integer index) {
            return mTypeValues.get(index);
        }

        public Set<Integer> keySet() {
            return mTypeValues.keySet();
        }

        public Collection<WidgetChartValue> values() {
            return mTypeValues.values();
        }

        public Map<Integer, WidgetChartValue> getInternalMap() {
            return mTypeValues;
        }
    }

    /**
     * All series of one vehicle, keyed by value type, plus the display info attached in setData.
     */
    public static class VehicleValueHolder {
        private Map<GraphicValueType, TypeValueHolder> mVehicleValues;
        private WidgetChartValueEncInfo mVehicleInfo;

        public VehicleValueHolder() {
            mVehicleValues = new HashMap<GraphicValueType, TypeValueHolder>();
        }

        public void put(GraphicValueType graphicValueType, TypeValueHolder value) {
            mVehicleValues.put(graphicValueType, value);
        }

        public TypeValueHolder get(GraphicValueType graphicValueType) {
            return mVehicleValues.get(graphicValueType);
        }

        public boolean containsKey(GraphicValueType graphicValueType) {
            return mVehicleValues.containsKey(graphicValueType);
        }

        public Collection<TypeValueHolder> values() {
            return mVehicleValues.values();
        }

        public void setVehicleInfo(WidgetChartValueEncInfo vehicleInfo) {
            this.mVehicleInfo = vehicleInfo;
        }

        public WidgetChartValueEncInfo getVehicleInfo() {
            return mVehicleInfo;
        }

        /**
         * Returns battles at the highest index with non-null battles minus battles at the lowest
         * such index, both from the VICTORIES_PERC series. Example: indexes 0 to 14, battles null
         * at 0 and 14, 100 at 1 and 130 at 13, gives 30. Every index visited must exist and at
         * least one entry must have battles, or the loops dereference null.
         */
        public int calculateBattlesProgress() {
            TypeValueHolder typeValueHolder = mVehicleValues.get(GraphicValueType.VICTORIES_PERC);

            ArrayList typeValueKeys = new ArrayList(typeValueHolder.keySet());
            int minIndex = (int) CollectionUtils.min(typeValueKeys);
            int maxIndex = (int) CollectionUtils.max(typeValueKeys);

            WidgetChartValue maxValue = null;
            // Walks down from the highest index until an entry with battles is found.
            do {
                maxValue = typeValueHolder.get(maxIndex);
                maxIndex--;
            } while (maxValue.getBattles() == null);

            WidgetChartValue minValue = null;
            // Walks up from the lowest index in the same way.
            do {
                minValue = typeValueHolder.get(minIndex);
                minIndex++;
            } while (minValue.getBattles() == null);

            int minBattles = minValue.getBattles() != null ? minValue.getBattles().intValue() : 0;

            return maxValue.getBattles().intValue() - minBattles;
        }
    }

}
