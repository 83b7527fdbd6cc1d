/*
 * Checks end to end, under Robolectric, how the app hides and restores videos. PhoneMedia files
 * are added under external storage and the app is opened unlocked through AppHost. The test then
 * taps through the folder list, the video grid and the private list. The asserts expect hidden
 * files in the Videos folder of the app's external files dir and gone from PhoneMedia, and
 * restored files under Restored/Videos. Two cases use more rows than the grid draws and scroll it,
 * to check that the selection, not the drawn views, decides which files move. phone() prepares
 * every test.
 */
package com.dalvivex.hidephotovideo;

import static com.dalvivex.hidephotovideo.AppHost.hidden;
import static com.dalvivex.hidephotovideo.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvivex.hidephotovideo.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideosJobsTest {
    /**
     * The application context shared by the fields below; movies is the external-storage folder
     * the hide cases fill.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final File movies = new File(Environment.getExternalStorageDirectory(), "Movies");

    @Before
    public void phone() {
        // Runs before each test. The storage permissions are granted through the shadow, so the
        // app never shows a request.
        PhoneMedia.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The folder the hide asserts look in, under getExternalFilesDir(null).
     */
    private File vault() {
        return new File(app.getExternalFilesDir(null), "Videos");
    }

    private PrivateVideos privateVideos() {
        // Opens main unlocked, taps videoall and returns the activity that tap started.
        MainActivity main = AppHost.unlockedMain();
        main.findViewById(R.id.videoall).performClick();
        return AppHost.next();
    }

    /**
     * The folder restores are expected to land in; restored("") gives the folder itself, which is
     * used to count its files.
     */
    private File restored(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Restored/Videos/" + name);
    }

    @Test
    public void hidesTheSelectedVideosOfAFolder() {
        File a = PhoneMedia.add(PhoneMedia.VIDEO, movies, "a.mp4");
        File b = PhoneMedia.add(PhoneMedia.VIDEO, movies, "b.mp4");
        File c = PhoneMedia.add(PhoneMedia.VIDEO, movies, "c.mp4");
        // d.mp4 sits in another folder, so the Movies grid holds 3 videos, not 4.
        PhoneMedia.add(PhoneMedia.VIDEO, new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), "d.mp4");
        MainActivity main = AppHost.unlockedMain();
        main.findViewById(R.id.rl_main_video).performClick();
        MainVideoFolderActivity folders = AppHost.next();
        row(folders.findViewById(R.id.recycler_view), "Movies").findViewById(R.id.rl_main_images).performClick();
        MainVideosActivity videos = AppHost.next();
        RecyclerView grid = videos.findViewById(R.id.recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        row(grid, "a.mp4").findViewById(R.id.ll_main).performClick();
        row(grid, "b.mp4").findViewById(R.id.ll_main).performClick();
        videos.findViewById(R.id.fab).performClick();
        // The grid only shrinks once hiding is done, so the checks wait for a count below 3 rather
        // than for a fixed time.
        AppHost.idleUntil(() -> grid.getAdapter().getItemCount() < 3);

        assertTrue(new File(vault(), "a.mp4").exists() && new File(vault(), "b.mp4").exists());
        // has is false for a and b, so the hidden originals are no longer listed under their old
        // paths.
        assertFalse(PhoneMedia.has(a.getPath()) || PhoneMedia.has(b.getPath()));
        // c was not selected, so it stays on disk and in PhoneMedia, and no copy of it reaches the
        // vault.
        assertTrue(c.exists() && PhoneMedia.has(c.getPath()) && !new File(vault(), "c.mp4").exists());
    }

    @Test
    public void tappingAHiddenVideoPlaysIt() {
        hidden("Videos", "a.mp4");
        File b = hidden("Videos", "b.mp4");
        PrivateVideos list = privateVideos();
        row(list.findViewById(R.id.gv_images), "b.mp4").findViewById(R.id.rl_main_private).performClick();
        SingleImageViewActivity player = AppHost.next();
        VideoView video = player.findViewById(R.id.videoView);

        assertEquals(View.GONE, player.findViewById(R.id.pictureImage).getVisibility());
        assertEquals("file://" + b.getPath(), shadowOf(video).getVideoPath());
        // Robolectric never prepares media by itself, so the test fires the listener the activity
        // set; isPlaying then shows that the listener started playback.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
    }

    @Test
    public void restoresTheSelectedVideos() {
        File a = hidden("Videos", "a.mp4");
        File b = hidden("Videos", "b.mp4");
        File c = hidden("Videos", "c.mp4");
        PrivateVideos list = privateVideos();
        RecyclerView grid = list.findViewById(R.id.gv_images);
        // A long click on a and a plain click on c: the asserts expect both gestures to add to the
        // selection.
        row(grid, "a.mp4").findViewById(R.id.rl_main_private).performLongClick();
        row(grid, "c.mp4").findViewById(R.id.rl_main_private).performClick();
        // The asserts follow without idling, so the restore must finish within this click.
        list.findViewById(R.id.img_remove_private).performClick();

        assertTrue(restored("a.mp4").exists() && restored("c.mp4").exists());
        assertFalse(a.exists() || c.exists());
        assertTrue(b.exists() && !restored("b.mp4").exists());
        // Only a's path is checked among the paths the app passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(restored("a.mp4").getPath()));
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void hideTakesTheSelectionLeftAfterScrolling() {
        // 20 videos, m10 to m29, more rows than the grid draws.
        for (int i = 10; i < 30; i++) {
            PhoneMedia.add(PhoneMedia.VIDEO, movies, "m" + i + ".mp4");
        }
        MainActivity main = AppHost.unlockedMain();
        // the strip's Videos tile opens the folder list too
        row(main.findViewById(R.id.rc_folderlist), "Videos").findViewById(R.id.ll_main).performClick();
        MainVideoFolderActivity folders = AppHost.next();
        row(folders.findViewById(R.id.recycler_view), "Movies").findViewById(R.id.rl_main_images).performClick();
        MainVideosActivity videos = AppHost.next();
        videos.findViewById(R.id.fab).performClick();
        // With nothing selected the fab only shows this toast and hides nothing.
        assertEquals("Select any Video first", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = videos.findViewById(R.id.recycler_view);
        AppHost.idle(100);
        // Fewer child views than items, so row views are recycled on scroll.
        assertTrue(grid.getChildCount() < 20);
        String first = ((TextView) grid.getChildAt(0).findViewById(R.id.txt_folder_name)).getText().toString();
        File kept = new File(movies, first);
        File gone = new File(movies, ((TextView) grid.getChildAt(1).findViewById(R.id.txt_folder_name)).getText().toString());
        // Selects the first two drawn rows, scrolls to the end and back so their views are reused,
        // then taps the first row again to clear it. Only the second row's file should be left
        // selected.
        grid.getChildAt(0).findViewById(R.id.ll_main).performClick();
        grid.getChildAt(1).findViewById(R.id.ll_main).performClick();
        grid.scrollToPosition(19);
        AppHost.idle(100);
        grid.scrollToPosition(0);
        row(grid, first).findViewById(R.id.ll_main).performClick();
        videos.findViewById(R.id.fab).performClick();
        AppHost.idleUntil(() -> grid.getAdapter().getItemCount() < 20);

        assertTrue(kept.exists() && PhoneMedia.has(kept.getPath()) && !gone.exists());
        // Exactly one file in the vault: the second row's.
        assertEquals(1, vault().list().length);
    }

    @Test
    public void restoreActsOnTheSelectionOnly() {
        for (int i = 10; i < 30; i++) {
            hidden("Videos", "v" + i + ".mp4");
        }
        PrivateVideos list = privateVideos();
        RecyclerView grid = list.findViewById(R.id.gv_images);
        // Restore with no selection only toasts.
        list.findViewById(R.id.img_remove_private).performClick();
        assertEquals("Select any Video first", ShadowToast.getTextOfLatestToast());

        // select all over more rows than fit on screen, drop one drawn row, restore
        list.findViewById(R.id.ll_private_button).performClick();
        row(grid, "v10.mp4");
        assertTrue(grid.getChildCount() < 20);
        // A long click on the selected v11 clears it, leaving 20 - 1 = 19 selected.
        row(grid, "v11.mp4").findViewById(R.id.rl_main_private).performLongClick();
        list.findViewById(R.id.img_remove_private).performClick();

        // 19 restored files, including v29, a row that was never drawn, so select all covered
        // every item, not just the drawn rows.
        assertEquals(19, restored("").list().length);
        assertTrue(restored("v29.mp4").exists());
        assertFalse(restored("v11.mp4").exists());
    }

    @Test
    public void hidingAFolderOfVideosEmptiesTheFolderList() {
        PhoneMedia.add(PhoneMedia.VIDEO, movies, "a.mp4");
        // clip has no extension; the asserts expect it to be hidden like a.mp4.
        File clip = PhoneMedia.add(PhoneMedia.VIDEO, movies, "clip");
        MainActivity main = AppHost.unlockedMain();
        main.findViewById(R.id.rl_main_video).performClick();
        MainVideoFolderActivity folders = AppHost.next();
        RecyclerView folderGrid = folders.findViewById(R.id.recycler_view);
        row(folderGrid, "Movies").findViewById(R.id.rl_main_images).performClick();
        MainVideosActivity videos = AppHost.next();
        // Leaves folders in the background, so the calls below can bring it back the way returning
        // from the grid would.
        AppHost.leave(folders);
        RecyclerView grid = videos.findViewById(R.id.recycler_view);
        row(grid, "a.mp4").findViewById(R.id.ll_main).performClick();
        // a file name without an extension
        row(grid, "clip").findViewById(R.id.ll_main).performClick();
        videos.findViewById(R.id.fab).performClick();
        // Both files are selected, so the grid empties once the hide is done.
        AppHost.idleUntil(() -> grid.getAdapter().getItemCount() == 0);
        videos.finish();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Restart, start and resume, in the order Android uses. The folder list has to refresh in
        // one of these for the asserts to see it empty.
        instrumentation.callActivityOnRestart(folders);
        instrumentation.callActivityOnStart(folders);
        instrumentation.callActivityOnResume(folders);
        AppHost.idle(100);

        assertTrue(new File(vault(), "clip").exists() && !clip.exists());
        // lotty becomes visible once Movies has no videos left to list.
        assertEquals(View.VISIBLE, folders.findViewById(R.id.lotty).getVisibility());
        assertEquals(0, folderGrid.getChildCount());
    }
}
