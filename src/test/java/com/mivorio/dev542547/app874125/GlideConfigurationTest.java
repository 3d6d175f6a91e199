/*
 * Checks that Glide, started against the launched index, loads a bundled asset photo as an
 * ARGB_8888 bitmap. This shows that Glide picked up the app's configuration, because a plain Glide
 * 3 setup decodes to RGB_565.
 */
package com.mivorio.dev542547.app874125;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith (RobolectricTestRunner.class)
public class GlideConfigurationTest
{
  @Test
  public void glideFindsTheConfigurationAndDecodesArgb8888 () throws Exception
  {
    // The target callback fills this holder, and idleUntil polls it while it runs the main looper
    // so the load can finish.
    final AtomicReference<Bitmap> loaded = new AtomicReference<> ();
    Activity index = LauncherTest.startLauncher ();
    // Glide.get builds the Glide singleton, along with any configuration module it finds, before
    // the request below uses it.
    Glide.get (index);
    Glide.with (index.getApplicationContext ())
         .load ("file:///android_asset/Gallery180030/gallery_874125_542547_180030/red.jpg")
         .asBitmap ()
         .into (new SimpleTarget<Bitmap> (64, 64)
         {
           @Override
           public void onResourceReady (Bitmap resource, GlideAnimation<? super Bitmap> animation)
           {
             loaded.set (resource);
           }
         });
    TestSupport.idleUntil (() -> loaded.get () != null);

    assertEquals (Bitmap.Config.ARGB_8888, loaded.get ().getConfig ());
  }
}
