/*
 * Tests main-screen jobs other than locking: the count of hidden items of each kind, restoring all
 * items of one kind, the drawer's help, rate, share and version items, and the hint tour. Before
 * MainActivity starts, hidden files are placed by kind with AppHost.hidden under the app's
 * external files folder, contacts through DatabaseHelper, and locked apps as a JSON list in
 * PrefsHelper. Counts appear only after onWindowFocusChanged(true) and an idle period, and the
 * hint tour also needs an idle period. Restored files are checked under Restored/<kind> on
 * external storage and against ShadowMediaScannerConnection's saved paths.
 */
package com.dalvivex.hidephotovideo;

import static com.dalvivex.hidephotovideo.AppHost.hidden;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvivex.hidephotovideo.activity.MainActivity;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.util2.DatabaseHelper;
import com.wooplr.spotlight.SpotlightView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * JUnit makes a fresh instance for each test method, so this field holds the application of
     * the running test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static SpotlightView spotlight(MainActivity main) {
        // Hints are looked for only among the decor view's direct children; null means no hint is
        // showing.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof SpotlightView) {
                return (SpotlightView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void countsShowTheHiddenItemsOfEachKind() {
        hidden("Images", "a.jpg");
        hidden("Images", "b.jpg");
        hidden("Videos", "v.mp4");
        hidden("Sounds", "s1.mp3");
        hidden("Sounds", "s2.mp3");
        hidden("Sounds", "s3.mp3");
        hidden("Files", "f.pdf");
        new DatabaseHelper(app).insertContact("Ann", "555 0100");
        new DatabaseHelper(app).insertContact("Bob", "555 0101");
        // Three package names in the locked-app list, read back as an app count of 3.
        PrefsHelper.putString(app, "lock_list", "[\"com.example.mail\",\"com.example.chat\",\"com.example.bank\"]");

        MainActivity main = AppHost.unlockedMain();
        // Counts are filled only after window focus and some queued work, so both are driven by
        // hand here.
        main.onWindowFocusChanged(true);
        AppHost.idle(600);

        assertEquals("2", text(main, R.id.txt_image_count));
        assertEquals("1", text(main, R.id.txt_video_count));
        assertEquals("3", text(main, R.id.txt_sound_count));
        assertEquals("1", text(main, R.id.txt_file_count));
        assertEquals("2", text(main, R.id.txt_contact_count));
        assertEquals("3", text(main, R.id.txt_app_count));
    }

    /** Taps a restore-all icon and the OK of the dialog it opens; returns that dialog. */
    private static Dialog restoreAll(MainActivity main, int icon, String total) {
        main.findViewById(icon).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The ask dialog states the total before OK is pressed, for example "Total 2 Images
        // Locked" for two hidden images.
        assertEquals(total, ((TextView) ask.findViewById(R.id.txt_main_restore_total_item)).getText().toString());
        ask.findViewById(R.id.btn_main_restore_ok).performClick();
        return ask;
    }

    @Test
    public void restoreAllBringsEveryHiddenItemOfTheKindBack() {
        PhoneContacts.install();
        // Restoring contacts writes to the phone's contacts, which needs this permission.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_CONTACTS);
        int[] icons = {R.id.img_all_media, R.id.img_all_video, R.id.img_all_sound, R.id.img_all_file};
        String[] kinds = {"Images", "Videos", "Sounds", "Files"};
        for (String kind : kinds) {
            // Two files of each kind, named after the kind so each restore can be checked by name.
            hidden(kind, "one-" + kind);
            hidden(kind, "two-" + kind);
        }
        new DatabaseHelper(app).insertContact("Ann", "555 0100");
        MainActivity main = AppHost.unlockedMain();

        for (int k = 0; k < kinds.length; k++) {
            restoreAll(main, icons[k], "Total 2 " + kinds[k] + " Locked");
            Dialog progress = ShadowDialog.getLatestDialog();
            // The files are already moved when the progress first reads 2/2; the text turns to 0/2
            // only after the idle below.
            assertEquals("2/2 " + kinds[k], ((TextView) progress.findViewById(R.id.txt_main_remove_all_effect)).getText().toString());
            for (String name : new String[]{"one-" + kinds[k], "two-" + kinds[k]}) {
                File back = new File(Environment.getExternalStorageDirectory(), "Restored/" + kinds[k] + "/" + name);
                // Each file must exist with content under Restored/<kind>, be handed to the media
                // scanner and be gone from the app's folder.
                assertTrue(back.exists() && back.length() > 0);
                assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(back.getPath()));
                assertFalse(new File(app.getExternalFilesDir(null), kinds[k] + "/" + name).exists());
            }
            AppHost.idle(2000);
            assertEquals("0/2 " + kinds[k], ((TextView) progress.findViewById(R.id.txt_main_remove_all_effect)).getText().toString());
            // Finish must close the progress dialog before the next kind is restored.
            progress.findViewById(R.id.btn_finish).performClick();
            assertFalse(progress.isShowing());
        }
        restoreAll(main, R.id.img_all_contact, "Total 1 Contacts Locked");
        // The one hidden contact comes back into the phone's contacts with its name and number.
        assertEquals("[Ann: 555 0100]", PhoneContacts.all().toString());

        // After a refresh every restored kind shows 0; apps are not restored here, so their count
        // is not checked.
        main.onWindowFocusChanged(true);
        AppHost.idle(600);
        for (int id : new int[]{R.id.txt_image_count, R.id.txt_video_count, R.id.txt_sound_count,
                R.id.txt_file_count, R.id.txt_contact_count}) {
            assertEquals("0", text(main, id));
        }
    }

    @Test
    public void restoreAllOfAKindWithNothingHiddenOnlyCloses() {
        hidden("Videos", "v.mp4");
        MainActivity main = AppHost.unlockedMain();
        // The images tile with only a video hidden gives a total of 0.
        Dialog ask = restoreAll(main, R.id.img_all_media, "Total 0 Images Locked");

        // With nothing to restore, OK only closes the ask dialog: no progress dialog follows, no
        // Restored folder is made and the video stays hidden.
        assertFalse(ask.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == ask);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Restored").exists());
        assertTrue(new File(app.getExternalFilesDir(null), "Videos/v.mp4").exists());
    }

    @Test
    public void drawerHelpRateShareAndVersionStartWhatTheyName() {
        MainActivity main = AppHost.unlockedMain();
        // The app's store page, expected both as the rate target and inside the share text.
        String store = "https://play.google.com/store/apps/details?id=com.dalvivex.hidephotovideo";

        main.findViewById(R.id.helpp).performClick();
        // Help and share start a chooser, so the real intent is read from its EXTRA_INTENT.
        Intent mail = AppHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        // Only the first recipient of the mail is checked.
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        main.findViewById(R.id.rateus).performClick();
        Intent rate = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        main.findViewById(R.id.shareapp).performClick();
        Intent share = AppHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(store));

        main.findViewById(R.id.version).performClick();
        VersionInfoActivity version = AppHost.next();
        assertEquals("Version 1.7", ((TextView) version.findViewById(R.id.txt_version)).getText().toString());
        assertEquals("1Dailer", ((TextView) version.findViewById(R.id.txt_app_name)).getText().toString());
    }

    @Test
    public void hintTourShowsItsHintsOneAfterTheOther() {
        MainActivity main = AppHost.unlockedMain();
        // The tour starts after a delay, so queued work is run before the first hint is looked
        // for.
        AppHost.idle(1000);
        SpotlightView first = spotlight(main);
        assertNotNull(first);
        // A back key on a hint closes it and brings up the next, which must be a new view; after
        // the second back key no hint is left.
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        SpotlightView second = spotlight(main);
        assertNotNull(second);
        assertTrue(second != first);
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(spotlight(main));
    }
}
