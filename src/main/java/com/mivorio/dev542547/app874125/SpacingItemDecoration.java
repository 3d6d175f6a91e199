/*
 * Gives every item of a RecyclerView an equal margin on all four sides.
 */
package com.mivorio.dev542547.app874125;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the given spacing, in dp, between the items of a list.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration
{
  private final int halfSpacing;

  public SpacingItemDecoration (Context context, float spacingDp)
  {
    // The pixel size is cast to int before halving, so an odd count loses a pixel: for example, 5
    // px gives 2 px per side and a 4 px gap between neighbours.
    halfSpacing = (int)TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources ().getDisplayMetrics ()) / 2;
  }

  @Override
  public void getItemOffsets (Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
  {
    outRect.set (halfSpacing, halfSpacing, halfSpacing, halfSpacing);
  }
}
