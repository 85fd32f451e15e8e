/*
 * Tests the uri parsing used by the LauncherData provider, then runs a full insert, update, query
 * and delete round trip through a ContentResolver.
 */
package com.welrovan.macbookpro2018.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherDataTest {

    @Test
    public void uriFormsGiveTableAndSelection() {
        // The query string is not a path segment, so this is a one-segment table uri and the
        // caller's selection passes through unchanged.
        UriSelection table = new UriSelection(Uri.parse("content://a/appinfo_table?notify=true"), "page=?", new String[] {"2"});
        assertEquals("appinfo_table", table.table);
        assertEquals("page=?", table.selection);
        assertEquals("2", table.selectionArgs[0]);

        UriSelection row = new UriSelection(Uri.parse("content://a/appinfo_table/7"), null, null);
        assertEquals("appinfo_table", row.table);
        assertEquals("_id=?", row.selection);
        assertEquals("7", row.selectionArgs[0]);

        // Each of these must be refused: a row uri with its own selection, a three-segment path,
        // and a row uri given to the insert constructor.
        assertRefused(() -> new UriSelection(Uri.parse("content://a/appinfo_table/7"), "page=1", null));
        assertRefused(() -> new UriSelection(Uri.parse("content://a/x/y/z"), null, null));
        assertRefused(() -> new UriSelection(Uri.parse("content://a/appinfo_table/7")));
        assertNull(new UriSelection(Uri.parse("content://a/appinfo_table")).selection);
    }

    /**
     * Passes when the call throws either exception type; a normal return fails the test.
     */
    private static void assertRefused(Runnable r) {
        try {
            r.run();
            fail("accepted");
        } catch (IllegalArgumentException | UnsupportedOperationException expected) {
        }
    }

    @Test
    public void providerInsertsQueriesUpdatesAndDeletes() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("package", "com.example.mail");
        values.put("activity", "com.example.mail.Main");
        values.put("title", "Mail");
        values.put("page", 1);
        Uri row = resolver.insert(LauncherData.APP_INFO_URI, values);
        // Insert returns a row uri whose trailing id is positive, and the update below goes
        // through that row uri.
        assertTrue(ContentUris.parseId(row) > 0);

        values.put("title", "Post");
        assertEquals(1, resolver.update(row, values, null, null));
        Cursor c = resolver.query(LauncherData.APP_INFO_URI, null, "package=?", new String[] {"com.example.mail"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("Post", c.getString(c.getColumnIndex("title")));
        // Exactly one row matches, so the update changed the title in place and did not add a row.
        assertEquals(1, c.getCount());
        c.close();

        // Deleting by page removes the single row on page 1, so querying its row uri afterwards
        // gives no rows.
        assertEquals(1, resolver.delete(LauncherData.APP_INFO_URI, "page=?", new String[] {"1"}));
        c = resolver.query(row, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }
}
