// Stand-in for the ad service, which is not rebuilt here: it puts one plain placeholder banner
// into the screen's ad layout.
package com.mivorio.dev542547.app874125;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdLoader
{
  public static void load (Activity activity, LinearLayout layout, AdConfig.Placement placement)
  {
    if (layout == null)
      return;

    TextView banner = new TextView (activity);
    banner.setText (R.string.ad_placeholder);
    banner.setGravity (Gravity.CENTER);
    banner.setBackgroundColor (Color.LTGRAY);
    banner.setTextColor (Color.BLACK);
    banner.setMinHeight ((int)(50 * activity.getResources ().getDisplayMetrics ().density));
    layout.removeAllViews ();
    layout.addView (banner);
  }
}
