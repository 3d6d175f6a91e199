/*
 * Serves the app's bundled assets as read-only content, taking the uri path without its leading
 * slash as the asset name. Both open methods return a descriptor from the AssetManager cached in
 * onCreate and report any failure as FileNotFoundException. query returns one row of file
 * metadata. Insert, update, delete and openFile do nothing, and every uri is typed image/jpeg.
 */
package com.mivorio.dev542547.app874125;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A content provider that serves files from the app's assets, addressed by the uri path.
 */
public class FileAssetProvider extends ContentProvider
{
  private AssetManager assets;

  /**
   * The message is built from a string resource with the uri as its format argument, read through
   * the application singleton.
   */
  private static String describeOpenError (Uri uri)
  {
    return MivorioApplication.getInstance ().getString (R.string.unable_to_open_file, uri);
  }

  @Override
  public int delete (Uri uri, String selection, String[] selectionArgs)
  {
    // not supported
    return 0;
  }

  @Override
  public String getType (Uri uri)
  {
    return "image/jpeg";
  }

  @Override
  public Uri insert (Uri uri, ContentValues values)
  {
    // not supported
    return null;
  }

  @Override
  public boolean onCreate ()
  {
    // The open and query methods all read this cached manager, so they depend on the framework
    // calling onCreate first.
    assets = getContext ().getAssets ();
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile (Uri uri, String mode) throws FileNotFoundException
  {
    // For a path such as "/photos/a.jpg", dropping the first character gives the asset name
    // "photos/a.jpg".
    String assetFile = uri.getPath ().substring (1);
    if (assetFile == null)
    {
      throw new FileNotFoundException (describeOpenError (uri));
    }

    try
    {
      // openFd works only on assets stored uncompressed. A compressed or absent asset throws
      // IOException, which is reported below as FileNotFoundException.
      return assets.openFd (assetFile);
    }
    catch (IOException e)
    {
      throw new FileNotFoundException (describeOpenError (uri));
    }
  }

  @Override
  public ParcelFileDescriptor openFile (Uri uri, String mode)
  {
    // not supported
    return null;
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile (Uri uri, String mimeTypeFilter, Bundle opts)
          throws FileNotFoundException
  {
    String assetFile = uri.getPath ().substring (1);
    if (assetFile == null)
    {
      throw new FileNotFoundException (describeOpenError (uri));
    }

    try
    {
      return assets.openFd (assetFile);
    }
    catch (IOException e)
    {
      throw new FileNotFoundException (describeOpenError (uri));
    }
  }

  @Override
  public Cursor query (Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    // Use column names commonly used by content providers that serve files.
    long length = 0;

    String assetName = uri.getPath ().substring (1);
    if (assetName != null)
    {
      try
      {
        AssetFileDescriptor descriptor = assets.openFd (assetName);
        if (descriptor != null)
        {
          // Only the length is needed, so the descriptor is closed right after it is read.
          length = descriptor.getLength ();
          try
          {
            descriptor.close ();
          }
          catch (IOException e)
          {
            // ignored, the length is already known
          }
        }
      }
      catch (IOException e)
      {
        // ignored, the size column is left out
      }
    }

    // A length of 0 covers both a failed open and an empty asset, and either drops the _size
    // column. A 1234-byte asset gets four columns, and a missing one gets three.
    String[] columnNames = length == 0 ? new String[]{ "_display_name", "mime_type", "_data" } :
                           new String[]{ "_display_name", "_size", "mime_type", "_data" };
    MatrixCursor cursor = new MatrixCursor (columnNames);

    // These values line up with the column names above. _display_name and _data both hold the last
    // path segment, e.g. "a.jpg".
    Object[] values = length == 0 ? new Object[]{ uri.getLastPathSegment (), "image/jpeg", uri.getLastPathSegment () } :
                                    new Object[]{ uri.getLastPathSegment (), length, "image/jpeg", uri.getLastPathSegment () };
    cursor.addRow (values);
    return cursor;
  }

  @Override
  public int update (Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    // not supported
    return 0;
  }
}
