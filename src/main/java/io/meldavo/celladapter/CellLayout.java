package io.meldavo.celladapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Layout resource that a {@link Cell} class is inflated from.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CellLayout {
    /**
     * Layout resource id, inflated into the RecyclerView parent without attaching.
     */
    int value();
}
