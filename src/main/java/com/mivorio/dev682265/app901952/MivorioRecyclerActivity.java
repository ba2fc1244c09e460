package com.mivorio.dev682265.app901952;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A screen whose layout holds a RecyclerView (id recycler_view): the adapter, its row binding, its
 * grid from the span hooks and its item decoration come from the subclass.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;

    protected abstract RecyclerView.Adapter createAdapter();

    public abstract ItemBindingUtils getItemBindingUtils();

    /** The spans one item takes when it keeps its natural size. */
    protected abstract int getLayoutColumns();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    /** The widest a span may be, in dp; 0 for no limit. */
    protected abstract float getLayoutMaxSpanSize();

    /** The narrowest a span may be, in dp. */
    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract int getLayoutStyle();

    protected abstract float getDecorationSize();

    /** 1 spaces the items by getDecorationSize() dp; other types add no decoration. */
    protected abstract int getDecorationType();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = createAdapter();
        if (adapter instanceof BaseCursorAdapter) {
            BaseCursorAdapter cursorAdapter = (BaseCursorAdapter) adapter;
            cursorAdapter.setItemBindingUtils(getItemBindingUtils());
            cursorAdapter.listConfig.style = getLayoutStyle();
        }
        recyclerView.setColumns(getItemsPerRow());
        if (getDecorationType() == 1) {
            recyclerView.addItemDecoration(new ItemSpacingDecoration(this, getDecorationSize()));
        }
        recyclerView.setAdapter(adapter);
    }

    /** Spans across the screen from the span sizes and limits; items per row from the spans. */
    protected int getItemsPerRow() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float widthDp = metrics.widthPixels / metrics.density;
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int maxSpans = landscape ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait();
        int spans = getLayoutMinSpanSize() > 0 ? (int) (widthDp / getLayoutMinSpanSize()) : maxSpans;
        if (getLayoutMaxSpanSize() > 0) {
            spans = Math.max(spans, (int) Math.ceil(widthDp / getLayoutMaxSpanSize()));
        }
        spans = Math.max(getLayoutMinSpans(), Math.min(spans, maxSpans));
        return getLayoutMatchNaturalSpanSize() ? Math.max(1, spans / getLayoutColumns()) : spans;
    }

    public void swapCursor(Cursor cursor) {
        if (adapter instanceof BaseCursorAdapter) {
            ((BaseCursorAdapter) adapter).swapCursor(cursor);
        }
    }
}
