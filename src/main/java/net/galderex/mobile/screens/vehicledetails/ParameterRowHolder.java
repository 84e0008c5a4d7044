/*
 * Holds the views and display state for one parameter row. Each constructor sets only the
 * parameter, the container, and either the highlight flag or a label. The view fields stay null
 * for the caller to fill in.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.galderex.mobile.screens.encyclopedia.VehicleParameter;
import net.galderex.mobile.uicomponents.AnimateProgressIndicator;

/**
 * Хранит ссылки на вью для одной строки параметра.
 */
final class ParameterRowHolder {
    VehicleParameter parameter;
    ViewGroup container;

    AnimateProgressIndicator progressIndicator;
    TextView titleView;
    TextView valueView;
    String label;
    TextView deltaView;
    ImageView iconView;
    boolean highlighted;

    /**
     * The highlight flag is taken from the argument, and label stays null.
     */
    ParameterRowHolder(VehicleParameter parameter, ViewGroup container, boolean hgh) {
        this.parameter = parameter;
        this.container = container;
        highlighted = hgh;
    }

    /**
     * A row built with a string is never highlighted, and the string is kept as its label.
     */
    ParameterRowHolder(VehicleParameter parameter, ViewGroup container, String delta) {
        this.parameter = parameter;
        this.container = container;
        highlighted = false;
        label = delta;
    }
}
