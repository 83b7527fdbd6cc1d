package com.dalvivex.hidephotovideo;

import android.database.Cursor;
import android.net.Uri;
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
import com.dalvivex.hidephotovideo.adapter.FolderAdsAdapter;
import com.dalvivex.hidephotovideo.model.AppFolder;
import com.dalvivex.hidephotovideo.util.Constants;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.views.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Lists every folder that holds at least one image on shared storage, as a two-column grid. A
 * folder tap opens PhotosActivity, which reads the folder from the static folders list.
 */
public class MainImagesActivity extends AppCompatActivity {
    /**
     * Read by PhotosActivity by index ("value" extra); rebuilt by loadFolders on every resume.
     */
    public static ArrayList<AppFolder> folders = new ArrayList<>();

    LottieAnimationView lotty;
    ImageView img_back;
    TextView txt_title;
    private FolderAdsAdapter folderAdapter;
    private RecyclerView recyclerView;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_image_folder);

        lotty = findViewById(R.id.lotty);
        img_back = findViewById(R.id.img_back);
        txt_title = findViewById(R.id.txt_title);

        String animationJson = DeviceUtils.readAssetText(MainImagesActivity.this, "lottiy");
        lotty.setAnimationFromJson(animationJson, "lottiy");
        lotty.playAnimation();
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        // The dialog shown here is dismissed at the end of loadFolders, which the first onResume
        // runs right after onCreate.
        loadingDialog = new LoadingDialog(MainImagesActivity.this, Constants.LOADING_SECONDS, "Loading Folders...");
        loadingDialog.show();
    }

    /**
     * Runs on every resume, so images hidden in PhotosActivity are gone from the grid on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFolders();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once the "dialog_done" preference is true, leaving this screen finishes it, so Back from
        // a later screen does not come back here.
        if (PrefsHelper.getBoolean(MainImagesActivity.this, "dialog_done", false)) {
            finish();
        }
    }

    /**
     * Groups the image paths of MediaStore by parent folder name, in first-seen order, as
     * MainVideoFolderActivity does for videos.
     */
    public void loadFolders() {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The set drops duplicate paths, but its iteration order is not the MediaStore row order,
        // so the folder order below follows the set.
        HashSet<String> uniquePaths = new HashSet<String>();
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // Rows whose file is already gone (e.g. just hidden) are left out.
                if (path != null && new File(path).exists()) {
                    uniquePaths.add(path);
                }
            }
            cursor.close();
        }

        folders.clear();
        for (String path : uniquePaths) {
            // Folders are keyed by parent name only. For example, /sdcard/DCIM/Camera/a.jpg and
            // /sdcard/Other/Camera/b.jpg both land in one "Camera" tile.
            String folderName = new File(path).getParentFile().getName();
            AppFolder folder = null;
            // Names in folders are unique, so at most one entry can match even though the loop
            // does not stop early.
            for (AppFolder f : folders) {
                if (f.getName().equals(folderName)) {
                    folder = f;
                }
            }
            if (folder == null) {
                folder = new AppFolder();
                folder.setName(folderName);
                folder.setItems(new ArrayList<String>());
                folders.add(folder);
            }
            folder.getItems().add(path);
        }

        // A fresh adapter on each call; with no images the empty-state animation is shown.
        recyclerView.setAdapter(null);
        if (folders.size() != 0) {
            lotty.setVisibility(View.GONE);
            folderAdapter = new FolderAdsAdapter(this, folders);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(folderAdapter);
        } else {
            lotty.setVisibility(View.VISIBLE);
        }
        // Also reached on every later resume, after the dialog was already dismissed once.
        loadingDialog.dismissSafely();
    }
}
