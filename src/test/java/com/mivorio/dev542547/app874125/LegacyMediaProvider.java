package com.mivorio.dev542547.app874125;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * MediaStore's images as the app's target SDK 28 keeps them: a row is inserted by its _data path.
 * Robolectric's own media provider refuses _data, as scoped storage does.
 */
public class LegacyMediaProvider extends ContentProvider
{
  private SQLiteDatabase db;

  @Override
  public boolean onCreate ()
  {
    db = SQLiteDatabase.create (null);
    db.execSQL ("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT)");
    return true;
  }

  @Override
  public Cursor query (Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    return db.query ("images", projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public Uri insert (Uri uri, ContentValues values)
  {
    return ContentUris.withAppendedId (uri, db.insert ("images", null, values));
  }

  @Override
  public String getType (Uri uri)
  {
    return null;
  }

  @Override
  public int delete (Uri uri, String selection, String[] selectionArgs)
  {
    return 0;
  }

  @Override
  public int update (Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    return 0;
  }
}
