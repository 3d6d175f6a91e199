// Stand-in for the ad service's configuration, which is not rebuilt here: only the placement
// that the screens name.
package com.mivorio.dev542547.app874125;

public class AdConfig
{
  public enum Placement
  {
    CONTENT
  }
}
