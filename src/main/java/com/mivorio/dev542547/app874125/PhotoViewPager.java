package com.mivorio.dev542547.app874125;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager
{
  /**
   * The state of the page on screen; the viewer clears it when another page is selected.
   */
  Object pageState;

  public PhotoViewPager (Context context, AttributeSet attrs)
  {
    super (context, attrs);
  }
}
