/*
 * A RecyclerView that gives up its adapter whenever it leaves the window.
 */
package com.mivorio.dev542547.app874125;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that releases its adapter when it is detached from the window.
 */
public class DetachingRecyclerView extends RecyclerView
{
  public DetachingRecyclerView (Context context)
  {
    super (context);
  }

  public DetachingRecyclerView (Context context, AttributeSet attrs)
  {
    super (context, attrs);
  }

  public DetachingRecyclerView (Context context, AttributeSet attrs, int defStyle)
  {
    super (context, attrs, defStyle);
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow ();

    // This runs after the superclass detach. Passing true recycles the views already shown rather
    // than keeping them, and null leaves this view holding no adapter.
    swapAdapter (null, true);
  }
}
