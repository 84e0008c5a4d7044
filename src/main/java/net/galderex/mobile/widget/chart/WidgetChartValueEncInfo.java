/*
 * ORMLite maps this class to WIDGET_CHART_VALUE_ENC_INFO, holding per-vehicle display data.
 * WidgetChartManager attaches each row to the loaded vehicle with the same vehicle id, then uses
 * the name for the widget title and the class and tier for the info line. Equality and hashing use
 * only the vehicle id, so rows with different generated ids but the same vehicle compare equal.
 */
package net.galderex.mobile.widget.chart;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import wgn.api.wotobject.VehicleClass;

@DatabaseTable(tableName = "WIDGET_CHART_VALUE_ENC_INFO")
public class WidgetChartValueEncInfo {

    @DatabaseField(generatedId = true, columnName = "ID")
    private long mId;

    @DatabaseField(columnName = "VEHICLE_ID")
    private long mVehicleId;

    @DatabaseField(columnName = "LOCALIZED_NAME")
    private String mLocalizedName;

    /**
     * ENUM_INTEGER stores the ordinal, so the order of VehicleClass constants must stay fixed for
     * stored rows.
     */
    @DatabaseField(columnName = "CLASS", dataType = DataType.ENUM_INTEGER)
    private VehicleClass mVehicleClass;

    /**
     * Shown as Roman numerals by WidgetChartManager.getInfo.
     */
    @DatabaseField(columnName = "TIER")
    private int mTier;

    public WidgetChartValueEncInfo() {
    }

    public WidgetChartValueEncInfo(long vehicleId, String localizedName, VehicleClass vehicleClass, int tier) {
        this.mVehicleId = vehicleId;
        this.mLocalizedName = localizedName;
        this.mVehicleClass = vehicleClass;
        this.mTier = tier;
    }

    /**
     * Only the vehicle id is compared; generated id, name, class and tier are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof WidgetChartValueEncInfo) {
            WidgetChartValueEncInfo another = (WidgetChartValueEncInfo) o;
            if (this.mVehicleId == another.mVehicleId) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // The cast keeps the low 32 bits of the id, e.g. 4294967297 hashes to 1; equal ids still
        // give equal hashes, matching equals.
        return (int) mVehicleId;
    }

    public String getLocalizedName() {
        return mLocalizedName;
    }

    public void setLocalizedName(String localizedName) {
        this.mLocalizedName = localizedName;
    }

    public VehicleClass getVehicleClass() {
        return mVehicleClass;
    }

    public void setVehicleClass(VehicleClass vehicleClass) {
        this.mVehicleClass = vehicleClass;
    }

    public int getTier() {
        return mTier;
    }

    public void setTier(int tier) {
        this.mTier = tier;
    }

    public long getVehicleId() {
        return mVehicleId;
    }

    public void setVehicleId(long vehicleId) {
        this.mVehicleId = vehicleId;
    }
}
