/*
 * Builds one viewer page from its arguments Bundle. The photo comes from the shared ImageLoader
 * cache, or stays empty while an ImageTask decodes the asset, and the title and caption are filled
 * in from the arguments. The caption state lives in captionsVisible: onCreate reads it from the
 * arguments, and showCaptions changes it. showCaptions can run before the view exists, and then it
 * only records the state that onCreateView applies later.
 */
package com.mivorio.dev542547.app874125;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment
{
  private static final String ARG_PATH = "path";
  private static final String ARG_TITLE = "title";
  private static final String ARG_CAPTION = "caption";
  private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

  private ImageLoader imageLoader;
  private boolean captionsVisible;
  private View captionView;

  public static PhotoViewerFragment newInstance (String path, String title, String caption, boolean captionsVisible, ImageLoader imageLoader)
  {
    Bundle args = new Bundle ();
    args.putString (ARG_PATH, path);
    args.putString (ARG_TITLE, title);
    args.putString (ARG_CAPTION, caption);
    args.putBoolean (ARG_CAPTIONS_VISIBLE, captionsVisible);

    PhotoViewerFragment fragment = new PhotoViewerFragment ();
    fragment.setArguments (args);
    // The loader is kept only in this field and not in the Bundle, so a fragment that the system
    // recreates from its arguments starts with it null.
    fragment.imageLoader = imageLoader;
    return fragment;
  }

  @Override
  public void onCreate (Bundle savedInstanceState)
  {
    super.onCreate (savedInstanceState);
    captionsVisible = getArguments ().getBoolean (ARG_CAPTIONS_VISIBLE);
  }

  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate (R.layout.photo_viewer_page, container, false);
    Bundle args = getArguments ();

    // A page restored by the pager after recreation is made without a loader.
    if (imageLoader == null)
      imageLoader = ImageLoader.getInstance (getActivity ());

    String path = args.getString (ARG_PATH);
    ImageView photo = (ImageView)view.findViewById (R.id.photo);
    // The tag names the asset this view now expects. ImageTask sets its decoded drawable only
    // while the tag still equals its path.
    photo.setTag (path);
    BitmapDrawable drawable = imageLoader.getDrawable (path, new ImageTask (photo, path));
    if (drawable != null)
      photo.setImageDrawable (drawable);
    registerForContextMenu (photo);

    ((TextView)view.findViewById (R.id.title)).setText (args.getString (ARG_TITLE));
    captionView = view.findViewById (R.id.caption);
    ((TextView)captionView).setText (args.getString (ARG_CAPTION));
    // The state is applied without animation, so a newly made page shows the current caption state
    // at once rather than fading in.
    showCaptions (captionsVisible, false);
    return view;
  }

  /**
   * Shows or hides the caption, fading it when animate is set and at once otherwise.
   */
  public void showCaptions (boolean visible, boolean animate)
  {
    captionsVisible = visible;
    if (captionView == null)
      return;

    captionView.setVisibility (visible ? View.VISIBLE : View.INVISIBLE);
    if (animate)
      captionView.startAnimation (AnimationUtils.loadAnimation (getActivity (), visible ? android.R.anim.fade_in : android.R.anim.fade_out));
  }
}
