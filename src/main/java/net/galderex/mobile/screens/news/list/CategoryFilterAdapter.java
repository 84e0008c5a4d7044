/*
 * Feeds the category filter dialog with a sorted list of categories headed by a synthetic "all
 * news" entry, with a checkbox on each row. Rows reuse a view holder, and each bind attaches a
 * CategoryCheckListener for that row's category. The listener changes state through
 * setCategoryChecked and reads categories and allCategoriesTitle directly.
 */
package net.galderex.mobile.screens.news.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.galderex.mobile.news.model.Category;
import net.galderex.mobile.customwidget.CustomTextView;

import ru.fennevex.mobile.R;

/**
 * Adapter for the category filter dialog.
 * This adapter has its own list of categories, with an "all news" entry at the top.
 */
public final class CategoryFilterAdapter extends BaseAdapter {
    /**
     * Localized "all news" label; the synthetic entry is recognized by comparing a category's name
     * to it.
     */
    final String allCategoriesTitle;
    List<Category> categories;
    private Context context;

    CategoryFilterAdapter(Context context, List<Category> preselectedCategories) {
        this.context = context;
        // Shallow copy: the list is new but holds the same Category objects, so checking a box
        // also changes those objects' enabled flags.
        this.categories = new ArrayList<>(preselectedCategories);

        allCategoriesTitle = context.getResources().getString(R.string.all_news);

        // The "all news" entry starts checked only if every given category is enabled; an empty
        // list leaves it checked.
        boolean allSelected = true;

        for (Category cat: preselectedCategories) {
            if (!cat.enabled) {
                allSelected = false;
                break;
            }
        }

        Category allCategory = new Category(allCategoriesTitle, allSelected);
        categories.add(0, allCategory);

        // Sorting puts "all news" first and orders the rest by case-sensitive name comparison,
        // e.g. "Zoo" before "art".
        Collections.sort(categories, (category1, category2)
                -> compareCategories(category1, category2));
    }

    private int compareCategories(Category category1, Category category2) {
        /** All categories title always must be first */
        if (category1.name.equals(allCategoriesTitle)) return -1;
        if (category2.name.equals(allCategoriesTitle)) return 1;

        return category1.name.compareTo(category2.name);
    }

    @Override
    public final int getCount() {
        return categories.size();
    }

    @Override
    public final Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        CategoryViewHolder holder;
        Category category = categories.get(position);

        // A row is inflated only when there is none to recycle; recycled rows carry their holder
        // in the view tag.
        if (row == null) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_item_category, parent, false);

            holder = new CategoryViewHolder();
            holder.rowContainer = (RelativeLayout) row.findViewById(R.id.checkBox_container);
            holder.label = (CustomTextView) row.findViewById(R.id.checkBoxLabel);
            holder.checkBox = (CheckBox) row.findViewById(R.id.checkBox);

            row.setTag(holder);
        } else {
            holder = (CategoryViewHolder) row.getTag();
        }

        holder.label.setText(category.name);
        holder.checkBox.setChecked(category.enabled);

        // A new listener is attached on every bind, so a recycled row acts on the category it now
        // shows.
        holder.rowContainer.setOnClickListener(new CategoryCheckListener(this, holder, category));

        return row;
    }

    /**
     * forCat must already be in the list: indexOf uses equals, and a missing item gives -1, which
     * makes set throw.
     */
    void setCategoryChecked(Category forCat, boolean checked) {
        forCat.enabled = checked;
        categories.set(categories.indexOf(forCat), forCat);
    }
}
