/*
 * Robolectric tests for hiding sounds into the app's vault and restoring them. Before each test a
 * fresh PhoneMedia store is installed and storage permissions are granted, so phone sounds exist
 * only where a test adds them with PhoneMedia.add, while vault sounds come from AppHost.hidden.
 * Hiding is checked end to end: the vault copy appears under the app's external files dir, the
 * phone's file and its media-store row are gone, and unselected files are untouched. Restoring is
 * checked through the Restored/Sounds folder on external storage, the media scanner and the vault
 * list.
 */
package com.dalvivex.hidephotovideo;

import static com.dalvivex.hidephotovideo.AppHost.hidden;
import static com.dalvivex.hidephotovideo.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvivex.hidephotovideo.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SoundsJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File music = new File(Environment.getExternalStorageDirectory(), "Music");

    @Before
    public void phone() {
        PhoneMedia.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Where hidden sounds are expected: the Sounds folder under the app's external files dir.
     */
    private File vault(String name) {
        return new File(new File(app.getExternalFilesDir(null), "Sounds"), name);
    }

    /**
     * Where restored sounds are expected: Restored/Sounds on external storage.
     */
    private File restored(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Restored/Sounds/" + name);
    }

    /**
     * Opens the vault list from main's all-sounds row.
     */
    private PrivateSounds privateSounds() {
        MainActivity main = AppHost.unlockedMain();
        main.findViewById(R.id.audioall).performClick();
        return AppHost.next();
    }

    @Test
    public void hidesChosenSoundsOfAFolder() {
        File a = PhoneMedia.add(PhoneMedia.AUDIO, music, "a.mp3");
        File b = PhoneMedia.add(PhoneMedia.AUDIO, music, "b.mp3");
        File c = PhoneMedia.add(PhoneMedia.AUDIO, music, "c.mp3");
        MainActivity main = AppHost.unlockedMain();
        main.findViewById(R.id.rl_main_sound).performClick();
        MainSoundFolderActivity folders = AppHost.next();
        row(folders.findViewById(R.id.recycler_view), "Music").findViewById(R.id.rl_main_images).performClick();
        MainSoundActivity sounds = AppHost.next();
        RecyclerView grid = sounds.findViewById(R.id.recycler_view);
        // In this list a tap marks a sound; b is left unmarked.
        row(grid, "a.mp3").findViewById(R.id.rl_main_private).performClick();
        row(grid, "c.mp3").findViewById(R.id.rl_main_private).performClick();
        sounds.findViewById(R.id.fab).performClick();
        // Waits until only b's row is left instead of idling for a set time.
        AppHost.idleUntil(() -> grid.getAdapter().getItemCount() == 1);

        assertTrue(vault("a.mp3").exists() && vault("c.mp3").exists());
        // Hiding removes both the file and its media-store row.
        assertFalse(a.exists() || c.exists() || PhoneMedia.has(a.getPath()) || PhoneMedia.has(c.getPath()));
        assertTrue(b.exists() && PhoneMedia.has(b.getPath()));
    }

    @Test
    public void folderScreenOfAPhoneWithoutMusicShowsItsEmptyState() {
        MainActivity main = AppHost.unlockedMain();
        main.findViewById(R.id.rl_main_sound).performClick();
        MainSoundFolderActivity folders = AppHost.next();

        // With no sounds in the store, the loading dialog is closed and the empty-state view
        // shows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, folders.findViewById(R.id.lotty).getVisibility());
    }

    @Test
    public void hidesWholeSelectedFoldersToTheLast() {
        // A music row with no file path or folder, inserted through the resolver so it lands in
        // PhoneMedia.insert. After Music is hidden only Memos is left, so this row never forms a
        // folder of its own.
        ContentValues pathless = new ContentValues();
        pathless.put("media_type", PhoneMedia.AUDIO);
        pathless.put("is_music", 1);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pathless);
        File a = PhoneMedia.add(PhoneMedia.AUDIO, music, "a.mp3");
        File b = PhoneMedia.add(PhoneMedia.AUDIO, music, "b.mp3");
        File memo = PhoneMedia.add(PhoneMedia.AUDIO, new File(Environment.getExternalStorageDirectory(), "Memos"), "m.mp3");
        MainActivity main = AppHost.unlockedMain();
        main.findViewById(R.id.rl_main_sound).performClick();
        MainSoundFolderActivity folders = AppHost.next();
        RecyclerView list = folders.findViewById(R.id.recycler_view);
        // In the folder list a long press selects a whole folder.
        row(list, "Music").findViewById(R.id.rl_main_images).performLongClick();
        folders.findViewById(R.id.fab).performClick();
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 1);

        assertTrue(vault("a.mp3").exists() && vault("b.mp3").exists());
        assertFalse(a.exists() || b.exists() || PhoneMedia.has(a.getPath()) || PhoneMedia.has(b.getPath()));
        // The Memos folder was not selected, so its file and row stay.
        assertTrue(memo.exists() && PhoneMedia.has(memo.getPath()));

        row(list, "Memos").findViewById(R.id.rl_main_images).performLongClick();
        folders.findViewById(R.id.fab).performClick();
        // Hiding the last folder empties the list and shows the empty-state view.
        AppHost.idleUntil(() -> list.getChildCount() == 0);
        assertEquals(View.VISIBLE, folders.findViewById(R.id.lotty).getVisibility());
    }

    @Test
    public void tapHandsAHiddenSoundToAnOutsidePlayer() throws IOException {
        File song = hidden("Sounds", "song.mp3");
        PrivateSounds screen = privateSounds();
        // In the vault list a tap opens the sound instead of marking it.
        row(screen.findViewById(R.id.gv_sounds), "song.mp3").findViewById(R.id.rl_main_private).performClick();

        Intent view = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/*", view.getType());
        // The outside player gets read access to the content URI through this flag.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the shared URI through the resolver returns the name and size of the vault
        // file, which shows that the URI points at that file.
        try (Cursor file = app.getContentResolver().query(view.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("song.mp3", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(song.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void inAppPlayerPlaysTheSoundItIsGiven() throws IOException {
        File song = hidden("Sounds", "song.mp3");
        // The player is expected to open this same FileProvider URI, because ShadowMediaPlayer
        // only knows the media registered for that source. Here that media is 60000 ms long with
        // no preparation delay.
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", song);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer[] created = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            // EMULATE makes calls in the wrong player state behave as on a device, so start after
            // stop only plays if the screen prepares the player again.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            // Keeps the player the screen creates, so its state can be checked.
            created[0] = mediaPlayer;
        });
        // The screen gets the file path in the "sound" extra and shows the file's name as its
        // title.
        SingleSoundPlayerActivity player = AppHost.launch(
                new Intent(app, SingleSoundPlayerActivity.class).putExtra("sound", song.getPath()));
        assertEquals("song.mp3", ((TextView) player.findViewById(R.id.txt_title)).getText().toString());
        player.findViewById(R.id.btn_start).performClick();
        assertTrue(created[0].isPlaying());
        player.findViewById(R.id.btn_stop).performClick();
        assertFalse(created[0].isPlaying());
        player.findViewById(R.id.btn_start).performClick();

        assertTrue(created[0].isPlaying());
    }

    @Test
    public void restoresChosenSoundsWhole() throws IOException {
        File one = hidden("Sounds", "one.mp3");
        File two = hidden("Sounds", "two");
        File three = hidden("Sounds", "three.mp3");
        PrivateSounds screen = privateSounds();
        RecyclerView grid = screen.findViewById(R.id.gv_sounds);
        // A long press begins selection, and the following tap adds three, leaving two unselected.
        row(grid, "one.mp3").findViewById(R.id.rl_main_private).performLongClick();
        row(grid, "three.mp3").findViewById(R.id.rl_main_private).performClick();
        screen.findViewById(R.id.img_remove_private).performClick();

        assertFalse(one.exists() || three.exists());
        // Restored files must hold the same text their vault copies were created with, "content of
        // <name>".
        assertEquals("content of one.mp3", new String(Files.readAllBytes(restored("one.mp3").toPath())));
        assertEquals("content of three.mp3", new String(Files.readAllBytes(restored("three.mp3").toPath())));
        // Each restored path is handed to the media scanner so that the phone's media store picks
        // it up.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(restored("one.mp3").getPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(restored("three.mp3").getPath()));
        assertTrue(two.exists());
        assertNotNull(row(grid, "two"));
    }

    @Test
    public void actsOnNothingUnselectedAndOnEveryRowAfterSelectAll() throws IOException {
        PhoneMedia.add(PhoneMedia.AUDIO, music, "a.mp3");
        MainActivity main = AppHost.unlockedMain();
        row(main.findViewById(R.id.rc_folderlist), "Sounds").findViewById(R.id.ll_main).performClick();
        MainSoundFolderActivity folders = AppHost.next();
        // Only looks the Music row up; nothing is selected before the fab tap.
        row(folders.findViewById(R.id.recycler_view), "Music");
        folders.findViewById(R.id.fab).performClick();
        assertEquals("Select any Sound first", ShadowToast.getTextOfLatestToast());
        row(folders.findViewById(R.id.recycler_view), "Music").findViewById(R.id.rl_main_images).performClick();
        MainSoundActivity sounds = AppHost.next();
        // Clears the earlier toast so the next check can only pass on a new one.
        ShadowToast.reset();
        sounds.findViewById(R.id.fab).performClick();
        assertEquals("Select any Sound first", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(music, "a.mp3").exists());

        // Makes thirty vault sounds, s00.mp3 to s29.mp3; the zero padding keeps text order the
        // same as number order.
        for (int i = 0; i < 30; i++) {
            hidden("Sounds", "s" + (i < 10 ? "0" : "") + i + ".mp3");
        }
        main.findViewById(R.id.audioall).performClick();
        PrivateSounds vault = AppHost.next();
        RecyclerView grid = vault.findViewById(R.id.gv_sounds);
        ShadowToast.reset();
        vault.findViewById(R.id.img_remove_private).performClick();
        assertEquals("Select any Sound first", ShadowToast.getTextOfLatestToast());
        // Looks the first row up without selecting it, before tapping select all.
        row(grid, "s00.mp3");
        vault.findViewById(R.id.ll_private_button).performClick();
        AppHost.idle(100);
        // Fewer than 30 rows are bound, so select all has to cover rows that are off screen.
        assertTrue(grid.getChildCount() < 30);
        vault.findViewById(R.id.img_remove_private).performClick();

        // Every vault sound was restored, whether its row was bound or not.
        assertEquals(0, new File(app.getExternalFilesDir(null), "Sounds").list().length);
        assertEquals(30, new File(Environment.getExternalStorageDirectory(), "Restored/Sounds").list().length);
    }
}
