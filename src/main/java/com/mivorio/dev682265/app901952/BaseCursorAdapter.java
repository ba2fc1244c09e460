package com.mivorio.dev682265.app901952;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mivorio.dev682265.app901952.databinding.RssItemBinding;

/**
 * Shows a cursor's rows in a RecyclerView: one item model per row, built by the subclass and bound
 * into the row layout of the LayoutConfig. A new cursor is applied as a diff when diffEnabled is
 * set, else as a full change. The rows' palettes are kept in a swatch array from the pool, under
 * each row's position, until the cursor changes.
 */
public abstract class BaseCursorAdapter extends RecyclerView.Adapter<BindingViewHolder> {
    /** The list's style. */
    public static final class ListConfig {
        public int style;
    }

    private static final int SWATCH_CAPACITY = 100;

    protected boolean diffEnabled;
    protected final LayoutConfig layoutConfig;
    /** The aspect ratio of the items' images, as "width:height". */
    protected final String imageOptions;
    /** The most lines an item's description shows. */
    protected int textOptions = 3;
    public final ListConfig listConfig = new ListConfig();

    private final SwatchArrayPool swatchPool = new SwatchArrayPool(SWATCH_CAPACITY);
    private SwatchArray swatches = (SwatchArray) swatchPool.acquire();
    private ItemBindingUtils itemBindingUtils;
    private Cursor cursor;

    public BaseCursorAdapter(LayoutConfig layoutConfig, String aspectRatio) {
        this.layoutConfig = layoutConfig;
        this.imageOptions = aspectRatio;
    }

    public abstract ItemModel buildItem(Context applicationContext, Cursor cursor, int itemPosition);

    protected abstract DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, int oldCount, int newCount);

    public void setItemBindingUtils(ItemBindingUtils itemBindingUtils) {
        this.itemBindingUtils = itemBindingUtils;
    }

    /** The cursor moved to this position, or null when there is no such row. */
    public Cursor getItemCursor(int position) {
        return cursor != null && !cursor.isClosed() && cursor.moveToPosition(position) ? cursor : null;
    }

    public void swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return;
        }
        Cursor oldCursor = cursor;
        DiffUtil.DiffResult diff = null;
        if (diffEnabled && oldCursor != null && !oldCursor.isClosed() && newCursor != null) {
            diff = calculateDiff(oldCursor, newCursor, oldCursor.getCount(), newCursor.getCount());
        }
        cursor = newCursor;
        // positions change with the cursor, so the palettes kept by position go
        swatchPool.release(swatches);
        swatches = (SwatchArray) swatchPool.acquire();
        if (diff != null) {
            diff.dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BindingViewHolder(new RssItemBinding(
                LayoutInflater.from(parent.getContext()).inflate(layoutConfig.layoutRes, parent, false)));
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        ItemModel item = buildItem(holder.itemView.getContext().getApplicationContext(), getItemCursor(position), position);
        if (item != null) {
            item.bind(holder, itemBindingUtils, swatches);
        }
    }
}
