/*
 * Looks up the province, city and carrier for an 11-character phone number in a SQLite database
 * obtained from AssetsDatabaseManager, matching rows on the first seven characters.
 */
package com.nb.gongsi.numberdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PhoneNumberDBHelper {

    public static PhoneNumAddress queryPhoneNum(String num) {

        // Any other length returns null instead of an object, so callers must handle both null and
        // the 未知 result. A null num throws here.
        if (num.length() != 11) {
            return null;
        }
        PhoneNumAddress phoneNumAddress = new PhoneNumAddress();
        // For example, 13812345678 is looked up as 1381234.
        String bindPhoneNumberSeven = num.substring(0, 7);

        SQLiteDatabase db = AssetsDatabaseManager.getManager().getDatabase("numberaddress.db");

        Cursor cursor = db.rawQuery("select * from numberaddress where number = ?", new String[]{bindPhoneNumberSeven});

        cursor.moveToFirst();

        // When no row matches or the first column is null, every field is filled with 未知, so the
        // caller still gets a complete object.
        if(cursor.isAfterLast() || cursor.getString(0) == null){
            phoneNumAddress.setId("未知");
            phoneNumAddress.setNumber("未知");
            phoneNumAddress.setPrivince("未知");
            phoneNumAddress.setCity("未知");
            phoneNumAddress.setTelecom("未知");
        }else{
            // Columns are read by position, so the table's column order must stay id, number,
            // province, city, carrier.
            phoneNumAddress.setId(cursor.getString(0));
            phoneNumAddress.setNumber(cursor.getString(1));
            phoneNumAddress.setPrivince(cursor.getString(2));
            phoneNumAddress.setCity(cursor.getString(3));
            phoneNumAddress.setTelecom(cursor.getString(4));
        }

        cursor.close();

        return phoneNumAddress;
    }
}
