/*
 * Reads data about the user from the device. processContactList pulls the email addresses from the
 * phone's contacts into ContactData objects. checkUsername derives a short name from the first
 * Google account whose name passes StringUtils.isValidEmail. Both methods take a Context and keep
 * no state. On Android 6.0 and later, the contacts read first checks the contacts permission and
 * returns null without querying when it is not granted.
 */
package com.teltanor.wimi.util;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;

import com.teltanor.wimi.core.utils.Serialization;
import com.teltanor.wimi.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class ContactUtils {

    /**
     * Returns one entry per email address, ignoring case, in the order the query sorts them. It
     * returns null when permission is missing or the query itself throws. Any exception inside the
     * try is swallowed, so a failure partway through the cursor returns the entries collected so
     * far.
     */
    public static ArrayList<ContactData> processContactList(Context c) {
        boolean permissionContactsGranted = true;
        ArrayList<ContactData> contacts = null;

        // Runtime permissions exist only from API 23. Below that, the check is skipped and
        // permissionContactsGranted stays true. The check here tests WRITE_CONTACTS.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 23 = Android Marshmallow Compat

            int result = c.checkSelfPermission(Manifest.permission.WRITE_CONTACTS);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionContactsGranted = false;
                AppLog.d(AppLog.LOG_ACCOUNTS, "no contacts permission");
            } else {
                AppLog.d(AppLog.LOG_ACCOUNTS, "contacts permission approved");
            }

        }

        if (permissionContactsGranted) {
            try {
                AppLog.d(AppLog.LOG_ACCOUNTS, "trying to log contacts");
                ArrayList<String> contactsList = new ArrayList();

                HashSet<String> contactsEmails = new HashSet<>();

                String[] contactsProjection = {
                        ContactsContract.CommonDataKinds.Email._ID,
                        ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,             // Note: The Contacts table of the ContactsContract Provider defines a display name field
                        ContactsContract.CommonDataKinds.Email.PHOTO_ID,
                        ContactsContract.CommonDataKinds.Email.DATA,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Email.DATA1};

                String order=
                        "CASE WHEN "
                                + ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
                                + " NOT LIKE '%@%' THEN 1 ELSE 2 END, "
                                + ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
                                + ", "
                                + ContactsContract.CommonDataKinds.Email.DATA
                                + " COLLATE NOCASE";

                ContentResolver contentResolver = c.getContentResolver();

                // The selection leaves out rows whose address is empty; under SQL rules, rows with
                // a null address fail NOT LIKE too.
                Cursor cursor = contentResolver.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        contactsProjection,
                        ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ''",
                        null,
                        order);

                contacts = new ArrayList<>();

                if (cursor.moveToFirst()) {
                    do {

                        ContactData contactData = new ContactData();

                        // Columns are read by their index in contactsProjection: 1 is DISPLAY_NAME
                        // and 3 is DATA, the address.
                        String name = cursor.getString(1);
                        String email = cursor.getString(3);

                        if (contactsEmails.add(email.toLowerCase())) {
                            contactsList.add(email);
                            contactData.setEmail(email);
                            contactData.setName(name);
                            contacts.add(contactData);
                        }
                    } while (cursor.moveToNext());
                }

                cursor.close();

            } catch (Exception error) {

            }

            // Runs even after a caught failure, so it logs the partial list, or null, as JSON
            // under the accounts area.
            AppLog.d(AppLog.LOG_ACCOUNTS, Serialization.objectToStringJson(contacts));
        }

        return contacts;
    }


    public static String checkUsername(Context c) {
        AppLog.d(AppLog.LOG_ACCOUNTS, "trying to get the primary account");

        //you can use any ACCOUNT_TYPE here if you want specific emails only
        Account[] accounts = AccountManager.get(c).getAccountsByType("com.google");
        List<String> emailAddresses = new LinkedList<String>();

        for (Account account : accounts) {
            if (StringUtils.isValidEmail(account.name)) {
                emailAddresses.add(account.name);
            }
        }

        if (!emailAddresses.isEmpty() && emailAddresses.get(0) != null) {
            AppLog.d(AppLog.LOG_ACCOUNTS, "found accounts: " + emailAddresses.toString());
            String[] userId = emailAddresses.get(0).split("@");
            // Needs at least two pieces. split drops trailing empty pieces, so "jane@" yields only
            // ["jane"] and falls through to the empty result.
            if (userId.length > 1) {
                return userId[0];
            }
        }
        AppLog.d(AppLog.LOG_ACCOUNTS, "haven't found any primary account: ");
        return "";
    }

}
