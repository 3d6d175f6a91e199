package com.mivorio.dev542547.app874125;

/**
 * Told which photo of the index was tapped.
 */
public interface ItemClickListener
{
  void onPhotoSelected (int position);
}
