/*
 * Builds every screen in a fixed order: a detail screen's theme overrides are applied first, then
 * super.onCreate runs, the subclass sets its content, the toolbar becomes the action bar with Up
 * shown when the parent is reachable, and onDelayedAdLoad is posted to run a second later on the
 * thread that created the screen. A tap on Up starts the parent class that ParentChecker picks,
 * with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.mivorio.dev542547.app874125;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of the app's screens: theme, content, toolbar, Up and the delayed ad load.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
  private static final long AD_LOAD_DELAY = 1000;

  protected abstract String getActivityTitleForAnalytics ();

  protected abstract String getActivityTypeForAnalytics ();

  protected abstract boolean getHandleCustomWindowColor ();

  public abstract String[] getParentClassNamesArray ();

  protected abstract boolean isDetailActivity ();

  protected abstract boolean isParentReachable ();

  protected abstract boolean isToolbarEnabled ();

  protected abstract void setContentView ();

  /**
   * @return The theme overrides of a detail activity; this app has no background image.
   */
  protected int getDetailOverridesResId ()
  {
    return R.style.DetailOverrides_UnpinnedNoImage;
  }

  @Override
  public void onCreate (Bundle savedInstanceState)
  {
    // The style must be applied before super.onCreate and before the content view is inflated, or
    // the views are built with the base theme.
    if (isDetailActivity ())
      getTheme ().applyStyle (getDetailOverridesResId (), true);

    super.onCreate (savedInstanceState);
    setContentView ();

    if (isToolbarEnabled ())
    {
      setSupportActionBar (findViewById (R.id.toolbar));
      getSupportActionBar ().setDisplayHomeAsUpEnabled (isParentReachable ());
    }

    new Handler ().postDelayed (new Runnable ()
    {
      @Override
      public void run ()
      {
        onDelayedAdLoad ();
      }
    }, AD_LOAD_DELAY);
  }

  /**
   * Called once, a short time after the screen is created.
   */
  public void onDelayedAdLoad ()
  {
  }

  @Override
  public boolean onOptionsItemSelected (MenuItem item)
  {
    if (item.getItemId () == android.R.id.home && isParentReachable ())
    {
      Intent upIntent = new Intent ();
      // ParentChecker returns the first listed parent class other than this one. CLEAR_TOP
      // finishes the screens above an existing instance of that class instead of stacking a new
      // one.
      upIntent.setClassName (this, ParentChecker.getParentClassName (this));
      upIntent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
      ActivityNavigator.launch (this, upIntent);
      return true;
    }
    return super.onOptionsItemSelected (item);
  }

  protected void setToolbarTitle (int titleResId)
  {
    getSupportActionBar ().setTitle (titleResId);
  }
}
