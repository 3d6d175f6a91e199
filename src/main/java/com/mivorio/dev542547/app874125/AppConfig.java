package com.mivorio.dev542547.app874125;

import android.content.Context;

/**
 * The app's configuration; it has a single one.
 */
public class AppConfig
{
  public static int getConfigId (Context context)
  {
    return 0;
  }
}
