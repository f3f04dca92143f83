/*
 * Reads the name and the first phone number of a contact picked from the address book, using two
 * ContentResolver queries: one for the contact row, then one for its phones by contact id.
 */
package com.garteno.jjtravel.model.net.bean.hotel.booking.order;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * 从通讯录选择的联系人（ACTION_PICK返回的data）中读取姓名和电话
 */
public class ContactInfo {

	/**
	 * Both fields start as empty strings, so the getters never return null, even when a lookup
	 * finds nothing.
	 */
	private String name = "";
	private String phoneNumber = "";

	public ContactInfo(Context context, Intent data) {
		ContentResolver resolver = context.getContentResolver();
		Cursor contact = resolver.query(data.getData(), new String[] { ContactsContract.Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
		// A null cursor leaves both fields empty.
		if (contact == null) {
			return;
		}
		try {
			// Only the first row of the picked contact is used.
			if (contact.moveToFirst()) {
				String contactId = contact.getString(0);
				if (contact.getString(1) != null) {
					name = contact.getString(1);
				}
				// Looks up phone numbers by the contact's _ID. When the contact has several
				// numbers, only the first row returned is kept.
				Cursor phone = resolver.query(Phone.CONTENT_URI, new String[] { Phone.NUMBER },
						Phone.CONTACT_ID + "=?", new String[] { contactId }, null);
				if (phone != null) {
					if (phone.moveToFirst() && phone.getString(0) != null) {
						phoneNumber = phone.getString(0);
					}
					phone.close();
				}
			}
		} finally {
			// Closes the contact cursor in finally, so it is released even if the phone lookup
			// throws.
			contact.close();
		}
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
