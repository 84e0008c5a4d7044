/*
 * ORMLite maps this class to WIDGET_CHART_VALUE, one data point per vehicle, value type and date.
 * Value and battles are boxed so null can mark a day with no data, which is how WidgetChartManager
 * tells real points from empty ones.
 */
package net.galderex.mobile.widget.chart;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/***
 * Значение в хранилище
 */
@DatabaseTable(tableName = "WIDGET_CHART_VALUE")
public class WidgetChartValue {
    @DatabaseField(generatedId = true, columnName = "ID")
    private long mId;

    /**
     * Milliseconds since the epoch; stub points get Date.getTime().
     */
    @DatabaseField(columnName = "DATE")
    private long mDate;

    /**
     * ENUM_INTEGER stores the enum ordinal, so reordering GraphicValueType constants changes how
     * stored rows are read.
     */
    @DatabaseField(columnName = "TYPE", dataType = DataType.ENUM_INTEGER)
    private GraphicValueType mType;

    @DatabaseField(columnName = "VALUE")
    private Float mValue;

    @DatabaseField(columnName = "BATTLES")
    private Integer mBattles;

    @DatabaseField(columnName = "VEHICLE_ID")
    private Long mVehicleId;

    public WidgetChartValue() {
    }

    /**
     * Builds a point with only a date; all other fields stay null or zero.
     */
    public WidgetChartValue(long date) {
        this.mDate = date;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        this.mDate = date;
    }

    public GraphicValueType getType() {
        return mType;
    }

    public void setType(GraphicValueType type) {
        this.mType = type;
    }

    public Float getValue() {
        return mValue;
    }

    public void setValue(Float value) {
        this.mValue = value;
    }

    public Integer getBattles() {
        return mBattles;
    }

    public void setBattles(Integer battles) {
        this.mBattles = battles;
    }

    public Long getVehicleId() {
        return mVehicleId;
    }

    public void setVehicleId(long vehicleId) {
        this.mVehicleId = vehicleId;
    }
}
