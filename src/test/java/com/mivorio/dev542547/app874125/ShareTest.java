/*
 * Checks how photos are shared. A long-press on an index thumbnail, the viewer's share action and
 * a long-press on the viewer's photo each start a chooser around an image/jpeg ACTION_SEND. Its
 * stream is a content URI under the app's asset provider. Through the content resolver, the URI is
 * read back and its bytes, type, display name and size are compared with the asset's, and the
 * error for a missing photo is checked.
 */
package com.mivorio.dev542547.app874125;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith (RobolectricTestRunner.class)
public class ShareTest
{
  // Content URI prefix of the photo assets: the provider authority followed by the asset folder
  // path.
  private static final String PHOTOS = "content://com.mivorio.dev542547.app874125.provider.FileAssetProvider/Gallery180030/gallery_874125_542547_180030/";

  private final Application app = RuntimeEnvironment.getApplication ();

  private Uri sharedPhoto ()
  {
    // Reads the share from the application's started activities: a chooser wrapping an image/jpeg
    // ACTION_SEND whose EXTRA_STREAM is the photo URI.
    Intent chooser = shadowOf (app).getNextStartedActivity ();
    assertEquals (Intent.ACTION_CHOOSER, chooser.getAction ());
    Intent send = chooser.getParcelableExtra (Intent.EXTRA_INTENT);
    assertEquals (Intent.ACTION_SEND, send.getAction ());
    assertEquals ("image/jpeg", send.getType ());
    return send.getParcelableExtra (Intent.EXTRA_STREAM);
  }

  @Test
  public void indexShareHandsAnotherAppThePhotoThroughTheProvider () throws Exception
  {
    Gallery180030 index = (Gallery180030)LauncherTest.startLauncher ();
    RecyclerView grid = (RecyclerView)index.findViewById (R.id.recycler);
    // Choosing entry 1 of the thumbnail's long-press menu starts the share that is read below.
    TestSupport.longPressAndChoose (grid.findViewHolderForAdapterPosition (1).itemView, 1);
    Uri photo = sharedPhoto ();
    assertEquals (Uri.parse (PHOTOS + "green.jpg"), photo);

    ContentResolver resolver = app.getContentResolver ();
    byte[] expected;
    try (InputStream asset = app.getAssets ().open ("Gallery180030/gallery_874125_542547_180030/green.jpg"))
    {
      expected = asset.readAllBytes ();
    }
    try (InputStream shared = resolver.openInputStream (photo))
    {
      assertArrayEquals (expected, shared.readAllBytes ());
    }
    assertEquals ("image/jpeg", resolver.getType (photo));
    // The provider's query row gives the asset's file name and its length in bytes.
    try (Cursor cursor = resolver.query (photo, null, null, null, null))
    {
      cursor.moveToFirst ();
      assertEquals ("green.jpg", cursor.getString (cursor.getColumnIndex ("_display_name")));
      assertEquals (expected.length, cursor.getLong (cursor.getColumnIndex ("_size")));
    }
  }

  @Test
  public void viewerSharesTheCurrentPhotoFromItsActionAndLongPress () throws Exception
  {
    Gallery180030_Content viewer = PhotoViewerTest.openViewer (2).get ();
    // Clears the intents already recorded on the application, so that sharedPhoto sees only the
    // share that follows.
    shadowOf (app).clearNextStartedActivities ();
    shadowOf (viewer).clickMenuItem (R.id.share);
    assertEquals (Uri.parse (PHOTOS + "blue.jpg"), sharedPhoto ());

    TestSupport.longPressAndChoose (PhotoViewerTest.page (viewer, 2).findViewById (R.id.photo), 1);
    assertEquals (Uri.parse (PHOTOS + "blue.jpg"), sharedPhoto ());
  }

  @Test
  public void providerReportsAMissingPhoto () throws Exception
  {
    LauncherTest.startLauncher ();
    Uri missing = Uri.parse (PHOTOS + "missing.jpg");
    try
    {
      app.getContentResolver ().openInputStream (missing);
      fail ();
    }
    catch (FileNotFoundException e)
    {
      // The provider reports a missing asset as a FileNotFoundException with this message, which
      // names the URI.
      assertEquals ("Unable to open file: " + missing, e.getMessage ());
    }
  }
}
