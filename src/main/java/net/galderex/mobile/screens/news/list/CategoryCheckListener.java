/*
 * Handles a tap on a category row in the filter dialog, toggling its checkbox and keeping the "all
 * news" entry consistent with the other categories. Tapping "all news" sets every category to its
 * new state. Tapping any other category recomputes whether "all news" should be checked.
 */
package net.galderex.mobile.screens.news.list;

import android.view.View;

import net.galderex.mobile.news.model.Category;

final class CategoryCheckListener implements View.OnClickListener {
    final CategoryFilterAdapter adapter;
    final CategoryViewHolder holder;
    final Category category;

    CategoryCheckListener(CategoryFilterAdapter adapter,
                          CategoryViewHolder forHolder,
                          Category forCategory) {
        this.adapter = adapter;
        this.holder = forHolder;
        this.category = forCategory;
    }

    @Override
    public final void onClick(View v) {
        // The row container takes the click, not the checkbox, so the box is flipped by hand and
        // its new state is copied into the category.
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
        adapter.setCategoryChecked(category, holder.checkBox.isChecked());

        if (category.name.equalsIgnoreCase(adapter.allCategoriesTitle)) {
            /**
                Here all categories follow the new state of the "all news" entry:
                * they all get selected or all get deselected.
             */
            for (Category otherCat: adapter.categories) {
                // XOR is true only for categories whose state differs from the new one, so only
                // those are changed; the tapped entry itself is skipped.
                if (otherCat.enabled ^ category.enabled) {
                    adapter.setCategoryChecked(otherCat, category.enabled);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            boolean allCategoriesCheckValue = true;
            Category allCategoriesCategory = adapter.categories.get(0);

            // After a category is checked, "all news" becomes checked only if no other category is
            // still unchecked; after one is unchecked it is always unchecked. E.g. with A and B
            // both checked, unchecking B gives false.
            if (category.enabled) {
                for (Category otherCat: adapter.categories) {
                    if (adapter.allCategoriesTitle.equalsIgnoreCase(otherCat.name)) {
                        continue;
                    }

                    if (!otherCat.enabled) {
                        allCategoriesCheckValue = false;
                        break;
                    }
                }
            } else {
                allCategoriesCheckValue = false;
            }

            // The list is redrawn only when the "all news" state actually changes.
            if (allCategoriesCategory != null &&
                    allCategoriesCategory.enabled != allCategoriesCheckValue) {
                /* Sync the "all news" entry with the other categories */
                adapter.setCategoryChecked(allCategoriesCategory, allCategoriesCheckValue);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
