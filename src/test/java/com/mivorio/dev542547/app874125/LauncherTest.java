/*
 * Checks that the app's launcher entry opens the photo index. startLauncher resolves the launcher
 * activity from the package manager's launch intent, as the home screen would, and Robolectric
 * drives it through create, start and resume. The other tests reuse startLauncher to get a started
 * index.
 */
package com.mivorio.dev542547.app874125;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: the manifest's launcher activity. The README's start command
 * runs this test.
 */
@RunWith (RobolectricTestRunner.class)
public class LauncherTest
{
  @SuppressWarnings ("unchecked")
  static Activity startLauncher () throws Exception
  {
    Context context = RuntimeEnvironment.getApplication ();
    Intent launch = context.getPackageManager ().getLaunchIntentForPackage (context.getPackageName ());
    // The class is loaded by name from the intent's component, so the test follows whatever
    // activity the manifest marks as the launcher rather than naming one.
    Class<? extends Activity> launcher = (Class<? extends Activity>)Class.forName (launch.getComponent ().getClassName ());
    return Robolectric.buildActivity (launcher, launch).setup ().get ();
  }

  @Test
  public void launcherOpensThePhotoIndex () throws Exception
  {
    Activity activity = startLauncher ();
    Toolbar toolbar = (Toolbar)activity.findViewById (R.id.toolbar);
    RecyclerView grid = (RecyclerView)activity.findViewById (R.id.recycler);
    // Prints the screen name, toolbar title and photo count to the test output before the checks
    // run.
    System.out.println ("Started " + activity.getClass ().getSimpleName () + ": \"" + toolbar.getTitle () + "\", "
                        + grid.getAdapter ().getItemCount () + " photos");

    assertTrue (activity instanceof Gallery180030);
    assertTrue (activity.getApplication () instanceof MivorioApplication);
    assertEquals ("Wallpapers", toolbar.getTitle ().toString ());
  }
}
