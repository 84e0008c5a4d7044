/*
 * Stores link previews through the raw BaseDao, so values travel as Object and callers must cast
 * them. update2 saves a copy of the preview made by the builder, and findAll and deleteAll only
 * pass through to the base.
 */
package net.galderex.mobile.chat.db.dao;

import java.util.List;

import net.galderex.mobile.chat.db.DatabaseHelper;
import net.galderex.mobile.chat.db.contract.WTALinkPreview;

public final class LinkPreviewDao extends BaseDao {


    public LinkPreviewDao(DatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    @Override
    protected final Class entityClass() {
        return WTALinkPreview.class;
    }

    @Override
    public final Object update2(Object model) {
        // The argument must be a WTALinkPreview or the cast throws; the rebuilt copy, not the
        // argument, is written and returned.
        WTALinkPreview preview = (WTALinkPreview) model;
        return (WTALinkPreview) super.update2(WTALinkPreview.builder().from(preview).build());
    }

    @Override
    public final List findAll() {
        return super.findAll();
    }

    @Override
    public final void deleteAll(List models) {
        super.deleteAll(models);
    }
}
