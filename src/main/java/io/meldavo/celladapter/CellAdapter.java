package io.meldavo.celladapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that shows each item in the cell class registered for the item's class.
 * Cell classes name their layout with {@link CellLayout} and have a constructor taking the view.
 * Changing the items does not notify; callers notify (or dispatch a diff) themselves.
 */
public class CellAdapter extends RecyclerView.Adapter<Cell> {

    /**
     * The three lists run in parallel: index i of each belongs to one registration, and i is the
     * view type.
     */
    private final List<Object> items = new ArrayList<>();
    private final List<Class<?>> itemClasses = new ArrayList<>();
    private final List<Class<? extends Cell>> cellClasses = new ArrayList<>();
    private final List<CellHolder> listeners = new ArrayList<>();

    public void registerCell(Class<?> itemClass, Class<? extends Cell> cellClass) {
        registerCell(itemClass, cellClass, null);
    }

    /**
     * Registering an item class again replaces its cell and listener in place and keeps its view
     * type.
     */
    public void registerCell(Class<?> itemClass, Class<? extends Cell> cellClass, CellHolder listener) {
        int index = itemClasses.indexOf(itemClass);
        if (index >= 0) {
            cellClasses.set(index, cellClass);
            listeners.set(index, listener);
        } else {
            itemClasses.add(itemClass);
            cellClasses.add(cellClass);
            listeners.add(listener);
        }
    }

    /**
     * The given list is copied, so later changes to it do not reach the adapter. null leaves the
     * adapter empty.
     */
    public void setItems(List<?> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Returns the live list; changes to it alter the adapter without notifying.
     */
    public List<Object> getItems() {
        return items;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public void addItem(Object item) {
        items.add(item);
    }

    public void addItem(int position, Object item) {
        items.add(position, item);
    }

    public void addItems(List<?> newItems) {
        items.addAll(newItems);
    }

    public void replaceItem(int position, Object item) {
        items.set(position, item);
    }

    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    public void remove(Object item) {
        items.remove(item);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An exact class match wins over any registered superclass.
        Class<?> itemClass = items.get(position).getClass();
        int index = itemClasses.indexOf(itemClass);
        if (index < 0) {
            // A subclass of a registered item class uses the closest registered class's cell.
            for (int i = 0; i < itemClasses.size(); i++) {
                // The first assignable class in registration order wins, so more specific classes
                // must be registered first.
                if (itemClasses.get(i).isAssignableFrom(itemClass)) {
                    return i;
                }
            }
            // Fails during layout for an item whose class and superclasses are all unregistered.
            throw new IllegalStateException("No cell registered for " + itemClass.getName());
        }
        return index;
    }

    @Override
    public Cell onCreateViewHolder(ViewGroup parent, int viewType) {
        Class<? extends Cell> cellClass = cellClasses.get(viewType);
        // CellLayout has runtime retention, which is what lets getAnnotation find it here.
        CellLayout layout = cellClass.getAnnotation(CellLayout.class);
        if (layout == null) {
            throw new IllegalStateException(cellClass.getName() + " has no @CellLayout");
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout.value(), parent, false);
        Cell cell;
        try {
            // getConstructor finds only a public constructor taking a View. A non-static inner
            // cell class has no such constructor.
            cell = cellClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create cell " + cellClass.getName(), e);
        }
        // All cells of one item class share the listener given at registration, which may be null.
        cell.setListener(listeners.get(viewType));
        return cell;
    }

    @Override
    public void onBindViewHolder(Cell cell, int position) {
        // Raw types: the item is not checked against the cell's ITEM type. A wrong registration
        // shows up as a ClassCastException once the cell uses its item.
        cell.fillWithItem(items.get(position));
    }
}
