package com.mivorio.dev542547.app874125;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that the app goes to.
 */
public class ActivityNavigator
{
  public static void launch (Activity activity, Intent intent)
  {
    activity.startActivity (intent);
  }
}
