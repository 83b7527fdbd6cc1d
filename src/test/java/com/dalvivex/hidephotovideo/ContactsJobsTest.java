/*
 * Drives the app's contact-hiding jobs from the user's side under Robolectric: moving contacts
 * from the phone's address book into the vault database and back. The address book is
 * PhoneContacts, installed before each test with the contacts permissions granted. The vault is
 * read through DatabaseHelper. `hidden` seeds the vault directly, and `hideScreen`/`privateScreen`
 * open the two list screens from the unlocked main screen. Most tests tap rows or bulk buttons and
 * then compare both stores as ordered "name: number" lists. Asynchronous list loads are awaited
 * with `AppHost.idleUntil` on the adapter or its item count.
 */
package com.dalvivex.hidephotovideo;

import static com.dalvivex.hidephotovideo.AppHost.hidden;
import static com.dalvivex.hidephotovideo.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvivex.hidephotovideo.activity.MainActivity;
import com.dalvivex.hidephotovideo.util2.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
    /**
     * The same application every Robolectric call here works on, used for permissions and the
     * database helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        // Grants read, write and call permissions up front;
        // `restoreThatCannotWriteKeepsTheContacts` later revokes writing to test that case.
        PhoneContacts.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.CALL_PHONE);
    }

    /** The app's hidden contacts as "name: number". */
    private List<String> vault() {
        List<String> all = new ArrayList<>();
        // Column 1 holds the name and column 2 the number; try-with-resources closes the cursor
        // even when a read throws.
        try (Cursor c = new DatabaseHelper(app).getAllContacts()) {
            while (c.moveToNext()) {
                all.add(c.getString(1) + ": " + c.getString(2));
            }
        }
        // Keeps the database's row order, which the ordered list comparisons depend on.
        return all;
    }

    /** Leaves contacts in the vault as a finished hide does. */
    private void hidden(String... names) {
        // This method shadows the static-imported `AppHost.hidden` within the class, so every
        // `hidden(...)` call here writes to the database.
        for (int i = 0; i < names.length; i++) {
            // Numbers follow argument position: `hidden("Ann", "Bob", "Cid")` stores 555 0101, 555
            // 0102 and 555 0103.
            new DatabaseHelper(app).insertContact(names[i], "555 010" + (i + 1));
        }
    }

    /** The hide screen from the main tile, once its list has loaded. */
    private MainContactsActivity hideScreen() {
        MainActivity main = AppHost.unlockedMain();
        main.findViewById(R.id.rl_main_contact).performClick();
        MainContactsActivity screen = AppHost.next();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // The list has no adapter until the screen has filled it, so the test waits for one before
        // returning.
        AppHost.idleUntil(() -> list.getAdapter() != null);
        return screen;
    }

    /** The hidden-contacts screen from the drawer. */
    private PrivateContacts privateScreen() {
        return privateScreen(AppHost.unlockedMain());
    }

    /**
     * Takes a main screen so a test can reuse it afterwards, as the no-write test does for its
     * restore-all dialog.
     */
    private PrivateContacts privateScreen(MainActivity main) {
        main.findViewById(R.id.contactall).performClick();
        return AppHost.next();
    }

    /** Scrolls a list page by page to its end (1) or its top (-1), as a user does. */
    private void scroll(RecyclerView list, int direction) {
        // A hundred half-page steps reach either end of any list used here; scrolling past an end
        // has no effect.
        for (int page = 0; page < 100; page++) {
            list.scrollBy(0, direction * list.getHeight() / 2);
        }
        // One idle after all the steps lets the list bind the rows now in view.
        AppHost.idle(100);
    }


    @Test
    public void hidesTwoChosenContacts() {
        PhoneContacts.add("Ann", "555 0101");
        PhoneContacts.add("Bob", "555 0102");
        PhoneContacts.add("Cid", "555 0103");
        MainContactsActivity screen = hideScreen();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        row(list, "Ann").findViewById(R.id.chk_select_contact).performClick();
        row(list, "Cid").findViewById(R.id.chk_select_contact).performClick();
        screen.findViewById(R.id.img_remove_private).performClick();
        // The hide list shrinking to Bob alone marks the end of the hide.
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 1);

        // Only the ticked contacts move, in list order; Bob stays in the address book.
        assertEquals(Arrays.asList("Ann: 555 0101", "Cid: 555 0103"), vault());
        assertEquals(Collections.singletonList("Bob: 555 0102"), PhoneContacts.all());
    }

    @Test
    public void listsHiddenContactsToCallOrText() {
        hidden("Ann");
        PrivateContacts screen = privateScreen();
        View ann = row(screen.findViewById(R.id.list), "Ann");
        assertEquals("555 0101", ((TextView) ann.findViewById(R.id.txt_con_number)).getText().toString());

        ann.findViewById(R.id.btn_contact_details_call).performClick();
        Intent call = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        // The call number is trimmed because only the digits are checked here.
        assertEquals("555 0101", call.getData().getSchemeSpecificPart().trim());
        ann.findViewById(R.id.btn_contact_details_message).performClick();
        Intent text = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, text.getAction());
        assertEquals("sms", text.getData().getScheme());
        // The sms number is compared exactly, with no trimming.
        assertEquals("555 0101", text.getData().getSchemeSpecificPart());
    }

    @Test
    public void restoresOneAndTheSelectedContacts() {
        hidden("Ann", "Bob", "Cid");
        PrivateContacts screen = privateScreen();
        RecyclerView list = screen.findViewById(R.id.list);
        row(list, "Ann").findViewById(R.id.chk_select_contact).performClick();
        // Ann is ticked and then restored on her own with her row button while her tick may still
        // be set.
        row(list, "Ann").findViewById(R.id.txt_add_remove).performClick();
        row(list, "Cid").findViewById(R.id.chk_select_contact).performClick();
        screen.findViewById(R.id.img_remove_private).performClick();

        // Ann appears once, so the bulk restore does not write her a second time.
        assertEquals(Arrays.asList("Ann: 555 0101", "Cid: 555 0103"), PhoneContacts.all());
        assertEquals(Collections.singletonList("Bob: 555 0102"), vault());

        // once the list is emptied, Restore has nothing selected left to write again
        row(list, "Bob").findViewById(R.id.chk_select_contact).performClick();
        screen.findViewById(R.id.img_remove_private).performClick();
        // The second tap finds nothing ticked: it writes nothing and shows the toast that is
        // checked below.
        screen.findViewById(R.id.img_remove_private).performClick();
        assertEquals(Arrays.asList("Ann: 555 0101", "Bob: 555 0102", "Cid: 555 0103"), PhoneContacts.all());
        // The toast text is the same one the hide screen shows when nothing is chosen.
        assertEquals("Select Any Contact First", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Select-all takes in every row of a long list, drawn or not, when hiding and when restoring;
     * once all are hidden the hide list is empty and hides nothing twice.
     */
    @Test
    public void selectAllTakesRowsNeverDrawn() {
        List<String> everyone = new ArrayList<>();
        // Thirty contacts, numbered 555 0110 to 555 0139, make a list longer than one screen.
        for (int i = 10; i < 40; i++) {
            PhoneContacts.add("Person " + i, "555 01" + i);
            everyone.add("Person " + i + ": 555 01" + i);
        }
        MainContactsActivity screen = hideScreen();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        AppHost.idle(100);
        // Fewer children than contacts shows that some rows were never drawn when select-all is
        // tapped.
        assertTrue(list.getChildCount() < 30);
        RecyclerView.Adapter<?> unselected = list.getAdapter();
        screen.findViewById(R.id.chk_select_all).performClick();
        // Select-all is expected to put a new adapter on the list, so the test waits for the swap.
        AppHost.idleUntil(() -> list.getAdapter() != unselected);
        AppHost.idle(100);
        RecyclerView.Adapter<?> selected = list.getAdapter();
        screen.findViewById(R.id.img_remove_private).performClick();
        // The end of the hide shows either as another adapter or as the `lotty` view becoming
        // visible; either one stops the wait.
        AppHost.idleUntil(() -> list.getAdapter() != selected
                || screen.findViewById(R.id.lotty).getVisibility() == View.VISIBLE);
        assertEquals(everyone, vault());
        assertTrue(PhoneContacts.all().isEmpty());
        assertEquals(0, list.getChildCount());
        // Tapping hide again on the empty list must not put anyone in the vault twice.
        screen.findViewById(R.id.img_remove_private).performClick();
        assertEquals(everyone, vault());

        PrivateContacts restore = privateScreen();
        restore.findViewById(R.id.chk_select_all).performClick();
        AppHost.idle(100);
        restore.findViewById(R.id.img_remove_private).performClick();
        assertEquals(everyone, PhoneContacts.all());
        assertTrue(vault().isEmpty());
    }

    /** The hide list's own row button hides that contact, as the bulk button does. */
    @Test
    public void rowButtonHidesThatContact() {
        PhoneContacts.add("Ann", "555 0101");
        PhoneContacts.add("Bob", "555 0102");
        MainContactsActivity screen = hideScreen();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // The row's own `txt_add_remove` button is used here, with no tick first.
        row(list, "Ann").findViewById(R.id.txt_add_remove).performClick();
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(Collections.singletonList("Ann: 555 0101"), vault());
        assertEquals(Collections.singletonList("Bob: 555 0102"), PhoneContacts.all());
    }

    /** With nothing chosen, neither screen moves a contact; the hide screen says so. */
    @Test
    public void nothingSelectedMovesNothing() {
        PhoneContacts.add("Ann", "555 0101");
        MainContactsActivity screen = hideScreen();
        screen.findViewById(R.id.img_remove_private).performClick();
        assertEquals("Select Any Contact First", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Ann: 555 0101"), PhoneContacts.all());
        assertTrue(vault().isEmpty());

        hidden("Bob");
        PrivateContacts restore = privateScreen();
        restore.findViewById(R.id.img_remove_private).performClick();
        assertEquals(Collections.singletonList("Ann: 555 0101"), PhoneContacts.all());
        // Bob, the only contact seeded into the vault here, gets 555 0101 from `hidden`'s
        // numbering by position.
        assertEquals(Collections.singletonList("Bob: 555 0101"), vault());
    }

    /** A ticked row stays ticked when scrolled away and back, and each letter heads only its first row. */
    @Test
    public void scrolledRowsKeepTheirTicksAndHeaders() {
        String[] people = new String[30];
        for (int i = 0; i < 30; i++) {
            people[i] = "Person " + (i + 10);
            PhoneContacts.add(people[i], "555 01" + (i + 10));
        }
        // Ann sorts ahead of the thirty "Person" rows, so she starts at the top and leaves the
        // screen once the list is scrolled.
        PhoneContacts.add("Ann", "555 0100");
        MainContactsActivity screen = hideScreen();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        row(list, "Ann").findViewById(R.id.chk_select_contact).performClick();
        scroll(list, 1);
        // At the end of the list every row shown is a "Person" below Person 10, so none of them
        // may show a letter header.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.txt_title_text).getVisibility());
        }
        scroll(list, -1);
        TextView header = row(list, "Person 10").findViewById(R.id.txt_title_text);
        // A hidden header maps to "", so the failure message shows the header was not visible
        // rather than what it said.
        assertEquals("P", header.getVisibility() == View.VISIBLE ? header.getText().toString() : "");
        screen.findViewById(R.id.img_remove_private).performClick();
        // Thirty rows left means only Ann, ticked before the scrolling, was hidden.
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 30);
        assertEquals(Collections.singletonList("Ann: 555 0100"), vault());

        // The thirty people join Ann in the vault, making 31 rows to restore from.
        hidden(people);
        PrivateContacts restore = privateScreen();
        RecyclerView hiddenList = restore.findViewById(R.id.list);
        row(hiddenList, "Ann").findViewById(R.id.chk_select_contact).performClick();
        scroll(hiddenList, 1);
        scroll(hiddenList, -1);
        restore.findViewById(R.id.img_remove_private).performClick();
        assertTrue(PhoneContacts.all().contains("Ann: 555 0100"));
        // Only Ann leaves the vault, so her tick survived the scroll away and back.
        assertEquals(30, vault().size());
    }

    /** Without leave to write the address book, no way of restoring takes a contact out of the vault. */
    @Test
    public void restoreThatCannotWriteKeepsTheContacts() {
        hidden("Ann", "Bob", "Cid");
        // Revokes writing to the address book; reading stays granted, so the screens can still
        // list contacts.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CONTACTS);
        MainActivity main = AppHost.unlockedMain();
        PrivateContacts screen = privateScreen(main);
        RecyclerView list = screen.findViewById(R.id.list);
        // Tries each route in turn: the row button, a tick with the bulk button, then restore-all
        // from the main screen.
        row(list, "Ann").findViewById(R.id.txt_add_remove).performClick();
        row(list, "Bob").findViewById(R.id.chk_select_contact).performClick();
        screen.findViewById(R.id.img_remove_private).performClick();
        main.findViewById(R.id.img_all_contact).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_main_restore_ok).performClick();

        assertEquals(Arrays.asList("Ann: 555 0101", "Bob: 555 0102", "Cid: 555 0103"), vault());
        // The address book stays empty and all three contacts stay in the vault.
        assertTrue(PhoneContacts.all().isEmpty());
    }
}
