package com.mivorio.dev542547.app874125;

/**
 * Finds the screen that Up leads to, from the class names that an activity lists as its parents.
 */
public class ParentChecker
{
  /**
   * @return The first listed class other than the activity's own, or null at the top of the app.
   */
  public static String getParentClassName (MivorioActivity activity)
  {
    for (String className : activity.getParentClassNamesArray ())
    {
      if (!className.equals (activity.getClass ().getName ()))
        return className;
    }
    return null;
  }

  public boolean isReachable (MivorioActivity activity, String style)
  {
    return getParentClassName (activity) != null;
  }
}
