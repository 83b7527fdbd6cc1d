/*
 * Robolectric tests of the document flows: hiding chosen documents from the public Download folder
 * into the app's private Files folder, opening hidden documents in a viewer, and restoring a
 * selection to Restored/Files. Each test seeds files with PhoneMedia.add or AppHost.hidden. It
 * then taps through from an unlocked main screen, taking each screen the tap opened from
 * AppHost.next, and checks the disk, PhoneMedia's index and toasts. The setup in phone runs before
 * each test, so PhoneMedia is installed and storage is granted before any screen reads a folder.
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
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvivex.hidephotovideo.activity.MainActivity;
import com.dalvivex.hidephotovideo.document.DOCViewer;
import com.dalvivex.hidephotovideo.document.TextViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FilesJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Public Download folder on shared storage, which is where documents are hidden from.
     */
    private final File download = new File(Environment.getExternalStorageDirectory(), "Download");

    @Before
    public void phone() {
        PhoneMedia.install();
        // Granted before any activity is launched, so every screen opened later finds both storage
        // permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private File vault(String name) {
        // Expected location of a hidden document, for example vault("report.pdf") is <external
        // files dir>/Files/report.pdf.
        return new File(new File(app.getExternalFilesDir(null), "Files"), name);
    }

    private PrivateFiles privateFiles(MainActivity main) {
        // The filesall tile on the main screen opens the hidden-documents list.
        main.findViewById(R.id.filesall).performClick();
        return AppHost.next();
    }

    /** Taps a document in the vault list and opens what the app starts for it. */
    private Activity open(PrivateFiles screen, String name) {
        // The tap goes to the row's rl_main_private view, the same view that selection taps use
        // elsewhere in these tests.
        row(screen.findViewById(R.id.recycler_view), name).findViewById(R.id.rl_main_private).performClick();
        return AppHost.next();
    }

    private static String loaded(Activity viewer) {
        return shadowOf((WebView) viewer.findViewById(R.id.browser)).getLastLoadedUrl();
    }

    /** From the main screen's tile to the Download folder's screen. */
    private static MainFilesActivity download(MainActivity main) {
        main.findViewById(R.id.rl_main_file).performClick();
        MainFileFolderActivity folders = AppHost.next();
        // Two screens are crossed: the tile opens the folder list, and the Download row's
        // rl_main_images view opens that folder's files.
        row(folders.findViewById(R.id.recycler_view), "Download").findViewById(R.id.rl_main_images).performClick();
        return AppHost.next();
    }

    @Test
    public void hidesChosenDocumentsOfAFolder() {
        File pdf = PhoneMedia.add(PhoneMedia.DOCUMENT, download, "report.pdf");
        File txt = PhoneMedia.add(PhoneMedia.DOCUMENT, download, "notes.txt");
        // letter.doc is never selected and must stay public.
        File doc = PhoneMedia.add(PhoneMedia.DOCUMENT, download, "letter.doc");
        MainActivity main = AppHost.unlockedMain();
        MainFilesActivity files = download(main);
        RecyclerView grid = files.findViewById(R.id.recycler_view);
        // One tap toggles a row's selection, so a second tap on the same row would clear it again.
        row(grid, "report.pdf").findViewById(R.id.rl_main_private).performClick();
        row(grid, "notes.txt").findViewById(R.id.rl_main_private).performClick();
        files.findViewById(R.id.fab).performClick();
        // Waits for the grid to be rebuilt with 3 − 2 = 1 row; the null check covers an adapter
        // that has not yet been set.
        AppHost.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);

        assertTrue(vault("report.pdf").exists() && vault("notes.txt").exists());
        // A hidden file must be gone both from disk and from PhoneMedia's index.
        assertFalse(pdf.exists() || txt.exists() || PhoneMedia.has(pdf.getPath()) || PhoneMedia.has(txt.getPath()));
        assertTrue(doc.exists() && PhoneMedia.has(doc.getPath()));
    }

    @Test
    public void opensAHiddenDocument() throws IOException {
        File pdf = hidden("Files", "report.pdf");
        Activity viewer = open(privateFiles(AppHost.unlockedMain()), "report.pdf");

        assertTrue(viewer instanceof DOCViewer);
        // The isPDF extra marks PDFs inside DOCViewer; the next test checks that it is false for
        // every other kind.
        assertTrue(viewer.getIntent().getBooleanExtra("isPDF", false));
        assertEquals("file://" + pdf.getPath(), loaded(viewer));
    }

    @Test
    public void eachDocumentKindOpensInItsViewer() throws IOException {
        // The list covers both HTML endings, the old and new Office formats, and a name with an
        // apostrophe, which must appear unescaped in the URL asserted below.
        String[] names = {"a.txt", "b.html", "c.htm", "d.doc", "e.docx", "f.xls", "g.xlsx", "h's list.txt"};
        for (String name : names) {
            hidden("Files", name);
        }
        PrivateFiles screen = privateFiles(AppHost.unlockedMain());
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            ((RecyclerView) screen.findViewById(R.id.recycler_view)).scrollToPosition(i);
            Activity viewer = open(screen, name);
            // The regex must match the whole name: "c.htm" matches .*\.html?, and "a.txt" matches
            // .*\.txt, so both go to TextViewer, while "e.docx" matches neither and goes to
            // DOCViewer.
            assertEquals(name, name.matches(".*\\.html?|.*\\.txt") ? TextViewer.class : DOCViewer.class, viewer.getClass());
            assertFalse(name, viewer.getIntent().getBooleanExtra("isPDF", false));
            assertEquals("file://" + vault(name).getPath(), loaded(viewer));
        }
    }

    @Test
    public void restoresChosenFilesWhole() throws IOException {
        File one = hidden("Files", "one.pdf");
        File two = hidden("Files", "two.txt");
        File three = hidden("Files", "three.doc");
        PrivateFiles screen = privateFiles(AppHost.unlockedMain());
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // A long click starts the selection, and the plain click on three.doc then adds to it
        // instead of opening the document.
        row(grid, "one.pdf").findViewById(R.id.rl_main_private).performLongClick();
        row(grid, "three.doc").findViewById(R.id.rl_main_private).performClick();
        screen.findViewById(R.id.img_remove_private).performClick();

        File restored = new File(Environment.getExternalStorageDirectory(), "Restored/Files");
        assertFalse(one.exists() || three.exists());
        // The content is compared as well as the file's existence, using the text that hidden
        // wrote for that name.
        assertEquals("content of one.pdf", new String(Files.readAllBytes(new File(restored, "one.pdf").toPath())));
        assertEquals("content of three.doc", new String(Files.readAllBytes(new File(restored, "three.doc").toPath())));
        assertTrue(two.exists());
        // The unselected file must still be in the vault and still be listed after the refresh.
        assertNotNull(row(grid, "two.txt"));
    }

    @Test
    public void aRowSelectedScrolledAwayAndBackIsDeselectedByOneTap() throws IOException {
        for (int i = 0; i < 30; i++) {
            // Zero-padded names, so that d00 and f00 come first and d29 and f29 last in text
            // order.
            PhoneMedia.add(PhoneMedia.DOCUMENT, download, "d" + (i < 10 ? "0" : "") + i + ".txt");
            hidden("Files", "f" + (i < 10 ? "0" : "") + i + ".txt");
        }
        MainActivity main = AppHost.unlockedMain();
        MainFilesActivity files = download(main);
        RecyclerView grid = files.findViewById(R.id.recycler_view);
        row(grid, "d00.txt").findViewById(R.id.rl_main_private).performClick();
        // Scrolling to the far end and back makes the d00 view get rebound. The later single tap
        // must therefore clear a selection that survived the rebind.
        grid.scrollToPosition(29);
        AppHost.idle(100);
        grid.scrollToPosition(0);
        row(grid, "d00.txt").findViewById(R.id.rl_main_private).performClick();
        files.findViewById(R.id.fab).performClick();
        // With nothing selected, the fab only shows a toast and d00.txt stays in Download.
        assertEquals("Select any file first", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(download, "d00.txt").exists());

        PrivateFiles screen = privateFiles(main);
        grid = screen.findViewById(R.id.recycler_view);
        // The same check on the vault side, where the selection starts with a long click.
        row(grid, "f00.txt").findViewById(R.id.rl_main_private).performLongClick();
        grid.scrollToPosition(29);
        AppHost.idle(100);
        grid.scrollToPosition(0);
        row(grid, "f00.txt").findViewById(R.id.rl_main_private).performClick();
        // Cleared so that the assertion below sees this tap's toast and not the earlier toast with
        // the same text.
        ShadowToast.reset();
        screen.findViewById(R.id.img_remove_private).performClick();
        assertEquals("Select any file first", ShadowToast.getTextOfLatestToast());
        assertTrue(vault("f00.txt").exists());
    }

    @Test
    public void actsOnNothingUnselectedAndOnEveryRowAfterSelectAll() throws IOException {
        File pdf = PhoneMedia.add(PhoneMedia.DOCUMENT, download, "report.pdf");
        MainActivity main = AppHost.unlockedMain();
        RecyclerView strip = main.findViewById(R.id.rc_folderlist);
        // Scrolls the main screen's folder strip so that the Files entry is drawn before it is
        // looked up.
        strip.scrollToPosition(5);
        row(strip, "Files").findViewById(R.id.ll_main).performClick();
        MainFilesActivity files = AppHost.next();
        // Confirms that report.pdf is listed, but selects nothing.
        row(files.findViewById(R.id.recycler_view), "report.pdf");
        files.findViewById(R.id.fab).performClick();
        assertEquals("Select any file first", ShadowToast.getTextOfLatestToast());
        assertTrue(pdf.exists());

        for (int i = 0; i < 30; i++) {
            hidden("Files", "f" + (i < 10 ? "0" : "") + i + ".txt");
        }
        PrivateFiles screen = privateFiles(main);
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        ShadowToast.reset();
        screen.findViewById(R.id.img_remove_private).performClick();
        assertEquals("Select any file first", ShadowToast.getTextOfLatestToast());
        row(grid, "f00.txt");
        // ll_private_button selects all rows.
        screen.findViewById(R.id.ll_private_button).performClick();
        AppHost.idle(100);
        // Fewer than 30 drawn children means select-all must also mark rows that have no view,
        // which the counts below verify.
        assertTrue(grid.getChildCount() < 30);
        screen.findViewById(R.id.img_remove_private).performClick();

        assertEquals(0, new File(app.getExternalFilesDir(null), "Files").list().length);
        assertEquals(30, new File(Environment.getExternalStorageDirectory(), "Restored/Files").list().length);
    }
}
