/*
 * Spaces RecyclerView items evenly by giving every item the same inset on all four sides and
 * giving the list an equal padding.
 */
package com.mivorio.dev682265.app901952;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public ItemSpacingDecoration(Context context, float spacingInDp) {
        // Half the requested gap goes on each side, so two neighbouring items end up spacingInDp
        // apart; e.g. 16 dp gives each item an 8 dp inset, converted to pixels.
        spacing = DisplayUtils.dpToPx(context, spacingInDp / 2f);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // The padding is set on the first offset pass and again only when the left padding
        // differs, so the list edge matches the gap between items; turning off clipping lets items
        // scroll into that padding.
        if (recyclerView.getPaddingLeft() != spacing) {
            recyclerView.setPadding(spacing, spacing, spacing, spacing);
            recyclerView.setClipToPadding(false);
        }

        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
