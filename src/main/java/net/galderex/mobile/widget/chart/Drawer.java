/*
 * Collects chart components and paints them onto one canvas.
 */
package net.galderex.mobile.widget.chart;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.widget.chart.components.WidgetChartComponent;

public class Drawer {
    private List<WidgetChartComponent> mComponents;
    private Canvas mCanvas;

    public Drawer(Canvas canvas) {
        mComponents = new ArrayList<>();
        mCanvas = canvas;
    }

    public void addComponent(WidgetChartComponent component) {
        mComponents.add(component);
    }

    /**
     * Components draw in the order they were added, so later ones paint over earlier ones.
     */
    public void draw(){
        for (WidgetChartComponent c: mComponents) {
            c.draw(mCanvas);
        }
    }
}
