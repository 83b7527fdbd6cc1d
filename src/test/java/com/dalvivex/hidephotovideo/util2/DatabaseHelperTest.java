package com.dalvivex.hidephotovideo.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hidden-contact table: rows keep name and number, and go by id. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    @Test
    public void storesContactsAndDeletesById() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertTrue(db.insertContact("Ann", "555 0101"));
        assertTrue(db.insertContact("Bob", "555 0102"));
        String annId;
        try (Cursor c = db.getAllContacts()) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            annId = c.getString(0);
            assertEquals("Ann", c.getString(1));
            assertEquals("555 0101", c.getString(2));
        }
        assertEquals(Integer.valueOf(1), db.deleteContact(annId));
        assertEquals(Integer.valueOf(0), db.deleteContact(annId));
        try (Cursor c = db.getAllContacts()) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Bob", c.getString(1));
        }
    }
}
