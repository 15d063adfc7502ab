// Stand-in for the device's contacts provider (authority com.android.contacts), which a
// Robolectric host lacks. It serves ContactsContract.Contacts.CONTENT_URI (_id, display_name,
// has_phone_number) and CommonDataKinds.Phone.CONTENT_URI (contact_id, data1 the number, data2
// the type) from the rows inserted into it. Not in the app's manifest: the start and the tests
// register it with Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts").
package contacts;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ContactsProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE people (_id INTEGER PRIMARY KEY, display_name TEXT)");
		db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT, data2 TEXT)");
		db.execSQL("CREATE VIEW contacts AS SELECT _id, display_name, (SELECT COUNT(*) FROM phones"
				+ " WHERE contact_id = people._id) AS has_phone_number FROM people");
		return true;
	}

	/** Inserts each line of the file, "name,number,type" (1 home, 2 mobile, 3 work). */
	public static void load(ContentResolver resolver, String file) throws IOException {
		for (String line : Files.readAllLines(Paths.get(file))) {
			String[] field = line.split(",");
			if (field.length == 3) {
				add(resolver, field[0].trim(), field[1].trim(), field[2].trim());
			}
		}
	}

	/** Adds a number to the contact with that name, which is inserted when missing. */
	private static void add(ContentResolver resolver, String name, String number, String type) {
		Cursor found = resolver.query(Contacts.CONTENT_URI, null, Contacts.DISPLAY_NAME + " = ?",
				new String[] { name }, null);
		long id;
		if (found.moveToFirst()) {
			id = found.getLong(found.getColumnIndex(Contacts._ID));
		} else {
			ContentValues contact = new ContentValues();
			contact.put(Contacts.DISPLAY_NAME, name);
			id = ContentUris.parseId(resolver.insert(Contacts.CONTENT_URI, contact));
		}
		found.close();
		ContentValues phone = new ContentValues();
		phone.put(Phone.CONTACT_ID, id);
		phone.put(Phone.NUMBER, number);
		phone.put(Phone.TYPE, type);
		resolver.insert(Phone.CONTENT_URI, phone);
	}

	private static boolean isPhones(Uri uri) {
		return uri.getPath().startsWith(Phone.CONTENT_URI.getPath());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query(isPhones(uri) ? "phones" : "contacts", projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(isPhones(uri) ? "phones" : "people", null, values));
	}

	@Override
	public String getType(Uri uri) {
		return isPhones(uri) ? Phone.CONTENT_TYPE : Contacts.CONTENT_TYPE;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("not served by this stand-in");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("not served by this stand-in");
	}
}
