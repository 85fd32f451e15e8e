package com.welrovan.macbookpro2018.model;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Table and selection for a LauncherData uri. "table" passes the caller's selection through;
 * "table/id" selects that row and takes no selection of its own; any other path is refused.
 */
class UriSelection {
	final String table;
	final String selection;
	final String[] selectionArgs;

	UriSelection(Uri uri, String where, String[] args) {
		List<String> segments = uri.getPathSegments();
		if (segments.size() == 1) {
			table = segments.get(0);
			selection = where;
			selectionArgs = args;
		} else if (segments.size() == 2) {
			if (!TextUtils.isEmpty(where)) {
				throw new UnsupportedOperationException("A selection is not supported on " + uri);
			}
			table = segments.get(0);
			// The id comes from the last path segment. A non-numeric last segment makes parseId
			// throw.
			selection = "_id=?";
			selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
		} else {
			throw new IllegalArgumentException("Invalid uri " + uri);
		}
	}

	/**
	 * For inserts, which take a table uri only.
	 */
	UriSelection(Uri uri) {
		List<String> segments = uri.getPathSegments();
		if (segments.size() != 1) {
			throw new IllegalArgumentException("Invalid uri " + uri);
		}
		table = segments.get(0);
		// Both stay null, so an insert never carries a selection.
		selection = null;
		selectionArgs = null;
	}
}
