/*
 * Checks ContactReader.readContacts against PhoneBook, a provider registered under the contacts
 * authority. Queries on the phone URI return the numbers of the contact whose id is the first
 * selection argument. Any other query returns the three-contact list. The reader therefore lists
 * the contacts, looks up each one's phones, and the expected string shows which numbers it keeps
 * and how it normalises them. The third contact has no phones and does not appear in the result.
 */
package torvafen.android.helper;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torvafen.android.db.po.UserProfileExt;

@RunWith(RobolectricTestRunner.class)
public class ContactReaderTest {

    /** A phone book of three contacts. */
    public static final class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The match is on a prefix, so phone queries whose URI has an appended path still land
            // here.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
                // The reader must pass the contact id as the first selection argument. Id 3 falls
                // through both branches and gets an empty cursor.
                if ("1".equals(args[0])) {
                    phones.addRow(new Object[]{"+86 138-0013-8000"});
                    phones.addRow(new Object[]{"010-6552 1234"});
                } else if ("2".equals(args[0])) {
                    phones.addRow(new Object[]{"139 0000 1111"});
                }
                return phones;
            }
            // Any other URI gets the contact list. Contact 2 has a null display name.
            MatrixCursor contacts = new MatrixCursor(new String[]{"_id", "display_name"});
            contacts.addRow(new Object[]{"1", "王妈妈"});
            contacts.addRow(new Object[]{"2", null});
            contacts.addRow(new Object[]{"3", "没有号码"});
            return contacts;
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

    @Test
    public void keepsMobileNumbersWithoutPrefixOrSeparators() {
        // Registering under ContactsContract.AUTHORITY routes the reader's content resolver
        // queries to PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        List<UserProfileExt> read = ContactReader.readContacts(RuntimeEnvironment.getApplication());
        List<String> found = new ArrayList<String>();
        for (UserProfileExt contact : read) {
            // toString joins the name, "_+_" and the normalised number. For example, "+86
            // 138-0013-8000" becomes 13800138000 with the prefix and separators removed.
            found.add(contact.toString());
        }
        // The landline is dropped; a contact without a name is known by its number.
        assertEquals("[王妈妈_+_13800138000, 139 0000 1111_+_13900001111]", found.toString());
    }
}
