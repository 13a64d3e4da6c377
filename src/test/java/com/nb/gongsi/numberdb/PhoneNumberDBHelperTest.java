/*
 * Looks up number areas in the bundled database. A listed 11-digit number maps to the row of its
 * 7-digit prefix, an unlisted one gives an object filled with the unknown text, and a 7-digit
 * number gives null.
 */
package com.nb.gongsi.numberdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: number area from the sample rows of assets numberaddress.db. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberDBHelperTest {

    @Test
    public void knownUnknownAndShortNumbers() {
        // The row is found by the first seven digits, 1381234 for 13812345678.
        PhoneNumAddress known = PhoneNumberDBHelper.queryPhoneNum("13812345678");
        assertEquals("1381234", known.getNumber());
        assertEquals("上海", known.getCity());
        assertEquals("中国移动", known.getTelecom());
        PhoneNumAddress unknown = PhoneNumberDBHelper.queryPhoneNum("13700000000");
        assertEquals("未知", unknown.getPrivince());
        assertEquals("未知", unknown.getId());
        assertNull(PhoneNumberDBHelper.queryPhoneNum("1381234"));
    }
}
