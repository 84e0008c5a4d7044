package net.galderex.mobile.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import net.galderex.mobile.widget.chart.GraphicValueType;
import net.galderex.mobile.widget.chart.WidgetChartValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widget chart store keeps its values across a restart (helper closed, opened anew). */
@RunWith(RobolectricTestRunner.class)
public class WidgetChartRepositoryTest {

    @Test
    public void chartValuesSurviveARestartAndDeleteByVehicle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WidgetChartValue first = new WidgetChartValue(1000L);
        first.setVehicleId(17L);
        first.setType(GraphicValueType.VICTORIES_PERC);
        first.setBattles(40);
        first.setValue(52.5F);
        WidgetChartValue second = new WidgetChartValue(2000L);
        second.setVehicleId(33L);
        second.setType(GraphicValueType.VICTORIES_PERC);
        second.setBattles(12);
        second.setValue(41.0F);
        WidgetChartRepository.saveChartValues(context, Arrays.asList(first, second));

        // Closing the helper and clearing its private static "instance" field makes the next call
        // open the database anew. The reads below then come from storage. Renaming that field
        // makes getDeclaredField throw.
        DatabaseHelper.getInstance(context).close();
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        // 1000L and 2000L are the keys given to the two constructors, and both values must come
        // back.
        List<WidgetChartValue> stored = WidgetChartRepository.getChartValuesByDates(context,
                new HashSet<>(Arrays.asList(1000L, 2000L)));
        assertEquals(2, stored.size());
        WidgetChartRepository.deleteChartValuesByVehicleIds(context, Collections.singletonList(33L));
        stored = WidgetChartRepository.getChartValuesByDates(context, new HashSet<>(Arrays.asList(1000L, 2000L)));
        assertEquals(1, stored.size());
        assertEquals(Long.valueOf(17L), stored.get(0).getVehicleId());
        // A float read back from storage is compared within 0.001.
        assertEquals(52.5F, stored.get(0).getValue(), 0.001F);
        assertEquals(Integer.valueOf(40), stored.get(0).getBattles());
    }
}
