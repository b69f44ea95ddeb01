/*
 * Gives every item padding p on all sides and the RecyclerView the same padding, so neighbours end
 * up 2p apart and outer items 2p from the edge.
 */
package com.mivorio.dev623845.app684459;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int padding;

    public SpacingItemDecoration(Context context, float itemSpacingDip) {
        padding = DisplayUtils.dpToPx(context, itemSpacingDip / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the left padding is compared; clip-to-padding is turned off so items scroll through
        // the padded border.
        if (parent.getPaddingLeft() != padding) {
            parent.setPadding(padding, padding, padding, padding);
            parent.setClipToPadding(false);
        }

        outRect.top = padding;
        outRect.bottom = padding;
        outRect.left = padding;
        outRect.right = padding;
    }
}
