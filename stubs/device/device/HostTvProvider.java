/*
 * Device stand-in, the host's TV provider (authority android.media.tv, the platform's
 * TvProvider): keeps the rows of each table (channel, preview_program, watch_next_program) in
 * memory and answers queries for a table, for one row (table/id) and for a channel's programs
 * (?channel=id). Stores no logos (openFile is not supported, as for a provider without files).
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.tv.TvContract;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostTvProvider extends ContentProvider {
    private final Map<String, List<ContentValues>> tables = new HashMap<>();
    private long nextId = 1;

    public static HostTvProvider register() {
        return Robolectric.setupContentProvider(HostTvProvider.class, TvContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("_id", nextId++);
        tables.computeIfAbsent(uri.getPathSegments().get(0), t -> new ArrayList<>()).add(row);
        return ContentUris.withAppendedId(uri, row.getAsLong("_id"));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows(uri)) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> matching = rows(uri);
        tables.getOrDefault(uri.getPathSegments().get(0), new ArrayList<>()).removeAll(matching);
        return matching.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The rows the URI names, copied. */
    public synchronized List<ContentValues> rows(Uri uri) {
        List<ContentValues> rows = new ArrayList<>();
        String channel = uri.getQueryParameter("channel");
        for (ContentValues row : tables.getOrDefault(uri.getPathSegments().get(0), new ArrayList<>())) {
            if ((uri.getPathSegments().size() < 2 || uri.getLastPathSegment().equals(row.getAsString("_id")))
                    && (channel == null || channel.equals(row.getAsString("channel_id")))) {
                rows.add(row);
            }
        }
        return rows;
    }
}
