package net.galderex.mobile.screens.news.list;

import android.support.v7.util.DiffUtil;

import java.util.List;

import net.galderex.mobile.news.model.Article;

/**
 * Diff callback for the news list.
 * Articles are compared by their read flag only when checking contents.
 */
public final class ArticleDiffCallback extends DiffUtil.Callback {
    /**
     * Raw lists: the old one is the adapter's current items, the new one is the display list.
     */
    private List newList;
    private List oldList;

    ArticleDiffCallback(List oldList, List newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public final int getOldListSize() {
        return oldList.size();
    }

    @Override
    public final int getNewListSize() {
        return newList.size();
    }

    /**
     * Called by the DiffUtil to decide whether two object represent the same Item.
     * @param oldItemPosition  The position of the item in the old list
     * @param newItemPosition  The position of the item in the new list
     */
    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity depends on Article.equals; date-stripped copies must still equal their
        // originals for rows to match.
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldObject = oldList.get(oldItemPosition);
        Object newObject = newList.get(newItemPosition);

        // objects of certain types should only be compared by certain flags
        if (oldObject instanceof Article && newObject instanceof Article) {
            // Only the read flag counts as a content change; other field changes don't trigger a
            // rebind.
            return ((Article) oldObject).read == ((Article) newObject).read;
        }

        return oldObject.equals(newObject);
    }
}
