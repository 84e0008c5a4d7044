/*
 * Base cell holder that passes its item view up to the celladapter Cell and then binds its
 * annotated view fields to that view with ButterKnife.
 */
package net.galderex.mobile.uicomponents;

import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseCellViewHolder<ITEM, LISTENER extends io.meldavo.celladapter.CellHolder<ITEM>>
    extends io.meldavo.celladapter.Cell<ITEM, LISTENER> {

    public BaseCellViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
