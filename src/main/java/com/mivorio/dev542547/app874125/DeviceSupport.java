package com.mivorio.dev542547.app874125;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * What this device lets the app do.
 */
public class DeviceSupport
{
  /**
   * @return True when the device has no wallpaper or does not let this app set one.
   */
  public static boolean isWallpaperUnsupported ()
  {
    WallpaperManager manager = WallpaperManager.getInstance (MivorioApplication.getInstance ());
    return (Build.VERSION.SDK_INT >= 23 && !manager.isWallpaperSupported ())
           || (Build.VERSION.SDK_INT >= 24 && !manager.isSetWallpaperAllowed ());
  }
}
