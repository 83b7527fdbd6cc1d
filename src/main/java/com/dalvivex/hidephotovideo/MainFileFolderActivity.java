/*
 * Queries MediaStore for every file row, keeps the paths that have a listed document extension and
 * still exist on disk, and groups them by parent folder name into a two-column FolderAdapter grid.
 * The scan runs on the main thread in every onResume and replaces the adapter each time. The
 * loading dialog shown in onCreate is dismissed at the end of each scan. MainFilesActivity also
 * uses the static findDocuments when it is opened without a path list.
 */
package com.dalvivex.hidephotovideo;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.adapter.FolderAdapter;
import com.dalvivex.hidephotovideo.model.FileItem;
import com.dalvivex.hidephotovideo.util.Constants;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.views.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists every folder that holds at least one document on shared storage, as a two-column grid. A
 * folder tap opens MainFilesActivity with the folder's documents.
 */
public class MainFileFolderActivity extends AppCompatActivity {
    /**
     * The document types PrivateFiles can open (see FileListAdapter).
     */
    private static final String[] DOCUMENT_EXTENSIONS = {".pdf", ".doc", ".docx", ".xls", ".xlsx", ".txt", ".html", ".htm"};

    LottieAnimationView lotty;
    ImageView img_back;
    TextView txt_title;
    /**
     * Cleared and refilled on each load; the same list instance is handed to every new
     * FolderAdapter.
     */
    List<FileItem> fileItems = new ArrayList<>();
    /**
     * Distinct parent folder names, in the order first seen in fileItems.
     */
    ArrayList<String> folderNames = new ArrayList<>();
    private FolderAdapter folderAdapter;
    private RecyclerView recyclerView;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_file_folder);

        lotty = findViewById(R.id.lotty);
        img_back = findViewById(R.id.img_back);
        txt_title = findViewById(R.id.txt_title);

        lotty.setAnimationFromJson(DeviceUtils.readAssetText(this, "lottiy"), "lottiy");
        lotty.playAnimation();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        // Shown once here; setupRecyclerView dismisses it after the first scan that onResume
        // triggers.
        loadingDialog = new LoadingDialog(this, Constants.LOADING_SECONDS, "Loading Files...");
        loadingDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Searching on every resume drops the files hidden in MainFilesActivity meanwhile.
        loadFiles();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checked after super.onStop: while "dialog_done" is true, this screen closes itself
        // whenever it stops.
        if (PrefsHelper.getBoolean(this, "dialog_done", false)) {
            finish();
        }
    }

    private void loadFiles() {
        fileItems.clear();
        for (String path : findDocuments(this)) {
            fileItems.add(new FileItem(new File(path), false));
        }
        folderNames = collectFolderNames(fileItems);
        setupRecyclerView();
    }

    /**
     * Absolute paths of every document that MediaStore knows on shared storage and that is still
     * there (a hidden document has left both).
     */
    public static ArrayList<String> findDocuments(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The Files URI on the "external" volume covers every file row, not just media, and the
        // null selection returns all of them, so filtering happens below in Java. Because only
        // DATA is projected, column 0 is the path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, null, null, null);
        if (cursor != null) {
            // An empty cursor returns false at once, giving an empty list.
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // DATA may be null for a row, and exists() drops rows whose file has been moved or
                // deleted while the row remains.
                if (path != null && isDocument(path) && new File(path).exists()) {
                    paths.add(path);
                }
            }
            cursor.close();
        }
        return paths;
    }

    private static boolean isDocument(String path) {
        for (String extension : DOCUMENT_EXTENSIONS) {
            // endsWith is case-sensitive, so "REPORT.PDF" is skipped. For "a.docx", ".doc" does
            // not match but ".docx" does, so the order of the extensions does not matter.
            if (path.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps each parent folder name once in first-seen order; FolderAdapter matches files to a
     * folder by this name.
     */
    private ArrayList<String> collectFolderNames(List<FileItem> items) {
        ArrayList<String> folderNames = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Only the last folder name is kept, so "/x/A/Work/a.pdf" and "/x/B/Work/b.pdf" share
            // a single "Work" entry.
            String folderName = items.get(i).getFile().getParentFile().getName();
            // For example, files in Download, DCIM and Download give [Download, DCIM].
            if (!folderNames.contains(folderName)) {
                folderNames.add(folderName);
            }
        }
        return folderNames;
    }

    private void setupRecyclerView() {
        // The old adapter is detached first so an empty result leaves no stale grid behind the
        // animation.
        recyclerView.setAdapter(null);
        if (fileItems.size() != 0) {
            lotty.setVisibility(View.GONE);
            folderAdapter = new FolderAdapter(MainFileFolderActivity.this, fileItems, folderNames);
            recyclerView.setLayoutManager(new GridLayoutManager(MainFileFolderActivity.this, 2));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(folderAdapter);
        } else {
            lotty.setVisibility(View.VISIBLE);
        }
        // Runs for both empty and non-empty results, so the dialog never outlives a scan.
        loadingDialog.dismissSafely();
    }
}
