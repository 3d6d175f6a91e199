package com.mivorio.dev542547.app874125;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index implementation for photo gallery 180030 for app 874125.
 */
public class Gallery180030 extends MivorioActivity implements ItemClickListener
{
  /**
   * Binds one square thumbnail per entry of R.array.Gallery180030_photo_index_files. The adapter
   * position is what the click and context menu handlers pass on.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter
  {
    private ImageLoader imageLoader = null;
    private int itemSize;
    private final LayoutInflater inflater;
    private ItemClickListener listener;
    int photoFilesResId = R.array.Gallery180030_photo_index_files;
    Resources resources;
    String[] photoFiles;

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener
    {
      ImageView thumbnail = null;
      private ItemClickListener listener;

      public PhotoViewHolder (View view, int itemSize, ItemClickListener listener)
      {
        super (view);
        this.listener = listener;
        view.setOnClickListener (this);

        // The context menu listener is attached only when at least one entry will be added, so an
        // empty menu never opens.
        if (Gallery180030.wallpaperEnabled || Gallery180030.shareEnabled)
          view.setOnCreateContextMenuListener (this);

        thumbnail = view.findViewById (R.id.thumbnail);
        if (thumbnail != null)
        {
          thumbnail.setLayoutParams (new LinearLayout.LayoutParams (itemSize, itemSize));
        }
      }

      @Override
      public final void onClick (View view)
      {
        if (listener != null)
        {
          // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the item was removed
          // before the click is delivered. It is passed on unchanged.
          int position = getAdapterPosition ();
          listener.onPhotoSelected (position);
        }
      }

      @Override
      public final void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
      {
        // The adapter position becomes the menu item id. onContextItemSelected reads it back with
        // getItemId and skips RecyclerView.NO_POSITION.
        int position = getAdapterPosition ();

        menu.setHeaderTitle (R.string.photo_context_menu_title);
        if (Gallery180030.wallpaperEnabled)
          menu.add (Gallery180030.WALLPAPER_SET_GROUP, position, 0, R.string.photo_context_menu_wallpaper);
        if (Gallery180030.shareEnabled)
          menu.add (Gallery180030.PHOTO_SHARE_GROUP, position, 0, R.string.photo_context_menu_share);
      }
    }

    public PhotoAdapter (Context context, int itemSize, ItemClickListener listener)
    {
      inflater = LayoutInflater.from (context);
      this.imageLoader = ImageLoader.getInstance (context);
      resources = context.getResources ();
      photoFiles = resources.getStringArray (photoFilesResId);
      this.itemSize = itemSize;
      this.listener = listener;
    }

    @Override
    public final int getItemCount ()
    {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder (final RecyclerView.ViewHolder holder, final int position)
    {
      PhotoViewHolder vh = (PhotoViewHolder)holder;

      if (vh != null && vh.thumbnail != null)
      {
        // Same folder prefix as getPhotoPath, so the grid and the context menu actions point into
        // the same asset folder.
        String f = "Gallery180030/gallery_874125_542547_180030/" + photoFiles[position];
        ImageTask task = new ImageTask (vh.thumbnail, f);
        // The tag records the path this view expects. It is cleared only when the drawable is
        // available at once and shown here.
        vh.thumbnail.setTag(f);
        BitmapDrawable d = this.imageLoader.getDrawable (f, task);
        if (d != null)
        {
          vh.thumbnail.setImageDrawable (d);
          vh.thumbnail.setTag (null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType)
    {
      View v = LayoutInflater
              .from (parent.getContext())
              .inflate (R.layout.index_grid_entry, parent, false);
      return new PhotoViewHolder (v, itemSize, listener);
    }
  }

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  PhotoAdapter adapter;

  /**
   * Group ids match the cases in onContextItemSelected, where group 2 is consumed without any
   * action.
   */
  private static final int PHOTO_SHARE_GROUP = 3;
  private static final int WALLPAPER_SET_GROUP = 1;
  private static final int WRITE_FILE_PERMISSION_WALLPAPER_REQUEST_CODE = 2;

  private static boolean shareEnabled = true;
  /**
   * Evaluated once per class load, so every instance shares the same value.
   */
  private static boolean wallpaperEnabled = !DeviceSupport.isWallpaperUnsupported ();

  private static ParentChecker navigationHelper = new ParentChecker ();

  int configId = -1;
  int permissionRequestCode;

  /**
   * Kept across the permission request so onRequestPermissionsResult knows which photo to use.
   */
  private int selectedPosition;

  private int selectedIndex = -1;

  // Flag indicating if a wallpaper set is pending.  Used to only result in a toast on completion.
  private boolean wallpaperSetPending = false;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver ();

  private int itemSize = 0;
  private int spanCount = 0;

  // 0: list layout, 1: grid layout
  private int layoutType = 1;

  @Override
  protected String getActivityTitleForAnalytics ()
  {
    return getString (R.string.Gallery180030_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics ()
  {
    return "Photo Index";
  }

  /**
   * @return False as this activity does not handle a custom window color.
   * @see MivorioActivity#getHandleCustomWindowColor()
   */
  @Override
  protected boolean getHandleCustomWindowColor ()
  {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray ()
  {
    return getResources ().getStringArray (R.array.activity_000_classes);
  }

  /**
   * @return False as photo index activities are never detail activities.
   * @see MivorioActivity#isDetailActivity()
   */
  @Override
  protected boolean isDetailActivity ()
  {
    return false;
  }

  /**
   * @return The result of the parent check for the "material" style.
   */
  @Override
  protected boolean isParentReachable ()
  {
    return navigationHelper.isReachable (this, "material");
  }

  /**
   * @return True as this activity always enables the toolbar.
   */
  @Override
  protected boolean isToolbarEnabled ()
  {
    return true;
  }

  @Override
  public void onBackPressed ()
  {
    super.onBackPressed ();
  }

  /**
   * Copies a gallery photo to the local pictures folder.  Numbers are added to the filename to
   * avoid overwriting an existing file.
   *
   * @param fileIndex
   *              The index of the photo in the gallery.
   * @param wallpaper
   *              True if the file should be saved as a wallpaper; otherwise false.
   * @return An uri instance pointing to the destination file, or null if the photo path could
   * not be resolved.
   */
  private Uri copyToPictures (int fileIndex, boolean wallpaper)
  {
    File dst = null;
    Uri uri = null;

    String photoPath = getPhotoPath (fileIndex);

    if(photoPath != "")
    {
      uri = Uri.parse (photoPath);

      if (uri != null)
      {
        String prefix;
        String extension = ".jpg";

        // fileName is the bare file name, e.g. "a.jpg". The extension keeps the dot, giving ".jpg",
        // and is ".jpg" for a name without one.
        String fileName = uri.getLastPathSegment ();

        if (fileName != null && fileName.contains (".")) extension = fileName.substring(fileName.lastIndexOf("."));
        prefix = fileName;

        if (wallpaper)
        {
          // Wallpaper copies ignore the source name and are named wallpaper.jpg, wallpaper1.jpg
          // and so on, with the extension found above.
          prefix = "wallpaper";
        }
        else if (fileName == null || "".equals (fileName))
        {
          prefix = "image";
          extension = ".jpg";
        }

        // get local folder based on api level
        File local;
        // API level 8 added getExternalStoragePublicDirectory. Older levels build the same
        // Pictures path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
          local = new File (Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_PICTURES), File.separator + "FUNNY JOKES WALLPAPERS");
        else
          local = new File (Environment.getExternalStorageDirectory () + File.separator + "Pictures" + File.separator + "FUNNY JOKES WALLPAPERS");

        if (!local.exists ()) local.mkdirs ();

        String parent = local.getAbsolutePath ();

        if (parent != null) parent = uniqueFileUri (parent, prefix, extension);

        if (parent != null)
        {
          uri = Uri.parse (parent);
          if (uri != null)
          {
            dst = new File (uri.getPath ());
          }
        }
        else
        {
          uri = null;
        }
      }
    }

    // Nothing is copied unless a destination file was resolved.
    if (dst != null)
    {
      try
      {
        copyStream(getResources ().getAssets ().openFd (photoPath), dst);
        // The scan broadcast lets MediaStore index the new file so the lookup by DATA in
        // setAsWallpaper can find it. If that lookup finds nothing, a row is inserted there
        // instead.
        sendBroadcast(new Intent (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
      }
      catch (IOException e)
      {
        e.printStackTrace ();
        // The destination uri is still returned, but no partial copy is left to be offered.
        dst.delete ();
      }
    }

    return uri;
  }

  /**
   * Generates a unique filename in a directory, adding numbers and appending a file extension as
   * needed.
   *
   * @param directory
   *              The directory to verify has a unique filename.
   * @param prefix
   *              The prefix to the filename.
   * @param extension
   *              The extension of the filename.
   * @return A file uri string for a name that does not exist yet in the directory.
   */
  private static String uniqueFileUri (String directory, String prefix, String extension)
  {
    int n = 0;
    String filename = prefix + extension;
    File file = new File (directory, filename);

    // Add increasing integer values to the name to get a unique file
    // prefix.ext, prefix1.ext, ... etc.
    while (file.exists ())
    {
      ++n;
      filename = prefix + n + extension;
      file = new File (directory, filename);
    }

    return "file://" + directory + File.separator + filename;
  }

  /**
   * Copies an opened stream to a file.
   *
   * @param src
   *              The opened stream.
   * @param dst
   *              The destination file.
   * @throws IOException
   *              If there is a problem reading or writing to a stream.
   */
  @SuppressWarnings ("ThrowFromFinallyBlock")
  private static void copyStream (AssetFileDescriptor src, File dst) throws IOException
  {
    InputStream in = null;
    OutputStream out = null;

    try
    {
      // The stream from createInputStream covers only this asset's bytes, so reading until -1
      // copies exactly one file.
      byte[] buffer = new byte[8192];
      int len;

      in = new BufferedInputStream (src.createInputStream());
      out = new BufferedOutputStream (new FileOutputStream (dst));
      while ((len = in.read (buffer)) != -1)
      {
        out.write (buffer, 0, len);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace ();
      // Rethrown after logging so callers still see the failure.
      throw e;
    }
    finally
    {
      try
      {
        // Both streams are closed here whether the copy finished or not.
        if (in != null) in.close ();
        if (out != null) out.close ();
      }
      catch (IOException ex)
      {
        ex.printStackTrace ();
        throw ex;
      }
    }
  }

  /**
   * Gets the path of a photo in the gallery.
   *
   * @param index
   *              The index of the photo in the gallery by file line, starting at 0.
   * @return The path string of the photo, or "" if there is no file for the index.
   */
  private String getPhotoPath (int index)
  {
    // index must be within R.array.Gallery180030_photo_files. Grid positions come from
    // R.array.Gallery180030_photo_index_files, so both arrays must list photos in the same order.
    String[] fileArr = getResources ().getStringArray (R.array.Gallery180030_photo_files);

    String photoPath = "";

    if (!"".equals (fileArr[index]))
    {
      photoPath = "Gallery180030/gallery_874125_542547_180030/" + fileArr[index];
    }

    return photoPath;
  }

  /**
   * Sets a photo as a wallpaper.
   *
   * @param index
   *              The index of the photo in the gallery by file line, starting at 0.
   */
  private void setAsWallpaper (int index)
  {
    if (!wallpaperEnabled) return;

    InputStream in = null;

    // Below API 9, unless the chooser is preferred, the asset stream goes straight to
    // WallpaperManager. Otherwise the photo is copied out and offered to other apps.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserPreferred ())
    {
      // Older versions: set the wallpaper directly
      try
      {
        String photoPath = getPhotoPath(index);

        if(photoPath != "")
        {
          // Set before setStream so the WALLPAPER_CHANGED broadcast produces the success toast. It
          // is cleared on failure so a later change shows none.
          wallpaperSetPending = true;
          in = getResources ().getAssets ().open (photoPath);
          WallpaperManager wpm = WallpaperManager.getInstance (this);
          try
          {
            wpm.setStream (in);
          }
          finally
          {
            in.close ();
          }
          getActivityTitleForAnalytics ();
        }
      }
      catch (java.io.IOException ie)
      {
        wallpaperSetPending = false;
        Toast.makeText (this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show ();
      }
    }
    else
    {
      // Copy the photo to the pictures folder and pass its content uri to an ATTACH_DATA chooser.
      if (!wallpaperEnabled) return;

      String photoPath = getPhotoPath(index);

      if(photoPath != "")
      {
        // wallpaperEnabled is always true at this point, so the copy is named wallpaper*.
        Uri original = copyToPictures (index, wallpaperEnabled);

        File file = new File (original.getPath ());
        Uri contentUri = null;

        if (file != null)
        {
          String filePath = file.getAbsolutePath ();
          // An existing MediaStore row for the same absolute path is reused by its id. Otherwise a
          // new row is inserted, but only if the copy exists on disk.
          Cursor cursor = getContentResolver ().query (MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                       new String[]{ MediaStore.Images.ImageColumns._ID },
                                                       MediaStore.Images.ImageColumns.DATA + "=? ",
                                                       new String[]{ filePath }, null);
          if (cursor != null && cursor.moveToFirst ())
          {
            int id = cursor.getInt (cursor.getColumnIndex (MediaStore.MediaColumns._ID));
            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
          }
          else if (file.exists ())
          {
            ContentValues values = new ContentValues ();
            values.put (MediaStore.Images.Media.DATA, filePath);
            contentUri = getContentResolver ().insert (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          }
          if (cursor != null) cursor.close ();
        }

        if (contentUri != null)
        {
          final Intent intent = new Intent (Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType (contentUri, "image/*");
          intent.putExtra ("mimeType", "image/*");
          // The grant flags let the receiving app open the content uri.
          intent.addFlags (Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
          Intent chooser = Intent.createChooser (intent, getString (R.string.set_as_chooser_title));
          chooser.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);

          getActivityTitleForAnalytics ();
          try
          {
            startActivity (chooser);
          }
          catch (ActivityNotFoundException e)
          {
            // Unable to handle the ATTACH_DATA / wallpaper intent, do what is configured
            if (WallpaperSupport.hasFallbackHandler ())
            {
              WallpaperSupport.runFallbackHandler (this);
            }
            else
            {
              try
              {
                if(photoPath != "")
                {
                  // Same direct path as the pre-9 branch, used when no app handles ATTACH_DATA and
                  // no fallback handler is configured.
                  wallpaperSetPending = true;
                  in = getResources ().getAssets ().open (photoPath);
                  WallpaperManager wpm = WallpaperManager.getInstance(this);
                  try
                  {
                    wpm.setStream (in);
                  }
                  finally
                  {
                    in.close ();
                  }
                  getActivityTitleForAnalytics ();
                }
              }
              catch (java.io.IOException ie)
              {
                wallpaperSetPending = false;
                Toast.makeText (this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show ();
              }
              catch (NullPointerException e1)
              {
                // ignored
              }
            }
          }
        }
      }
    }
  }

  @Override
  public final void onPhotoSelected(final int position)
  {
    // Resolved by name at runtime. A missing class is swallowed and the tap does nothing.
    String className = "com.mivorio.dev542547.app874125.Gallery180030_Content";
    try
    {
      Class targetClass = Class.forName (className);
      Intent newIntent = new Intent (this, targetClass);
      // CLEAR_TOP finishes activities above an existing content activity in the task instead of
      // stacking another.
      newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // The content activity receives the grid position under "index_position".
      newIntent.putExtra("index_position", position);
      ActivityNavigator.launch (this, newIntent);
    }
    catch (ClassNotFoundException ignore)
    {
      // Should never happen unless the app is mis-configured
    }
  }

  @Override
  public boolean onContextItemSelected (MenuItem item)
  {
    boolean eventProcessed = false;

    // Handle item selection
    int position = item.getItemId ();

    if (position != RecyclerView.NO_POSITION)
    {
      // Handle operation
      switch (item.getGroupId ())
      {
        case WALLPAPER_SET_GROUP:
        {
          if (wallpaperEnabled)
          {
            // Both fields are set before any prompt because the dialog listener and
            // onRequestPermissionsResult read them after this method returns.
            permissionRequestCode = WRITE_FILE_PERMISSION_WALLPAPER_REQUEST_CODE;
            selectedPosition = position;

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
              if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
              {
                String msg = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
                {
                  @Override
                  public void onClick(DialogInterface dialog, int which)
                  {
                    switch (which)
                    {
                      case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Gallery180030.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);

                        break;

                      case DialogInterface.BUTTON_NEGATIVE:
                        //do nothing
                        break;
                    }
                  }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(msg).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
              } else
              {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_FILE_PERMISSION_WALLPAPER_REQUEST_CODE);
              }
            }
            else
            {
              // Permission has already been granted
              setAsWallpaper(selectedPosition);
            }


          }
          // The event counts as handled even when wallpapers are disabled, so the superclass never
          // sees this group.
          eventProcessed = true;
          break;
        }

        case 2:
        {
          eventProcessed = true;
          break;
        }

        case PHOTO_SHARE_GROUP:
        {
          if (shareEnabled)
          {
            Intent shareIntent = null;
            if (shareEnabled)
            {
              shareIntent = new Intent(Intent.ACTION_SEND);
              shareIntent.setType("image/jpeg");

              String photoPath = getPhotoPath(position);

              if (photoPath != "")
              {
                // The uri path after the provider authority is the asset path. FileAssetProvider
                // strips the leading slash and opens it from assets.
                shareIntent.putExtra (Intent.EXTRA_STREAM, Uri.parse ("content://com.mivorio.dev542547.app874125.provider.FileAssetProvider/" + photoPath));
                shareIntent = Intent.createChooser (shareIntent, getString (R.string.share_using));
              }
              else
              {
                shareIntent = null;
              }
            }

            if (shareIntent != null)
            {
              startActivity(shareIntent);
            }
          }
          eventProcessed = true;
          break;
        }
      }
    }

    // Items from other groups, or with id RecyclerView.NO_POSITION, go to the superclass.
    if (!eventProcessed) eventProcessed = super.onContextItemSelected (item);
    return eventProcessed;
  }

  @Override
  public void onCreate (Bundle savedInstanceState)
  {
    super.onCreate (savedInstanceState);

    // Listen for wallpaper changes to confirm a pending wallpaper set
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Paired with unregisterReceiver in onDestroy, so the receiver lives as long as the activity.
    registerReceiver(wallpaperReceiver, filter);

    if (configId == -1)
    {
      configId = AppConfig.getConfigId (this);
    }

    setToolbarTitle(R.string.Gallery180030_activity_title);

    recyclerView = findViewById(R.id.recycler);

    if (recyclerView != null)
    {
      Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay ();
      // A 1000 x 900 display gives min(333, 300) = 300. spanCount is 1000 / 300 = 3, rounded up to
      // 4 since 3.33 > 3. itemSize then becomes 1000 / 4 = 250. A 1080 x 1920 display gives 360, 3
      // columns and 360.
      itemSize = Math.min (display.getWidth () / 3, display.getHeight () / 3);
      spanCount = (display.getWidth () / itemSize);
      // Rounding up means the columns fill the full width, at the cost of items shrinking below
      // the first estimate.
      if(spanCount < ((double)display.getWidth ()) / itemSize) spanCount++;

      itemSize = display.getWidth () / spanCount;

      switch (layoutType)
      {
        case 0:
          layoutManager = new LinearLayoutManager (this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, spanCount);
          break;
        default:
          layoutManager = new LinearLayoutManager (this);
      }

      recyclerView.setHasFixedSize (true);
      recyclerView.setLayoutManager (layoutManager);
      adapter = new PhotoAdapter (this, itemSize, this);

      // Spacing applies only to the grid layout.
      if (layoutType == 1)
        recyclerView.addItemDecoration (new SpacingItemDecoration(this, 4f));

      recyclerView.setAdapter (adapter);
    }

    AdLoader.load(this, findViewById (R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }

  @Override
  public boolean onCreateOptionsMenu (Menu menu)
  {
    return super.onCreateOptionsMenu (menu);
  }

  /**
   * Loads ads.
   * @see MivorioActivity#onDelayedAdLoad()
   */
  @Override
  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();
    AdLoader.load(this, findViewById (R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }

  @Override
  public void onDestroy ()
  {
    super.onDestroy ();
    unregisterReceiver (wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected (MenuItem item)
  {
    return super.onOptionsItemSelected (item);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults)
  {
    switch (requestCode)
    {
      case WRITE_FILE_PERMISSION_WALLPAPER_REQUEST_CODE:
      {
        // grantResults is empty when the request is interrupted, so the length is checked first.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
          setAsWallpaper (selectedPosition);
        }
        return;
      }
    }
    super.onRequestPermissionsResult (requestCode, permissions, grantResults);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  protected void onStart ()
  {
    super.onStart ();
  }

  @Override
  protected void onStop ()
  {
    super.onStop ();
  }

  @Override
  protected void setContentView()
  {
    setContentView (R.layout.photo_index_main);
  }

  /**
   * A BroadcastReceiver that informs the user that the wallpaper has been set.
   */
  private final class WallpaperSetReceiver extends BroadcastReceiver
  {
    @Override
    public final void onReceive(Context context, Intent intent)
    {
      // Any wallpaper change while a set is pending counts as success. The flag is cleared so only
      // one toast appears.
      if (wallpaperSetPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
  }
}
