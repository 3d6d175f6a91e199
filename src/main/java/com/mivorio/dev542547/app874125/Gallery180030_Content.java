/*
 * Shows the bundled asset photos as a swipeable pager, one PhotoViewerFragment per entry in the
 * photo files string array, with captions that can be toggled, sharing, and setting a photo as
 * wallpaper. The adapter keeps a weak reference to each live page by position, so caption changes
 * from the page callbacks and the options menu reach pages that already exist, and new pages read
 * captionsVisible when they are built. A wallpaper request always goes ensureStoragePermission,
 * then onRequestPermissionsResult if a prompt was needed, then setAsWallpaper. setAsWallpaper
 * either streams the asset straight into WallpaperManager, or exports it to public storage, finds
 * or inserts its MediaStore row and offers an ACTION_ATTACH_DATA chooser. A receiver registered
 * for the activity's lifetime shows a success toast only while wallpaperPending is set. Caption
 * visibility is saved and restored under the "CaptionState" key.
 */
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery180030_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one instance is shared by every instance of this activity; only isParentReachable
     * uses it.
     */
    private static ParentChecker navigationHelper = new ParentChecker();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager photoPager;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the page given by the launching intent's
     * "index_position" extra.
     */
    private boolean readIndexFromIntent = true;
    /**
     * Decided once per instance; it gates the wallpaper menu item, the context-menu entry and
     * setAsWallpaper itself.
     */
    private boolean wallpaperEnabled = !DeviceSupport.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * Caption state for a fresh launch; when false, onCreateOptionsMenu also removes the captions
     * toggle.
     */
    private boolean captionsDefault = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears broadcasts while the
     * activity exists.
     */
    private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
     * so the success toast only follows this activity's own writes.
     */
    private boolean wallpaperPending = false;
    /**
     * Handed to each fragment as it is created and written to the saved state, so pages built
     * later and after recreation match the toggle.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Assigned in onCreate before the adapter is attached, so fragments built by getItem get this
     * loader and not the initial null.
     */
    private ImageLoader imageLoader = null;

    private Uri exportPhotoToPictures(int photoIndex, boolean forWallpaper) {
        String assetPath = getPhotoPath(photoIndex);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String originalFilename = assetUri.getLastPathSegment();
                String fileType = ".jpg";
                if (originalFilename != null && originalFilename.contains(".")) {
                    // The extension is taken from the last dot, so "a.b.png" gives ".png"; a name
                    // with no dot keeps ".jpg".
                    fileType = originalFilename.substring(originalFilename.lastIndexOf("."));
                }
                String filename = originalFilename;
                // Wallpaper exports all use the base name "wallpaper", and buildUniqueFileUrl adds
                // a counter so earlier exports are not overwritten.
                if (forWallpaper) {
                    filename = "wallpaper";
                } else if (originalFilename == null || "".equals(originalFilename)) {
                    fileType = ".jpg";
                    filename = "image";
                }
                File picturesFolder = null;
                // getExternalStoragePublicDirectory exists only from API 8, so older builds
                // assemble the same Pictures path under the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "FUNNY JOKES WALLPAPERS");
                } else {
                    picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "FUNNY JOKES WALLPAPERS");
                }
                // The mkdirs result is not checked; if the folder cannot be made, opening the
                // output file throws an IOException inside the copy below.
                if (!picturesFolder.exists()) {
                    picturesFolder.mkdirs();
                }
                String picturesPath = picturesFolder.getAbsolutePath();
                String fileUrl = null;
                if (picturesPath != null) {
                    fileUrl = buildUniqueFileUrl(picturesPath, filename, fileType);
                }
                Uri fileUri = null;
                File finalFile = null;
                if (fileUrl != null) {
                    fileUri = Uri.parse(fileUrl);
                    if (fileUri != null) {
                        finalFile = new File(fileUri.getPath());
                    }
                }
                if (finalFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed; for a
                        // compressed asset it throws an IOException, which lands in the catch
                        // below.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), finalFile);
                        // Indexing the new file lets setAsWallpaper later find its MediaStore row
                        // by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                        return fileUri;
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // No partial copy is left for setAsWallpaper to offer.
                        finalFile.delete();
                        // The caller gets the URI of a file that no longer exists;
                        // setAsWallpaper's exists() check then skips the MediaStore insert.
                        return fileUri;
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    // Appends a counter to the base name until no file with that name exists.
    private static String buildUniqueFileUrl(String path, String baseName, String fileType) {
        String filename = baseName + fileType;
        File targetFile = new File(path, filename);
        int dupCount = 0;
        while (targetFile.exists()) {
            dupCount += 1;
            filename = baseName + dupCount + fileType;
            targetFile = new File(path, filename);
        }
        return "file://" + path + File.separator + filename;
    }

    /**
     * Kept in a field so the dialog's click listener can pass the same code 2 that
     * onRequestPermissionsResult matches on.
     */
    private int permissionRequestCode;

    /**
     * If storage access is already granted, the current page is set as wallpaper at once. If the
     * platform wants a rationale, a dialog is shown first and only its OK button sends the
     * request; otherwise the request is sent directly. Either request comes back in
     * onRequestPermissionsResult.
     */
    private void ensureStoragePermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(this.photoPager.getCurrentItem());
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    // Only the positive button requests the permission; Cancel just closes the
                    // dialog and no wallpaper is set.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Gallery180030_Content.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery180030_Content.this.permissionRequestCode);
                        default:
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.file_save_permission_request));
            builder.setPositiveButton(android.R.string.ok, onClickListener);
            builder.setNegativeButton(android.R.string.cancel, onClickListener);
            builder.create().show();
            return;
        }
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty grantResults array, as from an interrupted request, counts as a denial;
                // a denial does nothing further. On a grant, the page current at that moment is
                // used.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.photoPager.getCurrentItem());
                    break;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Ignores positions outside 0..getCount()-1. instantiateItem returns the fragment the adapter
     * already holds for the position, or builds one via getItem, and goes through the override
     * below, so the fragmentRefs entry is refreshed too.
     */
    private void updateFragmentState(int position, boolean captions, boolean instantTransition) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.photoPager, position);
            if (fragment != null) {
                fragment.showCaptions(captions, instantTransition);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // During a swipe both the page at position and the one to its right are on screen, so both
        // get the current caption state; on the last page position + 1 fails the bounds check.
        updateFragmentState(position, this.captionsVisible, false);
        updateFragmentState(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.photoPager.pageState = null;
        updateFragmentState(position, this.captionsVisible, false);
    }

    /**
     * Builds one PhotoViewerFragment per file in the photo files array and records the latest
     * fragment for each position as a weak reference, so the activity can reach live pages without
     * keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Entries are cleared but never removed, so for a destroyed page get() returns a reference
         * whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Only the weak reference is cleared; the map keeps the key.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragRef = this.fragmentRefs.get(position);
            if (fragRef != null) {
                fragRef.clear();
            }
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = Gallery180030_Content.this.getResources();
            if (res != null) {
                String[] items = res.getStringArray(R.array.Gallery180030_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery180030_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery180030_photo_captions);
                if (items != null && titles != null && captions != null) {
                    String filePath = "Gallery180030/gallery_874125_542547_180030/" + items[position];
                    return PhotoViewerFragment.newInstance(filePath, titles[position], captions[position], Gallery180030_Content.this.captionsVisible, Gallery180030_Content.this.imageLoader);
                }
            }
            return null;
        }

        @Override
        public final int getCount() {
            // Re-read from resources on every call; it is the bound for every position check in
            // this activity.
            return Gallery180030_Content.this.getResources().getStringArray(R.array.Gallery180030_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> fragRef = this.fragmentRefs.get(position);
                // Clears the previous reference for this position before storing one to the
                // fragment now in use.
                if (fragRef != null) {
                    fragRef.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<>(fragment));
            }
            return obj;
        }
    }

    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery180030_activity_title);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Defaults to true when the key is missing; this reapplies the saved value after
            // onCreate has read it.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back under the same key by onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Unpinned detail styles are swapped for their pinned versions; any other style is
        // returned unchanged.
        int detailOverrides = super.getDetailOverridesResId();
        if (detailOverrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (detailOverrides == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverrides;
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the content ad into the same layout used in onCreate.
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperSetReceiver);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery180030_activity_title);
        // Caption state is settled before the adapter exists, so the first pages are built with
        // it.
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsDefault;
        }
        this.imageLoader = ImageLoader.getInstance(this);
        // Any wallpaper change while the activity exists reaches the receiver; it acts only when
        // wallpaperPending is set.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperSetReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.photoPager = findViewById(R.id.pager);
        // A 16dp gap between pages, e.g. 32px at density 2.0.
        this.photoPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.photoPager.setAdapter(this.pagerAdapter);
        this.photoPager.setOnPageChangeListener(this);
        if (this.readIndexFromIntent) {
            Bundle intentArgs = getIntent().getExtras();
            int currentItem = -1;
            if (intentArgs != null) {
                currentItem = intentArgs.getInt("index_position", -1);
            }
            // A missing extra or -1 leaves the pager on page 0; false jumps without scrolling.
            if (currentItem != -1) {
                this.photoPager.setCurrentItem(currentItem, false);
            }
        }
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. The return inside the try still runs
     * finally, which closes both streams and so flushes the buffered output. Read, write and close
     * failures are logged and rethrown.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            byte[] buffer = new byte[8192];
            inStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(destFile));
            while (true) {
                int bytesRead = inStream.read(buffer);
                if (bytesRead != -1) {
                    outStream.write(buffer, 0, bytesRead);
                } else {
                    return;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException ioex) {
                ioex.printStackTrace();
                throw ioex;
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // The group id carries the action: 1 is wallpaper and 3 is share;
            // onContextItemSelected switches on it, and both items use id 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int selectedItem = this.photoPager.getCurrentItem();
        // Group 2 has no menu item here and is consumed without any action.
        if (selectedItem == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    // Wallpaper takes the same permission path as the options menu.
                    ensureStoragePermission();
                    break;
                }
                break;
            case 2:
                break;
            case 3:
                if (this.shareEnabled) {
                    Intent shareIntent = createShareIntent(selectedItem);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                    break;
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu is trimmed: the captions toggle goes when captions are off by default,
        // and the wallpaper item goes on unsupported devices. Share is added in code with its icon
        // and is always shown as an action.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    private Intent createShareIntent(int photoIndex) {
        Intent shareIntent = null;
        if (!this.shareEnabled) {
            return null;
        }
        if (!this.shareEnabled) {
            shareIntent = null;
        } else {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String assetPath = getPhotoPath(photoIndex);
            if (assetPath != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev542547.app874125.provider.FileAssetProvider/" + assetPath));
            } else {
                shareIntent = null;
            }
        }
        if (shareIntent != null) {
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return null;
    }

    private String getPhotoPath(int photoIndex) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery180030_photo_files);
        // Returns "" for an index outside the array or an empty entry; for example, index 3 of a
        // 3-entry array gives "". Callers check for "" before using the path.
        if (photoIndex < 0 || photoIndex >= photoFiles.length || "".equals(photoFiles[photoIndex])) {
            return "";
        }
        return "Gallery180030/gallery_874125_542547_180030/" + photoFiles[photoIndex];
    }

    /**
     * Uses one of two strategies. Below API 9, unless WallpaperSupport prefers the chooser, the
     * asset is streamed straight into WallpaperManager. Otherwise the photo is exported, given a
     * MediaStore content URI, and offered through an ACTION_ATTACH_DATA chooser. If no app takes
     * that intent, WallpaperSupport's fallback runs if present; otherwise the asset is again
     * streamed directly.
     */
    private void setAsWallpaper(int photoIndex) {
        if (!this.wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserPreferred()) {
            String assetPath = getPhotoPath(photoIndex);
            if (assetPath == "") {
                return;
            }
            try {
                // Set before the write so the broadcast that may follow finds it true; it is
                // cleared again in the catch.
                this.wallpaperPending = true;
                InputStream in = getResources().getAssets().open(assetPath);
                WallpaperManager manager = WallpaperManager.getInstance(this);
                try {
                    manager.setStream(in);
                } finally {
                    in.close();
                }
                getActivityTitleForAnalytics();
            } catch (IOException ex) {
                this.wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        } else if (this.wallpaperEnabled) {
            String assetPath = getPhotoPath(photoIndex);
            if (assetPath == "") {
                return;
            }
            Uri photoExportUri = exportPhotoToPictures(photoIndex, this.wallpaperEnabled);
            File photoFile = new File(photoExportUri.getPath());
            String filePath = photoFile.getAbsolutePath();
            // Looks up the image row by its _data path, and the first match's _ID is appended to
            // the images URI, e.g. id 42 gives ".../images/media/42". If the scanner has not
            // indexed the file yet and it exists, a row holding only the path is inserted.
            Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.ImageColumns._ID}, "_data=? ", new String[] {filePath}, null);
            Uri uri = null;
            if (imageCursor != null && imageCursor.moveToFirst()) {
                int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (photoFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (imageCursor != null) {
                imageCursor.close();
            }
            if (uri != null) {
                Intent picIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                picIntent.setDataAndType(uri, "image/*");
                picIntent.putExtra("mimeType", "image/*");
                // The grant flags let the app that receives the URI open it.
                picIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooser = Intent.createChooser(picIntent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser start in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException ex) {
                    // Reached when no installed app handles ACTION_ATTACH_DATA for this URI.
                    if (WallpaperSupport.hasFallbackHandler()) {
                        WallpaperSupport.runFallbackHandler(this);
                        return;
                    }
                    try {
                        if (assetPath != "") {
                            try {
                                // Same direct WallpaperManager write as on older devices, with the
                                // same pending flag and failure toast.
                                this.wallpaperPending = true;
                                InputStream in = getResources().getAssets().open(assetPath);
                                WallpaperManager manager = WallpaperManager.getInstance(this);
                                try {
                                    manager.setStream(in);
                                } finally {
                                    in.close();
                                }
                                getActivityTitleForAnalytics();
                                return;
                            } catch (IOException e) {
                                this.wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else {
                            return;
                        }
                    } catch (NullPointerException e2) {
                    }
                }
            }
        }
    }

    /**
     * Shows one success toast for each pending write and then clears the flag, so wallpaper
     * changes from elsewhere produce no toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery180030_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery180030_Content.this.wallpaperPending = false;
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The page on screen is updated with the last flag true, and every other live page
                // found through fragmentRefs with false. Pages not alive now get the new state
                // from getItem when they are rebuilt.
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.photoPager.getCurrentItem();
                updateFragmentState(currentItem, this.captionsVisible, true);
                for (int fragIdx = 0; fragIdx < this.pagerAdapter.getCount(); fragIdx++) {
                    WeakReference<Fragment> weakRef = this.pagerAdapter.fragmentRefs.get(fragIdx);
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (weakRef == null ? null : weakRef.get());
                    if (fragIdx != currentItem && fragment != null) {
                        fragment.showCaptions(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                return true;
            case R.id.share:
                // Shares whichever page is on screen when the item is tapped.
                startActivity(createShareIntent(this.photoPager.getCurrentItem()));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
