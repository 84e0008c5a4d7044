package net.galderex.mobile.uicomponents;

import java.util.ArrayList;
import java.util.List;

/**
 * The value ranges of an {@link IndicatorView} dial, in ascending order.
 */
public class PeriodsManager {
    public final List<Period> periods = new ArrayList<>();

    public PeriodsManager(List<Period> periods) {
        // A null list gives no periods; the given list is copied, not kept.
        if (periods != null) {
            this.periods.addAll(periods);
        }
    }
}
