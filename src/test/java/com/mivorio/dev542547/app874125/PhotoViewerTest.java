/*
 * Tests the photo viewer opened from the index: its starting page, the page's title, caption and
 * decoded photo, the captions menu item across live pages and recreation, Up back to the index,
 * and the ad banner. openViewer repeats a tap on a grid thumbnail and builds the viewer from the
 * intent that tap starts. page reaches a live page's view through the pager adapter, and ShareTest
 * reuses both helpers.
 */
package com.mivorio.dev542547.app874125;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith (RobolectricTestRunner.class)
public class PhotoViewerTest
{
  /**
   * Opens the viewer as a tap on the index's thumbnail at that position does.
   */
  static ActivityController<Gallery180030_Content> openViewer (int position) throws Exception
  {
    Gallery180030 index = (Gallery180030)LauncherTest.startLauncher ();
    RecyclerView grid = (RecyclerView)index.findViewById (R.id.recycler);
    grid.findViewHolderForAdapterPosition (position).itemView.performClick ();
    Intent intent = shadowOf (index).getNextStartedActivity ();
    // The viewer is built from the very intent the tap started, so it gets the same index_position
    // and flags as it would in the app.
    return Robolectric.buildActivity (Gallery180030_Content.class, intent).setup ();
  }

  static View page (Gallery180030_Content viewer, int position)
  {
    // The page is read through the adapter's fragmentRefs, so position must be a page the pager
    // currently holds.
    return viewer.pagerAdapter.fragmentRefs.get (position).get ().getView ();
  }

  private static int captionVisibility (Gallery180030_Content viewer, int position)
  {
    return page (viewer, position).findViewById (R.id.caption).getVisibility ();
  }

  @Test
  public void viewerOpensOnTheTappedPhotoWithItsTitleAndCaption () throws Exception
  {
    final Gallery180030_Content viewer = openViewer (2).get ();
    assertEquals (3, viewer.photoPager.getAdapter ().getCount ());
    assertEquals (2, viewer.photoPager.getCurrentItem ());
    // Expected pager state: three pages, with the tapped photo 2 current and a 16 px gap between
    // pages.
    assertEquals (16, viewer.photoPager.getPageMargin ());

    View page = page (viewer, 2);
    assertEquals ("Blue", ((TextView)page.findViewById (R.id.title)).getText ().toString ());
    assertEquals ("A plain blue photo.", ((TextView)page.findViewById (R.id.caption)).getText ().toString ());
    final ImageView photo = (ImageView)page.findViewById (R.id.photo);
    TestSupport.idleUntil (() -> photo.getDrawable () != null);
    // Only the blue channel is compared, to within 8 steps, because JPEG shifts solid colours
    // slightly.
    assertEquals (Color.blue (Color.rgb (30, 60, 200)), Color.blue (TestSupport.centerColor (photo)), 8);

    // The pinned detail style gives the viewer its black background.
    TypedValue background = new TypedValue ();
    viewer.getTheme ().resolveAttribute (android.R.attr.windowBackground, background, true);
    assertEquals (Color.BLACK, background.data);
  }

  @Test
  public void captionsItemHidesAndShowsCaptionsOnEveryLivePageAndOutlivesRecreation () throws Exception
  {
    ActivityController<Gallery180030_Content> controller = openViewer (2);
    Gallery180030_Content viewer = controller.get ();
    // Page 1, the neighbour of the current page 2, is checked too, which shows that the toggle
    // reaches pages that are not on screen.
    assertEquals (View.VISIBLE, captionVisibility (viewer, 1));

    shadowOf (viewer).clickMenuItem (R.id.captions);
    assertEquals (View.INVISIBLE, captionVisibility (viewer, 2));
    assertEquals (View.INVISIBLE, captionVisibility (viewer, 1));
    shadowOf (viewer).clickMenuItem (R.id.captions);
    assertEquals (View.VISIBLE, captionVisibility (viewer, 2));
    assertEquals (View.VISIBLE, captionVisibility (viewer, 1));

    // Captions are left hidden before recreate, so the restored viewer must bring back that state
    // rather than the default visible one.
    shadowOf (viewer).clickMenuItem (R.id.captions);
    viewer = controller.recreate ().get ();
    // Idling lets the restored pager build its pages before they are read.
    shadowOf (Looper.getMainLooper ()).idle ();
    assertEquals (View.INVISIBLE, captionVisibility (viewer, 2));

    // Swiping on to a page made after the toggle keeps it in step.
    viewer.photoPager.setCurrentItem (0, false);
    shadowOf (Looper.getMainLooper ()).idle ();
    assertEquals (View.INVISIBLE, captionVisibility (viewer, 0));
  }

  @Test
  public void upReturnsToTheIndex () throws Exception
  {
    Gallery180030_Content viewer = openViewer (1).get ();
    ActionBar bar = viewer.getSupportActionBar ();
    // The viewer shows Up, unlike the index.
    assertTrue ((bar.getDisplayOptions () & ActionBar.DISPLAY_HOME_AS_UP) != 0);

    shadowOf (viewer).clickMenuItem (android.R.id.home);

    Intent up = shadowOf (viewer).getNextStartedActivity ();
    // Up leads to the index class with FLAG_ACTIVITY_CLEAR_TOP, as
    // MivorioActivity.onOptionsItemSelected builds it.
    assertEquals (Gallery180030.class.getName (), up.getComponent ().getClassName ());
    assertTrue ((up.getFlags () & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
  }

  @Test
  public void viewerHasOneAdBannerBeforeAndAfterTheDelayedLoad () throws Exception
  {
    Gallery180030_Content viewer = openViewer (0).get ();
    LinearLayout ads = (LinearLayout)viewer.findViewById (R.id.contentAdLayout);
    assertEquals (1, ads.getChildCount ());
    shadowOf (Looper.getMainLooper ()).idleFor (Duration.ofSeconds (2));
    // After the delayed load, the viewer still has exactly one banner.
    assertEquals (1, ads.getChildCount ());
  }
}
