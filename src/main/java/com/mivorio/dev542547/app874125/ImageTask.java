package com.mivorio.dev542547.app874125;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset off the main thread into the image loader's cache, and shows it in the
 * view if the view's tag still names that asset.
 */
public class ImageTask extends AsyncTask<Void, Void, BitmapDrawable>
{
  private final ImageView view;
  private final String path;

  public ImageTask (ImageView view, String path)
  {
    this.view = view;
    this.path = path;
  }

  @Override
  protected BitmapDrawable doInBackground (Void... params)
  {
    Context context = view.getContext ();
    InputStream in = null;
    try
    {
      in = context.getAssets ().open (path);
      BitmapDrawable drawable = new BitmapDrawable (context.getResources (), BitmapFactory.decodeStream (in));
      ImageLoader.getInstance (context).putDrawable (path, drawable);
      return drawable;
    }
    catch (IOException e)
    {
      e.printStackTrace ();
      return null;
    }
    finally
    {
      try
      {
        if (in != null) in.close ();
      }
      catch (IOException e)
      {
        // ignored, the photo is already decoded
      }
    }
  }

  @Override
  protected void onPostExecute (BitmapDrawable drawable)
  {
    if (drawable != null && path.equals (view.getTag ()))
      view.setImageDrawable (drawable);
  }
}
