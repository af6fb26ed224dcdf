/*
 * Keeps a static handle to the context the system gives this provider in onCreate, and exposes it
 * through getAppContext. It serves no data: each query, type, insert, delete and update call
 * returns null or zero.
 */
package com.gallevo.sdk.utilities;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Content provider used to keep a reference to the application context.
 */
public class GallevoContentProvider extends ContentProvider {

  /**
   * Static so any code can reach the context without a reference to the provider.
   */
  @SuppressLint("StaticFieldLeak")
  private static Context appContext = null;

  /**
   * @return Application context
   */
  public static Context getAppContext() {
    // Returns null if called before the provider's onCreate has run.
    return appContext;
  }

  @Override
  public boolean onCreate() {
    appContext = getContext();
    // Returning true tells the system the provider loaded successfully.
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                      String sortOrder) {
    return null;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
