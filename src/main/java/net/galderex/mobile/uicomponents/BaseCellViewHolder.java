package net.galderex.mobile.uicomponents;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Base view holder that binds annotated view fields to the item view on creation.
 */
public abstract class BaseCellViewHolder<ITEM, LISTENER extends io.meldavo.celladapter.v7.d_2<ITEM>>
    extends io.meldavo.celladapter.v7.a_2<ITEM, LISTENER> {

    public BaseCellViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
