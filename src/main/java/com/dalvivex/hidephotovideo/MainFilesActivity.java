package com.dalvivex.hidephotovideo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.adapter.FileAdapter;
import com.dalvivex.hidephotovideo.model.FileItem;
import com.dalvivex.hidephotovideo.storage.FileUtils;
import com.dalvivex.hidephotovideo.util.Constants;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.views.LoadingDialog;
import com.dalvivex.hidephotovideo.views.RemoveAllProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the document paths passed in the "array" extra (every document on shared storage when
 * opened without extras) and moves the chosen ones into the hidden files folder that PrivateFiles
 * lists.
 */
public class MainFilesActivity extends AppCompatActivity {

    LottieAnimationView lotty;
    ImageView img_back;
    TextView txt_title;

    FileAdapter fileAdapter;
    /**
     * Rebuilt from selectedPaths on create and after every hide, so it always mirrors that list.
     */
    List<FileItem> fileItems = new ArrayList<>();
    /**
     * Shared with HideFilesTask, which removes each path it moves; onPostExecute rebuilds the
     * grid from what is left.
     */
    ArrayList<String> selectedPaths;

    LinearLayout fabButton;
    private RecyclerView recyclerView;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_files);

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

        fabButton = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.recycler_view);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null adapter means there was nothing to list, so it takes the same path as an
                // empty selection.
                if (fileAdapter != null && fileAdapter.getSelectedFiles().size() != 0) {
                    // The dialog is sized by the selection count taken now. The task reads the
                    // same selection from the adapter.
                    new RemoveAllProgressDialog(MainFilesActivity.this, fileAdapter.getSelectedFiles().size(),
                            FileUtils.FILE + " Added To Private").show();
                    // The move runs off the main thread, and the grid is rebuilt only in
                    // onPostExecute.
                    new HideFilesTask().execute();
                } else {
                    Toast.makeText(MainFilesActivity.this, "Select any file first", Toast.LENGTH_SHORT).show();
                }
            }
        });
        loadingDialog = new LoadingDialog(this, Constants.LOADING_SECONDS, "Loading Files...");
        loadingDialog.show();

        // A list passed in the extra is used as given and shortened as its files are hidden.
        selectedPaths = getIntent().getStringArrayListExtra("array");
        if (selectedPaths == null) {
            // Opened without extras (the main screen's "Files" tile): every document is listed
            // under the layout's own title.
            selectedPaths = MainFileFolderActivity.findDocuments(this);
        } else {
            // A missing "title" reaches setText as null, which leaves the title empty.
            txt_title.setText(getIntent().getStringExtra("title"));
        }
        showFiles();
        // Everything above runs synchronously in onCreate, so the dialog closes as soon as the
        // grid is built.
        loadingDialog.dismissSafely();
    }

    /**
     * Builds a fresh adapter over selectedPaths; with no paths left the empty-state animation is
     * shown instead of a grid.
     */
    private void showFiles() {
        fileItems.clear();
        recyclerView.setAdapter(null);
        fileAdapter = null;
        // Never null here, because onCreate replaces a missing extra with a search result.
        if (selectedPaths.size() != 0) {
            for (int i = 0; i < selectedPaths.size(); i++) {
                fileItems.add(new FileItem(new File(selectedPaths.get(i)), false));
            }
            lotty.setVisibility(View.GONE);
            fileAdapter = new FileAdapter(MainFilesActivity.this, fileItems);
            recyclerView.setLayoutManager(new GridLayoutManager(MainFilesActivity.this, 2));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(fileAdapter);
        } else {
            lotty.setVisibility(View.VISIBLE);
        }
    }

    // Moves the selected files into the hidden files folder, then rebuilds the list from the remaining paths.
    private class HideFilesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The folder is resolved once for the whole batch.
            String hiddenFolder = FileUtils.getHiddenFolder(MainFilesActivity.this, FileUtils.FILE);
            for (File file : fileAdapter.getSelectedFiles()) {
                // One failed file (or one listed twice, already moved) is logged and the loop
                // goes on with the next one.
                try {
                    // The move comes first. If it throws, the path stays listed and the original
                    // is not deleted.
                    FileUtils.moveFile(file.getAbsolutePath(), hiddenFolder, file.getName());
                    selectedPaths.remove(file.getAbsolutePath());
                    FileUtils.deleteOriginal(MainFilesActivity.this, file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The selection is cleared on the old adapter before showFiles replaces it with a new
            // one.
            fileAdapter.clearSelected();
            showFiles();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once "dialog_done" is set, this screen finishes when it stops being visible instead of
        // staying in the back stack.
        if (PrefsHelper.getBoolean(this, "dialog_done", false)) {
            finish();
        }
    }
}
