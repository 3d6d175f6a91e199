/*
 * Robolectric tests of the set-as-wallpaper flow, started from a long press in the launcher grid
 * or from the photo viewer's menu or long press. The flow requests write permission, copies the
 * asset photo into the public Pictures folder and broadcasts a media scan. It then offers a set-as
 * chooser whose data is a MediaStore image URI. With checkActivities on, the tests cover two other
 * outcomes: the bitmap is set directly with one toast, or an app answering ACTION_SET_WALLPAPER is
 * opened. The last test checks that the option is hidden when the device cannot set a wallpaper.
 */
package com.mivorio.dev542547.app874125;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith (RobolectricTestRunner.class)
public class WallpaperTest
{
  private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  private final Application app = RuntimeEnvironment.getApplication ();

  @Before
  public void setUp ()
  {
    // Runs before each test, so that MediaStore lookups and inserts made by the screens resolve to
    // LegacyMediaProvider, which yields the row URIs checked below.
    Robolectric.setupContentProvider (LegacyMediaProvider.class, MediaStore.AUTHORITY);
  }

  // Copies land in Pictures/FUNNY JOKES WALLPAPERS, and name is the file name, such as
  // wallpaper.jpg or wallpaper1.jpg.
  private static File savedWallpaper (String name)
  {
    return new File (Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_PICTURES), "FUNNY JOKES WALLPAPERS/" + name);
  }

  // Reads a gallery asset whole, so that a saved copy can be compared with it byte for byte. The
  // try block closes the stream.
  private byte[] asset (String name) throws Exception
  {
    try (InputStream in = app.getAssets ().open ("Gallery180030/gallery_874125_542547_180030/" + name))
    {
      return in.readAllBytes ();
    }
  }

  // Takes the next started activity and expects a chooser that wraps ATTACH_DATA, with data under
  // EXTERNAL_CONTENT_URI plus "/". It returns that URI so that callers can tell whether a
  // MediaStore row was reused or newly inserted.
  private Uri assertSetAsChooserStarted ()
  {
    Intent chooser = shadowOf (app).getNextStartedActivity ();
    assertEquals (Intent.ACTION_CHOOSER, chooser.getAction ());
    Intent setAs = chooser.getParcelableExtra (Intent.EXTRA_INTENT);
    assertEquals (Intent.ACTION_ATTACH_DATA, setAs.getAction ());
    assertTrue (setAs.getData ().toString ().startsWith (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString () + "/"));
    return setAs.getData ();
  }

  // Takes the photo view from the page the pager currently shows.
  private static View viewerPhoto (Gallery180030_Content viewer)
  {
    return PhotoViewerTest.page (viewer, viewer.photoPager.getCurrentItem ()).findViewById (R.id.photo);
  }

  @Test
  public void indexLongPressCopiesThePhotoAndOffersItToSetAsOnceGranted () throws Exception
  {
    Gallery180030 index = (Gallery180030)LauncherTest.startLauncher ();
    RecyclerView grid = (RecyclerView)index.findViewById (R.id.recycler);
    View green = grid.findViewHolderForAdapterPosition (1).itemView;

    // Without the grant, choosing the first long-press entry only requests permission, and nothing
    // is copied yet.
    TestSupport.longPressAndChoose (green, 0);
    assertEquals (WRITE, shadowOf (index).getLastRequestedPermission ().requestedPermissions[0]);
    // Clears the started activities, so that the next getNextStartedActivity returns only what
    // starts after the grant.
    shadowOf (app).clearNextStartedActivities ();

    shadowOf (app).grantPermissions (WRITE);
    // The result is delivered by hand in place of the system callback, and the pending copy then
    // runs.
    index.onRequestPermissionsResult (2, new String[]{ WRITE }, new int[]{ PackageManager.PERMISSION_GRANTED });
    assertArrayEquals (asset ("green.jpg"), Files.readAllBytes (savedWallpaper ("wallpaper.jpg").toPath ()));
    Intent scan = shadowOf (app).getBroadcastIntents ().get (0);
    assertEquals (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction ());
    assertTrue (scan.getData ().getPath ().endsWith ("/wallpaper.jpg"));
    Uri inserted = assertSetAsChooserStarted ();

    // Granted now, the next one goes on at once under the next free name.
    TestSupport.longPressAndChoose (grid.findViewHolderForAdapterPosition (2).itemView, 0);
    // wallpaper.jpg already exists, so the blue photo is saved as wallpaper1.jpg and gets a URI of
    // its own.
    assertArrayEquals (asset ("blue.jpg"), Files.readAllBytes (savedWallpaper ("wallpaper1.jpg").toPath ()));
    assertNotEquals (inserted, assertSetAsChooserStarted ());

    // A copy under a name that MediaStore already knows reuses its row.
    assertTrue (savedWallpaper ("wallpaper.jpg").delete ());
    // green is the view held from the first press. Deleting the file frees the name, so this copy
    // is written as wallpaper.jpg again.
    TestSupport.longPressAndChoose (green, 0);
    assertEquals (inserted, assertSetAsChooserStarted ());
  }

  @Test
  public void viewerExplainsThenAsksAndGoesOnOnlyAfterAGrant () throws Exception
  {
    Gallery180030_Content viewer = PhotoViewerTest.openViewer (0).get ();
    // With a rationale due, the menu choice shows an explanation dialog before any permission
    // request.
    shadowOf (app.getPackageManager ()).setShouldShowRequestPermissionRationale (WRITE, true);

    shadowOf (viewer).clickMenuItem (R.id.set_as_wallpaper);
    AlertDialog rationale = (AlertDialog)ShadowDialog.getLatestDialog ();
    rationale.getButton (DialogInterface.BUTTON_POSITIVE).performClick ();
    // Idles the main looper so that work posted by the button click runs before the request is
    // checked.
    shadowOf (Looper.getMainLooper ()).idle ();
    assertEquals (WRITE, shadowOf (viewer).getLastRequestedPermission ().requestedPermissions[0]);
    shadowOf (app).clearNextStartedActivities ();

    // A denial starts nothing and leaves no copy pending that a later grant would skip.
    viewer.onRequestPermissionsResult (2, new String[]{ WRITE }, new int[]{ PackageManager.PERMISSION_DENIED });
    assertNull (shadowOf (app).getNextStartedActivity ());

    shadowOf (app).grantPermissions (WRITE);
    viewer.onRequestPermissionsResult (2, new String[]{ WRITE }, new int[]{ PackageManager.PERMISSION_GRANTED });
    // The viewer opened at index 0 shows red.jpg, so that is the photo saved on the grant.
    assertArrayEquals (asset ("red.jpg"), Files.readAllBytes (savedWallpaper ("wallpaper.jpg").toPath ()));
    assertSetAsChooserStarted ();
  }

  @Test
  public void withNoAppForSetAsThePhotoIsSetDirectlyWithOneToast () throws Exception
  {
    Gallery180030_Content viewer = PhotoViewerTest.openViewer (2).get ();
    shadowOf (app).grantPermissions (WRITE);
    // Robolectric now fails any start that no activity resolves, so the set-as chooser cannot open
    // and the code takes its fallback.
    shadowOf (app).checkActivities (true);

    TestSupport.longPressAndChoose (viewerPhoto (viewer), 0);
    ShadowWallpaperManager wallpaper = shadowOf (WallpaperManager.getInstance (app));
    assertNotNull (wallpaper.getBitmap (WallpaperManager.FLAG_SYSTEM));

    // The change is reported twice, yet exactly one success toast is expected.
    app.sendBroadcast (new Intent (Intent.ACTION_WALLPAPER_CHANGED));
    app.sendBroadcast (new Intent (Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf (Looper.getMainLooper ()).idle ();
    assertEquals (1, ShadowToast.shownToastCount ());
    assertEquals (app.getString (R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast ());
  }

  @Test
  public void withNoAppForSetAsTheWallpaperAppIsOpened () throws Exception
  {
    Gallery180030 index = (Gallery180030)LauncherTest.startLauncher ();
    RecyclerView grid = (RecyclerView)index.findViewById (R.id.recycler);
    shadowOf (app).grantPermissions (WRITE);
    shadowOf (app).checkActivities (true);
    ResolveInfo wallpaperApp = new ResolveInfo ();
    wallpaperApp.activityInfo = new ActivityInfo ();
    wallpaperApp.activityInfo.packageName = "wallpaper.app";
    wallpaperApp.activityInfo.name = "wallpaper.app.Picker";
    // Registers an app for ACTION_SET_WALLPAPER. The fallback then opens that app instead of
    // setting the bitmap, as the null bitmap check shows.
    shadowOf (app.getPackageManager ()).addResolveInfoForIntent (new Intent (Intent.ACTION_SET_WALLPAPER), wallpaperApp);

    TestSupport.longPressAndChoose (grid.findViewHolderForAdapterPosition (0).itemView, 0);

    assertEquals (Intent.ACTION_SET_WALLPAPER, shadowOf (app).getNextStartedActivity ().getAction ());
    assertNull (shadowOf (WallpaperManager.getInstance (app)).getBitmap (WallpaperManager.FLAG_SYSTEM));
  }

  @Test
  public void wallpaperIsNotOfferedWhereTheDeviceCannotSetOne () throws Exception
  {
    // Support is turned off before the viewer opens, so that its menu and long-press list are
    // built without the wallpaper entry.
    shadowOf (WallpaperManager.getInstance (app)).setIsWallpaperSupported (false);
    Gallery180030_Content viewer = PhotoViewerTest.openViewer (0).get ();

    Toolbar toolbar = (Toolbar)viewer.findViewById (R.id.toolbar);
    assertNull (toolbar.getMenu ().findItem (R.id.set_as_wallpaper));
    assertNotNull (toolbar.getMenu ().findItem (R.id.captions));

    viewerPhoto (viewer).performLongClick ();
    // Only one long-press entry is left once the wallpaper entry is gone.
    assertEquals (1, ShadowAlertDialog.getLatestAlertDialog ().getListView ().getAdapter ().getCount ());
  }
}
