/*
 * Collects name and phone pairs from the device contacts. It queries all contacts, then runs one
 * phone query per contact by its _id, normalizes each number and keeps the ones
 * StringUtils.isPhoneNumber accepts. Both cursors are closed in finally blocks, including on the
 * early null return. It returns the list, possibly empty or partial after an exception, or null
 * when a phone query gives no cursor.
 */
package torvafen.android.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.db.po.UserProfileExt;
import torvafen.android.libary.utils.StringUtils;

public final class ContactReader {
    /**
     * Yields one entry per accepted number, so a contact with two numbers gives two entries. A
     * number shared by two contacts appears twice, since nothing removes duplicates.
     */
    public static List<UserProfileExt> readContacts(Context context) {
        List<UserProfileExt> childs = new ArrayList<>();
        Cursor contacts = null;
        try {
            int indexId;
            int indexName;
            contacts = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            // The zero fallback indices are never read: on an empty cursor, moveToNext is false at
            // once.
            if (contacts.getCount() > 0) {
                indexId = contacts.getColumnIndex("_id");
                indexName = contacts.getColumnIndex("display_name");
            } else {
                indexName = 0;
                indexId = 0;
            }
            while (contacts.moveToNext()) {
                String id = contacts.getString(indexId);
                String name = contacts.getString(indexName);
                Cursor phones = null;
                try {
                    // Selects this contact's phone rows by matching contact_id to the contact's
                    // _id.
                    phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=?", new String[]{id}, null);
                    if (phones == null) {
                        // a missing phone cursor aborts the whole read
                        return null;
                    }
                    int indexphone;
                    if (phones.getCount() > 0) {
                        indexphone = phones.getColumnIndex("data1");
                    } else {
                        indexphone = 0;
                    }
                    while (phones.moveToNext()) {
                        String phone = phones.getString(indexphone);
                        // A contact without a display name takes its first raw phone string,
                        // before any stripping, and keeps it for its later numbers.
                        if (name == null) {
                            name = phone;
                        }
                        if (phone != null) {
                            // Example: "+12 345-6789-0123" becomes "+12345678900123" (15 chars),
                            // then its last 11 chars "45678900123", which is kept only if
                            // isPhoneNumber accepts it.
                            String contactInfo = phone.replaceAll(" ", "").replaceAll("-", "");
                            // keep the last 11 digits, dropping any country prefix
                            if (contactInfo.length() > 11) {
                                contactInfo = contactInfo.substring(contactInfo.length() - 11, contactInfo.length());
                            }
                            if (StringUtils.isPhoneNumber(contactInfo)) {
                                childs.add(new UserProfileExt(name, contactInfo));
                            }
                        }
                    }
                } catch (Exception e) {
                    // skip this contact and go on with the next one
                } finally {
                    if (phones != null && !phones.isClosed()) {
                        phones.close();
                    }
                }
            }
            return childs;
        } catch (Exception e) {
            // Reached by failures outside the per-contact try, such as the contacts query itself;
            // entries gathered so far are still returned.
            Log.e("UI", "read contact exception", e);
            return childs;
        } finally {
            if (contacts != null && !contacts.isClosed()) {
                contacts.close();
            }
        }
    }
}
