package com.mivorio.dev542547.app874125;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one memory cache of decoded photos, by asset path.
 */
public class ImageLoader
{
  private static ImageLoader instance;

  private final LruCache<String, BitmapDrawable> cache;

  private ImageLoader (int cacheBytes)
  {
    cache = new LruCache<String, BitmapDrawable> (cacheBytes)
    {
      @Override
      protected int sizeOf (String path, BitmapDrawable drawable)
      {
        return drawable.getBitmap ().getByteCount ();
      }
    };
  }

  public static synchronized ImageLoader getInstance (Context context)
  {
    if (instance == null)
    {
      // An eighth of the memory the app may use.
      int memoryClass = ((ActivityManager)context.getSystemService (Context.ACTIVITY_SERVICE)).getMemoryClass ();
      instance = new ImageLoader (memoryClass * 1024 * 1024 / 8);
    }
    return instance;
  }

  /**
   * @return The cached drawable of the path, or null after starting the task that decodes it.
   */
  public BitmapDrawable getDrawable (String path, ImageTask task)
  {
    BitmapDrawable drawable = cache.get (path);
    if (drawable == null)
      task.execute ();
    return drawable;
  }

  void putDrawable (String path, BitmapDrawable drawable)
  {
    cache.put (path, drawable);
  }
}
