package com.mivorio.dev542547.app874125;

import android.app.Activity;
import android.content.Intent;

/**
 * Which apps can take a photo to set as wallpaper. The fallback is an app that takes
 * ACTION_SET_WALLPAPER.
 */
public class WallpaperSupport
{
  /**
   * @return True when an app takes a photo through the ATTACH_DATA "set as" chooser.
   */
  public static boolean isChooserPreferred ()
  {
    return isHandled (new Intent (Intent.ACTION_ATTACH_DATA).setType ("image/*"));
  }

  public static boolean hasFallbackHandler ()
  {
    return isHandled (new Intent (Intent.ACTION_SET_WALLPAPER));
  }

  public static void runFallbackHandler (Activity activity)
  {
    activity.startActivity (new Intent (Intent.ACTION_SET_WALLPAPER));
  }

  private static boolean isHandled (Intent intent)
  {
    return !MivorioApplication.getInstance ().getPackageManager ().queryIntentActivities (intent, 0).isEmpty ();
  }
}
