/*
 * A ContentProvider, installed under the Contacts authority, that serves every query from one
 * in-memory list of rows. A phone-lookup path is filtered by loose number comparison against its
 * last segment. A path ending in /photo is filtered by the id in its second segment. Any other
 * path returns every row. Writes change nothing.
 */
package com.custom.phonecall;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for Android's Contacts provider: phone rows (id, name, number, photo), the phone lookup,
 * which matches numbers loosely as Android's does, and a contact's photo.
 */
public class FakeContacts extends ContentProvider {
    /**
     * The column names of each row, in row order; the id fills both _id and contact_id, and the
     * last column holds the photo bytes.
     */
    private static final String[] COLUMNS = {"_id", "contact_id", "display_name", "data1", "data15"};
    private final List<Object[]> rows = new ArrayList<>();

    /**
     * Robolectric creates the provider and registers it for the authority, so the app's content
     * resolver reaches it.
     */
    public static FakeContacts install() {
        return Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }

    /**
     * Returns this so that rows can be chained.
     */
    public FakeContacts add(long id, String name, String number, byte[] photo) {
        rows.add(new Object[]{id, id, name, number, photo});
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        // A photo path selects the contact by the id in its second segment: /contacts/5/photo
        // keeps only the row with id 5.
        boolean photo = uri.getPath().endsWith("/photo");
        boolean lookup = uri.getPath().startsWith("/phone_lookup/");
        for (Object[] row : rows) {
            // PhoneNumberUtils.compare ignores formatting, so a lookup for 5550101 matches the
            // stored 555-0101.
            if (lookup && !PhoneNumberUtils.compare(uri.getLastPathSegment(), (String) row[3])
                    || photo && !uri.getPathSegments().get(1).equals(String.valueOf(row[0]))) {
                continue;
            }
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // Copies each requested column by its place in COLUMNS, so a projection of _id
                // then display_name gives the id and the name in that order. A name missing from
                // COLUMNS gives index -1 and throws.
                values[i] = row[Arrays.asList(COLUMNS).indexOf(columns[i])];
            }
            cursor.addRow(values);
        }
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
