package com.mivorio.dev542547.app874125;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/**
 * Waits for the photo decoding tasks, and works the long-press menus as a person does.
 */
final class TestSupport
{
  static void idleUntil (BooleanSupplier done) throws InterruptedException
  {
    for (int i = 0; i < 500 && !done.getAsBoolean (); i++)
    {
      shadowOf (Looper.getMainLooper ()).idle ();
      Thread.sleep (10);
    }
    shadowOf (Looper.getMainLooper ()).idle ();
  }

  /**
   * Long-presses the view and picks the given entry of the context menu that opens.
   */
  static void longPressAndChoose (View view, int entry)
  {
    view.performLongClick ();
    AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog ();
    shadowOf (menu).clickOnItem (entry);
    shadowOf (Looper.getMainLooper ()).idle ();
  }

  static int centerColor (ImageView view)
  {
    BitmapDrawable drawable = (BitmapDrawable)view.getDrawable ();
    return drawable.getBitmap ().getPixel (drawable.getBitmap ().getWidth () / 2, drawable.getBitmap ().getHeight () / 2);
  }
}
