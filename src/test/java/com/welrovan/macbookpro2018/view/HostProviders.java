/*
 * A stub content provider that answers each query with a one-row MatrixCursor chosen by authority
 * plus path. It ignores projection, selection and sort order. Paths it does not know get null, and
 * writes change nothing. MenuTest registers it under the call-log, SMS, contacts and calendar
 * authorities, so the long-press menus have one call, message, contact and event to list.
 */
package com.welrovan.macbookpro2018.view;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The host's call log, messages, contacts and calendar, one row each, for tests that register it
 * under those authorities.
 */
public class HostProviders extends ContentProvider {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String path = uri.getAuthority() + uri.getPath();
        if (path.equals("call_log/calls")) {
            return cursor(new String[] {"number"}, "5550100");
        } else if (path.equals("sms/inbox")) {
            return cursor(new String[] {"body", "address"}, "See you at six", "5550111");
        } else if (path.equals("com.android.contacts/contacts")) {
            return cursor(new String[] {"_id", "display_name"}, "7", "Ada");
        } else if (path.equals("com.android.contacts/data/phones")) {
            return cursor(new String[] {"data1"}, "5550122");
        } else if (path.equals("com.android.calendar/events")) {
            return cursor(new String[] {"title"}, "Dentist");
        }
        return null;
    }

    /**
     * The row values are given in column order. MatrixCursor.addRow throws
     * IllegalArgumentException when their count differs from the number of columns.
     */
    private static Cursor cursor(String[] columns, Object... row) {
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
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
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
