/*
 * ArrayAdapter that renders ContextMenuPopup's items as rows. It inflates menu_list_item with the
 * popup's inflater and caches the title view in a MenuItemViewHolder stored in the row tag. On
 * every bind it applies the popup's item height and shows the item's title and description.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.galderex.mobile.util.ViewUtils;
import ru.fennevex.mobile.R;

final class PopupMenuAdapter extends ArrayAdapter<MenuItem2> {

    final ContextMenuPopup menu;

    PopupMenuAdapter(ContextMenuPopup menu, Context context, List<MenuItem2> items) {
        // Resource id 0 is passed because getView is overridden and never uses ArrayAdapter's
        // default row inflation.
        super(context, 0, items);
        this.menu = menu;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MenuItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = menu.inflater.inflate(R.layout.menu_list_item, parent, false);
            viewHolder = new MenuItemViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            // The selectable background is set only when a row is first created; recycled rows
            // already have it.
            viewHolder.title.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(menu.context));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MenuItemViewHolder) convertView.getTag();
        }
        // Applied on each bind, so a change to itemHeight reaches recycled rows; null leaves the
        // inflated height.
        if (menu.itemHeight != null) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, menu.itemHeight));
        }
        MenuItem2 item = getItem(position);
        if (item != null) {
            viewHolder.title.setText(item.title);

            String description = item.description;
            // A null description leaves the content description untouched.
            if (description != null) {
                viewHolder.title.setContentDescription(description);
            }
        }
        return convertView;
    }

}
