/*
 * Drives the photo index through Robolectric. It covers the grid's layout and thumbnail sizes, the
 * decoding of the three asset photos through ImageTask and the ImageLoader cache, the tag check
 * that keeps a late decode off a view that has moved on, the tap that opens the viewer, and the
 * delayed ad load. Each test starts its own index with LauncherTest.startLauncher and waits for
 * decodes with TestSupport.idleUntil.
 */
package com.mivorio.dev542547.app874125;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith (RobolectricTestRunner.class)
public class PhotoIndexTest
{
  // Expected colours of the three photos in grid order. Index 1 is green.jpg, as the decode test
  // shows.
  private static final int[] PHOTO_COLORS = { Color.rgb (200, 30, 30), Color.rgb (30, 160, 60), Color.rgb (30, 60, 200) };

  private static ImageView thumbnail (RecyclerView grid, int position)
  {
    // findViewHolderForAdapterPosition returns null for a position that is not laid out, so this
    // helper relies on all three thumbnails being on screen.
    return (ImageView)grid.findViewHolderForAdapterPosition (position).itemView.findViewById (R.id.thumbnail);
  }

  private static void assertColor (int expected, int actual)
  {
    // JPEG keeps a solid colour to within a few steps.
    assertTrue (Math.abs (Color.red (expected) - Color.red (actual)) < 8);
    assertTrue (Math.abs (Color.green (expected) - Color.green (actual)) < 8);
    assertTrue (Math.abs (Color.blue (expected) - Color.blue (actual)) < 8);
  }

  @Test
  public void gridShowsOneSquareThumbnailPerPhotoDecodedFromItsAsset () throws Exception
  {
    Gallery180030 index = (Gallery180030)LauncherTest.startLauncher ();
    final RecyclerView grid = (RecyclerView)index.findViewById (R.id.recycler);
    assertTrue (grid instanceof DetachingRecyclerView);
    assertEquals (3, grid.getAdapter ().getItemCount ());

    // The default 320 x 470 px display: min(106, 156) = 106 px, 320 / 106 = 3 columns, rounded up
    // to 4, each 320 / 4 = 80 px.
    assertEquals (4, ((GridLayoutManager)grid.getLayoutManager ()).getSpanCount ());
    ImageView first = thumbnail (grid, 0);
    assertEquals (80, first.getLayoutParams ().width);
    assertEquals (80, first.getLayoutParams ().height);
    Rect offsets = new Rect ();
    grid.getItemDecorationAt (0).getItemOffsets (offsets, first, grid, null);
    // The item decoration puts the same offset on every side, which is half the gap between
    // neighbours.
    assertEquals (new Rect (2, 2, 2, 2), offsets);

    // Decodes run in AsyncTasks, so the main looper is spun until all three thumbnails have a
    // drawable.
    TestSupport.idleUntil (() -> thumbnail (grid, 0).getDrawable () != null && thumbnail (grid, 1).getDrawable () != null
                                 && thumbnail (grid, 2).getDrawable () != null);
    for (int i = 0; i < 3; i++)
      assertColor (PHOTO_COLORS[i], TestSupport.centerColor (thumbnail (grid, i)));

    // A second index is bound from the cache at once.
    Gallery180030 again = (Gallery180030)LauncherTest.startLauncher ();
    RecyclerView cachedGrid = (RecyclerView)again.findViewById (R.id.recycler);
    for (int i = 0; i < 3; i++)
    {
      assertSame (thumbnail (grid, i).getDrawable (), thumbnail (cachedGrid, i).getDrawable ());
      // The second grid reuses the very same drawable objects from ImageLoader's cache and leaves
      // the tag unset.
      assertNull (thumbnail (cachedGrid, i).getTag ());
    }

    // Leaving the window drops the adapter.
    ((ViewGroup)grid.getParent ()).removeView (grid);
    assertNull (grid.getAdapter ());
  }

  @Test
  public void decodedPhotoIsShownOnlyWhileTheViewStillExpectsIt () throws Exception
  {
    Gallery180030 index = (Gallery180030)LauncherTest.startLauncher ();
    final ImageView expecting = new ImageView (index);
    final ImageView movedOn = new ImageView (index);
    String path = "Gallery180030/gallery_874125_542547_180030/green.jpg";
    expecting.setTag (path);
    movedOn.setTag ("Gallery180030/gallery_874125_542547_180030/red.jpg");

    // Both tasks decode green.jpg, but only the view whose tag names that path gets the result.
    // The other view's tag names red.jpg, as happens after a view is rebound.
    new ImageTask (expecting, path).execute ();
    new ImageTask (movedOn, path).execute ();
    TestSupport.idleUntil (() -> expecting.getDrawable () != null);

    assertColor (PHOTO_COLORS[1], TestSupport.centerColor (expecting));
    assertNull (movedOn.getDrawable ());
  }

  @Test
  public void tapOpensTheViewerAtThatPosition () throws Exception
  {
    Gallery180030 index = (Gallery180030)LauncherTest.startLauncher ();
    RecyclerView grid = (RecyclerView)index.findViewById (R.id.recycler);

    grid.findViewHolderForAdapterPosition (2).itemView.performClick ();

    Intent started = shadowOf (index).getNextStartedActivity ();
    assertEquals (Gallery180030_Content.class.getName (), started.getComponent ().getClassName ());
    assertEquals (2, started.getIntExtra ("index_position", -1));
    // The viewer is started with the tapped position in index_position and with
    // FLAG_ACTIVITY_CLEAR_TOP.
    assertTrue ((started.getFlags () & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
  }

  @Test
  public void indexHasNoUpAndOneAdBannerAfterTheDelayedLoad () throws Exception
  {
    Gallery180030 index = (Gallery180030)LauncherTest.startLauncher ();
    ActionBar bar = index.getSupportActionBar ();
    assertFalse ((bar.getDisplayOptions () & ActionBar.DISPLAY_HOME_AS_UP) != 0);

    LinearLayout ads = (LinearLayout)index.findViewById (R.id.contentAdLayout);
    assertEquals (1, ads.getChildCount ());
    Object firstBanner = ads.getChildAt (0);
    // Two seconds is longer than MivorioActivity's one-second AD_LOAD_DELAY. After it, the banner
    // has been replaced by a new view rather than joined by a second one.
    shadowOf (Looper.getMainLooper ()).idleFor (Duration.ofSeconds (2));
    assertEquals (1, ads.getChildCount ());
    assertFalse (firstBanner == ads.getChildAt (0));
  }
}
