/*
 * Shows one region in a selectable list: bindView sets the title from the region's name resource,
 * and a title tap first toggles this row in the selection manager, then reports the region to the
 * cell listener.
 */
package net.galderex.mobile.screens.nativelogin.login;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.meldavo.celladapter.select.SelectableCell;

import net.galderex.mobile.region.Region;

import ru.fennevex.mobile.R;

@io.meldavo.celladapter.CellLayout(R.layout.cell_select_region)

public class RegionCell extends SelectableCell<Region, io.meldavo.celladapter.CellHolder<Region>> {

    @BindView(R.id.title)
    TextView title;

    public RegionCell(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bindView() {
        title.setText(getItem().getClusterNameRes());
    }

    @Override
    public void setSelectionManager(io.meldavo.celladapter.select.manager.SelectionManager selectionManager) {
        // Kept so regionClicked can toggle this row by adapter position; it must be set before the
        // first tap.
        this.selectionManager = selectionManager;
    }

    @OnClick(R.id.title)
    void regionClicked() {
        selectionManager.toggleSelection(getAdapterPosition());
        getListener().onCellClicked(getItem());
    }
}
