/*
 * Robolectric tests for images: hiding chosen photos from DCIM/Camera into the app's Images
 * folder, viewing a hidden image, restoring a selection to Restored/Images, and how selection
 * holds up under scrolling, select-all and an activity that stops while a hide is queued. The
 * setup installs PhoneMedia and grants storage before each test; each test then seeds files with
 * PhoneMedia.add or AppHost.hidden and taps through from an unlocked main screen. Results are read
 * from disk, PhoneMedia's index, the media scanner's saved paths, toasts and adapter counts.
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
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvivex.hidephotovideo.activity.MainActivity;
import com.dalvivex.hidephotovideo.activity.PhotosActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagesJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");

    @Before
    public void phone() {
        PhoneMedia.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private File vault() {
        // Images directory under the app's external files dir, where hidden images are expected to
        // land.
        return new File(app.getExternalFilesDir(null), "Images");
    }

    /** From the main screen's tile to the Camera folder's screen. */
    private static PhotosActivity camera(MainActivity main) {
        main.findViewById(R.id.rl_main_image).performClick();
        MainImagesActivity folders = AppHost.next();
        // The tile opens the folder list, and the Camera row's rl_main_images view opens that
        // folder's PhotosActivity.
        row(folders.findViewById(R.id.recycler_view), "Camera").findViewById(R.id.rl_main_images).performClick();
        return AppHost.next();
    }

    @Test
    public void hidesTwoImagesOfTheChosenFolder() {
        File a = PhoneMedia.add(PhoneMedia.IMAGE, camera, "a.jpg");
        File b = PhoneMedia.add(PhoneMedia.IMAGE, camera, "b.jpg");
        File c = PhoneMedia.add(PhoneMedia.IMAGE, camera, "c.jpg");
        // A screenshot in another folder checks that hiding from Camera leaves other folders
        // alone.
        File shot = PhoneMedia.add(PhoneMedia.IMAGE,
                new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots"), "s.png");
        MainActivity main = AppHost.unlockedMain();
        PhotosActivity photos = camera(main);
        RecyclerView grid = photos.findViewById(R.id.gridview);
        row(grid, "a.jpg").findViewById(R.id.rl_main_images).performClick();
        row(grid, "c.jpg").findViewById(R.id.rl_main_images).performClick();
        photos.findViewById(R.id.fab).performClick();
        // Waits until the grid has dropped below its 3 rows, which means the hide has refreshed
        // the list.
        AppHost.idleUntil(() -> grid.getAdapter().getItemCount() < 3);

        assertTrue(new File(vault(), "a.jpg").exists() && new File(vault(), "c.jpg").exists());
        assertFalse(a.exists() || c.exists() || PhoneMedia.has(a.getPath()) || PhoneMedia.has(c.getPath()));
        // b.jpg was not selected, so it keeps both its file and its index entry.
        assertTrue(b.exists() && PhoneMedia.has(b.getPath()) && shot.exists());
        // back on the main screen, its window regains focus
        main.onWindowFocusChanged(true);
        // Idles so that the count shown after regaining focus has been updated; 2 is the number of
        // images just hidden.
        AppHost.idle(600);
        assertEquals("2", ((TextView) main.findViewById(R.id.txt_image_count)).getText().toString());
    }

    private PrivateImages privateImages() {
        MainActivity main = AppHost.unlockedMain();
        main.findViewById(R.id.imagesall).performClick();
        return AppHost.next();
    }

    private File restored(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Restored/Images/" + name);
    }

    @Test
    public void tappingAHiddenImageOpensItInTheViewer() {
        hidden("Images", "a.jpg");
        // The second image is tapped, so the path checked below cannot come from the first item by
        // chance.
        File b = hidden("Images", "b.jpg");
        PrivateImages list = privateImages();
        row(list.findViewById(R.id.gv_images), "b.jpg").findViewById(R.id.rl_main_private).performClick();
        SingleImageViewActivity viewer = AppHost.next();

        assertEquals("file://" + b.getPath(), viewer.getIntent().getStringExtra("image"));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.pictureImage).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.video_layout).getVisibility());
    }

    @Test
    public void restoresTheImagesSelectedOneByOne() {
        File a = hidden("Images", "a.jpg");
        File b = hidden("Images", "b.jpg");
        File c = hidden("Images", "c.jpg");
        PrivateImages list = privateImages();
        RecyclerView grid = list.findViewById(R.id.gv_images);
        // A long click starts the selection with a.jpg, and the plain click then adds c.jpg.
        row(grid, "a.jpg").findViewById(R.id.rl_main_private).performLongClick();
        row(grid, "c.jpg").findViewById(R.id.rl_main_private).performClick();
        list.findViewById(R.id.img_remove_private).performClick();

        assertTrue(restored("a.jpg").exists() && restored("c.jpg").exists());
        assertFalse(a.exists() || c.exists());
        assertTrue(b.exists() && !restored("b.jpg").exists());
        // Restored paths are passed to the media scanner; c.jpg, the second one selected, must be
        // among them.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(restored("c.jpg").getPath()));
        // Only b.jpg is left in the list.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void restoreActsOnTheSelectionOnly() {
        for (int i = 10; i < 30; i++) {
            // Twenty images named p10 to p29, all with two-digit numbers.
            hidden("Images", "p" + i + ".jpg");
        }
        PrivateImages list = privateImages();
        RecyclerView grid = list.findViewById(R.id.gv_images);
        View restore = list.findViewById(R.id.img_remove_private);
        // Restore with nothing selected shows only a toast.
        restore.performClick();
        assertEquals("Select any Image first", ShadowToast.getTextOfLatestToast());

        // select all, then none: nothing to restore
        list.findViewById(R.id.ll_private_button).performClick();
        list.findViewById(R.id.ll_private_button).performClick();
        ShadowToast.reset();
        restore.performClick();
        assertEquals("Select any Image first", ShadowToast.getTextOfLatestToast());
        // All 20 images are still in the vault.
        assertEquals(20, vault().list().length);

        // select all over more rows than fit on screen, drop one drawn row, restore
        list.findViewById(R.id.ll_private_button).performClick();
        // Looks up the first row so the grid is laid out before its drawn children are counted.
        row(grid, "p10.jpg");
        assertTrue(grid.getChildCount() < 20);
        // A long click on a row that is already selected deselects it, so p11.jpg stays hidden.
        row(grid, "p11.jpg").findViewById(R.id.rl_main_private).performLongClick();
        restore.performClick();

        assertEquals(1, vault().list().length);
        assertTrue(new File(vault(), "p11.jpg").exists());
        // 20 − 1 = 19 restored; p29.jpg is checked because that row was never drawn, so restore
        // acted on the selection data and not only on views.
        assertEquals(19, restored("").list().length);
        assertTrue(restored("p29.jpg").exists());
    }

    /** The file name a drawn grid row shows. */
    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_folder)).getText().toString();
    }

    @Test
    public void hideTakesTheSelectionLeftAfterScrolling() {
        for (int i = 10; i < 30; i++) {
            PhoneMedia.add(PhoneMedia.IMAGE, camera, "p" + i + ".jpg");
        }
        MainActivity main = AppHost.unlockedMain();
        PhotosActivity photos = camera(main);
        photos.findViewById(R.id.fab).performClick();
        // The fab with no selection shows a toast and hides nothing.
        assertEquals("Select any file first", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = photos.findViewById(R.id.gridview);
        AppHost.idle(100);
        // Fewer than 20 drawn children, so scrolling to the end will rebind the first row's view.
        assertTrue(grid.getChildCount() < 20);
        // The names are read from the first two drawn rows, so the test does not depend on the
        // grid's order.
        String first = name(grid.getChildAt(0));
        File kept = new File(camera, first);
        File gone = new File(camera, name(grid.getChildAt(1)));
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        // Scrolls to the end and back, so the tap on first hits a rebound view and must clear the
        // selection it kept; only gone stays selected.
        grid.scrollToPosition(19);
        AppHost.idle(100);
        grid.scrollToPosition(0);
        row(grid, first).performClick();
        photos.findViewById(R.id.fab).performClick();
        // Waits until the grid has fewer than its 20 rows after the hide.
        AppHost.idleUntil(() -> grid.getAdapter().getItemCount() < 20);

        assertTrue(kept.exists() && PhoneMedia.has(kept.getPath()) && !gone.exists());
        assertFalse(new File(vault(), first).exists());
        // Exactly one file, gone, reached the vault.
        assertEquals(1, vault().list().length);
    }

    @Test
    public void hideGoesOnWhenTheUserLeavesAndReturnsMeanwhile() {
        PhoneMedia.add(PhoneMedia.IMAGE, camera, "a.jpg");
        PhoneMedia.add(PhoneMedia.IMAGE, camera, "b.jpg");
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is queued in this list instead of running, so the hide can be held until
        // the activity has stopped and come back.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        MainActivity main = AppHost.unlockedMain();
        PhotosActivity photos = camera(main);
        RecyclerView grid = photos.findViewById(R.id.gridview);
        row(grid, "a.jpg").findViewById(R.id.rl_main_images).performClick();
        row(grid, "b.jpg").findViewById(R.id.rl_main_images).performClick();
        photos.findViewById(R.id.fab).performClick();
        AppHost.leave(photos);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Brings the activity back through restart, start and resume, the order the platform uses
        // after a stop.
        instrumentation.callActivityOnRestart(photos);
        instrumentation.callActivityOnStart(photos);
        instrumentation.callActivityOnResume(photos);
        // Only now do the queued tasks run, against the resumed activity.
        background.forEach(Runnable::run);
        AppHost.idle(100);

        assertTrue(new File(vault(), "a.jpg").exists() && new File(vault(), "b.jpg").exists());
        // Both images were hidden, so the grid of the returned activity is empty.
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void asksForStorageAgainWhenItWasDeniedOnce() {
        hidden("Images", "a.jpg");
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage is denied with a rationale flagged for both permissions, the state after one
        // refusal.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        PrivateImages list = AppHost.launch(PrivateImages.class);
        // Opening the list asks again: a permission request intent is started and a toast explains
        // why.
        Intent request = AppHost.nextStarted();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The app was not allowed to read or write"));
        AppHost.answerPermissions(list, request, true);

        // After the grant, the hidden image appears in the list.
        row(list.findViewById(R.id.gv_images), "a.jpg");
    }
}
