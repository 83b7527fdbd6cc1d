/*
 * Asks the user to confirm restoring every hidden item of one type, then carries the restore out.
 * On creation it counts the stored items for that type and shows the total: file paths for photos,
 * videos, audio and files, rows of the local contact store for contacts, or the JSON list of
 * locked package names for apps. Confirming re-reads the same source, puts the items back, and
 * hands the count to a RemoveAllProgressDialog, which is shown before this dialog dismisses
 * itself. The type string chooses the branch in both steps, and a type that matches none leaves
 * every list empty.
 */
package com.dalvivex.hidephotovideo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.util2.DatabaseHelper;
import com.dalvivex.hidephotovideo.storage.FileUtils;
import com.dalvivex.hidephotovideo.model.AppInfo;
import com.dalvivex.hidephotovideo.model.ContactEntry;
import com.dalvivex.hidephotovideo.util.AppUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RestoreAllDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity activity;
    String type;
    public Button okButton;
    public Button cancelButton;
    TextView totalItemText;
    TextView descriptionText;
    TextView titleText;
    DatabaseHelper database;
    /**
     * updateTotalText fills selectedPaths, contactItems and appItems, and the OK handler restores
     * only when at least one of them is non-empty.
     */
    ArrayList<String> selectedPaths = new ArrayList<String>();
    ArrayList<ContactEntry> contactItems  = new ArrayList<>();
    RemoveAllProgressDialog progressDialog= null;
    /**
     * Holds the package names parsed from the stored JSON. Its size, not the number of installed
     * apps, is the count that is shown and passed on.
     */
    private List<String> lockedPackages = new ArrayList<>();
    private PackageManager packageManager;
    private List<AppInfo> appItems = new ArrayList<>();
    private Gson gson = new Gson();

    public RestoreAllDialog(Activity activity, String type) {
        super(activity);
        this.activity = activity;
        this.type = type;
        // The helper and the package manager are set up here, before onCreate, because
        // updateTotalText and createAppItem both need them.
        database = new DatabaseHelper(activity);
        packageManager = this.activity.getPackageManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.remove_all_dialog);
        okButton = findViewById(R.id.btn_main_restore_ok);
        cancelButton = findViewById(R.id.btn_main_restore_cancel);
        totalItemText  = findViewById(R.id.txt_main_restore_total_item);
        descriptionText  = findViewById(R.id.txt_main_restore_description);
        titleText  = findViewById(R.id.txt_main_restore_title);
        titleText.setText("Restore all " + type+"?");
        descriptionText.setText("Are you sure to restore all " + type + " from hide place to orignal place?");
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // This must run after the views are found, since each branch writes to totalItemText.
        updateTotalText();
        setCancelable(false);
    }

    private void updateTotalText() {

        // type is compared with equals against the FileUtils constants, so at most one branch
        // runs; a null type throws here.
        if(type.equals(FileUtils.PHOTO)){
            try{
                selectedPaths = FileUtils.getPhotoPaths(activity);
                totalItemText.setText("Total "+selectedPaths.size()+ " "+ type+" Locked");

            }catch (Exception e){
                // On failure the label keeps its layout text and selectedPaths keeps its previous
                // value, which is an empty list on the first run.
                Log.w("msg","Exception "+e.getMessage());
            }

        }else  if(type.equals(FileUtils.VIDEO)){
            try{
                selectedPaths = FileUtils.getVideoPaths(activity);
                totalItemText.setText("Total "+selectedPaths.size()+ " "+ type+" Locked");

            }catch (Exception e){
                Log.w("msg","Exception "+e.getMessage());
            }


        }else if(type.equals(FileUtils.AUDIO)){
            try{
                selectedPaths = FileUtils.getAudioPaths(activity);
                totalItemText.setText("Total "+selectedPaths.size()+ " "+ type+" Locked");

            }catch (Exception e){
                Log.w("msg","Exception "+e.getMessage());
            }



        }else if(type.equals(FileUtils.CONTACT)){
            Cursor cursor = database.getAllContacts();
            // With no stored contacts, the label is left as the layout set it and contactItems
            // stays empty.
            if(cursor.getCount() == 0) {
                return;
            }

            while (cursor.moveToNext()) {
                // Columns 0 to 2 of each row go, in order, into the entry, and the last argument
                // is false for every row.
                contactItems.add(new ContactEntry(cursor.getString(0),cursor.getString(1),cursor.getString(2),false));
            }
            if(contactItems.size() != 0 ){
                totalItemText.setText("Total "+contactItems.size()+ " "+ type+" Locked");
            }  

        }else if(type.equals(FileUtils.APP)){


            appItems = new ArrayList<>();

            // The stored value is a JSON array of package names. A null or empty string skips
            // parsing and leaves lockedPackages empty.
            String json = PrefsHelper.getString(activity, "lock_list");

            if (!TextUtils.isEmpty(json)) {
                lockedPackages = gson.fromJson(json, new TypeToken<List<String>>() {
                }.getType());


                if (!lockedPackages.isEmpty()) {
                    appItems.clear();

                    // A header row with type 1 comes first, so appItems holds one more entry
                    // than there are installed locked apps.
                    AppInfo lockedApp = new AppInfo();
                    lockedApp.setTitle("Locked app");
                    lockedApp.setViewType(1);

                    appItems.add(lockedApp);

                    for (int i = 0; i<lockedPackages.size(); i++){
                        // Packages that are no longer installed come back null and are left out of
                        // the rows, but they still count in lockedPackages. Example: three stored
                        // names with one uninstalled give appItems a size of three, the header
                        // plus two apps.
                        ApplicationInfo app = AppUtils.getApplicationInfo(activity,lockedPackages.get(i));

                        if (app!= null){
                            AppInfo appInfo = createAppItem(app);
                            appInfo.setChecked(true);
                            appItems.add(appInfo);

                        }
                    }
                }else {
                    appItems.clear();
                }
            }


            // This runs even when parsing was skipped, so an empty store shows a total of 0.
            totalItemText.setText("Total "+lockedPackages.size()+ " "+ type+" Locked");

        }else if(type.equals(FileUtils.FILE)){
            try{
                selectedPaths = FileUtils.getFilePaths(activity);
                totalItemText.setText("Total "+selectedPaths.size()+ " "+ type+" Locked");
            }catch (Exception e){
                Log.w("msg","Exception "+e.getMessage());
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_restore_ok:
                // For the app type, appItems holds at least the header once any package is stored,
                // so OK restores even when none of those apps is installed.
                if(selectedPaths.size() != 0 || appItems.size() != 0 || contactItems.size() != 0  ){
                    restoreItems();

                }else {
                    // With nothing to restore, the dialog just closes, without the scale
                    // transition used on cancel.
                    dismiss();
                }

                break;

            case R.id.btn_main_restore_cancel:
                dismiss();
                activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                break;

        }
    }

    private void restoreItems() {
        if(type.equals(FileUtils.PHOTO)){
            try{
                // The paths are read again rather than reusing selectedPaths, so the set that is
                // moved reflects storage at the moment of confirming.
                ArrayList<String> paths = FileUtils.getPhotoPaths(activity);
                moveFilesBack(paths,type);
                // The progress dialog is shown before this one dismisses. The moves above have
                // already finished by the time it appears, so its countdown only paces the
                // display.
                progressDialog = new RemoveAllProgressDialog(activity,paths.size(),type);
                progressDialog.show();
                dismiss();

            }catch (Exception e){
                Log.w("msg","Exception "+e.getMessage());
                dismiss();
            }

        }else  if(type.equals(FileUtils.VIDEO)){
            try{
                ArrayList<String> paths = FileUtils.getVideoPaths(activity);
                moveFilesBack(paths,type);

                progressDialog = new RemoveAllProgressDialog(activity,paths.size(),type);
                progressDialog.show();
                dismiss();

            }catch (Exception e){
                Log.w("msg","Exception "+e.getMessage());
                dismiss();
            }


        }else if(type.equals(FileUtils.AUDIO)){
            try{
                ArrayList<String> paths = FileUtils.getAudioPaths(activity);
                moveFilesBack(paths,type);

                progressDialog = new RemoveAllProgressDialog(activity,paths.size(),type);
                progressDialog.show();
                dismiss();

            }catch (Exception e){
                Log.w("msg","Exception "+e.getMessage());
                dismiss();
            }



        }else if(type.equals(FileUtils.CONTACT)){
            try{

                Cursor cursor = database.getAllContacts();


                if(cursor.getCount() == 0) {
                    // An empty contact store returns here, before dismiss and before the
                    // transition at the end of the method.
                    return;
                }

                // The list was already filled when the dialog was created
                contactItems.clear();
                while (cursor.moveToNext()) {
                    contactItems.add(new ContactEntry(cursor.getString(0),cursor.getString(1),cursor.getString(2),false));
                }

                if(contactItems.size() != 0 ){
                    // Each entry is deleted from the local store only after its insert into the
                    // address book has gone through, so an insert that fails keeps that contact.
                    restoreContacts(contactItems);
                    // The contacts are restored before the progress dialog is shown, and the
                    // dialog is sized by the entries just read from the cursor.
                    progressDialog = new RemoveAllProgressDialog(activity,contactItems.size(),type);
                    progressDialog.show();
                }

                dismiss();
            }catch (Exception e){
                e.printStackTrace();
                dismiss();
            }

        }else if(type.equals(FileUtils.APP)){

            try{
                // Storing an empty list unlocks every app at once (as JSON, the form every reader
                // takes, so the main screen drops its copy too); the broadcast lets listeners
                // reload the now empty list.
                PrefsHelper.putString(activity, "lock_list", gson.toJson(new ArrayList<String>()));

                activity.sendBroadcast(new Intent("action_update_unlock_list"));

                // The count comes from the package list parsed at creation, so stored packages
                // that are no longer installed still add to it.
                progressDialog = new RemoveAllProgressDialog(activity,lockedPackages.size(),type);
                progressDialog.show();
                dismiss();

            }catch (Exception e){
                e.printStackTrace();
                dismiss();
            }

        }else if(type.equals(FileUtils.FILE)){
            try{
                ArrayList<String> paths = FileUtils.getFilePaths(activity);
                moveFilesBack(paths,type);

                progressDialog = new RemoveAllProgressDialog(activity,paths.size(),type);
                progressDialog.show();
                dismiss();

            }catch (Exception e){
                Log.w("msg","Exception "+e.getMessage());
                dismiss();
            }

        }
        // This runs after every branch that does not return early.
        activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);

    }

    /**
     * Builds a list row for an installed app; type 0 marks it as an app row, as opposed to the
     * header row with type 1.
     */
    private AppInfo createAppItem(ApplicationInfo applicationInfo) {
        AppInfo appInfo = new AppInfo();
        appInfo.setTitle(applicationInfo.loadLabel(packageManager).toString());
        appInfo.setIcon(applicationInfo.loadIcon(packageManager));
        appInfo.setPackageName(applicationInfo.packageName);
        appInfo.setViewType(0);

        return appInfo;
    }

    /**
     * Moves each path into the restore folder for fileType under its own file name, then passes
     * the new path to scanFile. The name is the text after the last slash, so /x/y/a.jpg gives
     * a.jpg; a path with no slash keeps the whole string, since lastIndexOf returns -1. An
     * exception from the move or from getRestorePath ends the loop and leaves the later files in
     * place, and it is only logged.
     */
    private void moveFilesBack(ArrayList<String> filePaths,String fileType) {
        try{
            for (int j = 0; j < filePaths.size(); j++) {
                String fileName = filePaths.get(j).substring(filePaths.get(j).lastIndexOf("/") + 1);
                FileUtils.moveFile(filePaths.get(j), FileUtils.getRestorePath(activity, fileType), fileName);
                // A failed scan is logged and the loop goes on to the next file.
                try {
                    FileUtils.scanFile(activity, FileUtils.getRestorePath(activity, fileType) + File.separator + fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }catch (Exception e){
            Log.w("msg","Exception "+e.getMessage());
        }
    }

    // Writes each contact back to the system address book, then removes it from the hidden store
    private void restoreContacts(ArrayList<ContactEntry> contactEntries) {
        for (int i = 0; i < contactEntries.size(); i++) {

            String name = contactEntries.get(i).getName();
            String number = contactEntries.get(i).getNumber();

            ArrayList<ContentProviderOperation> operationList = new ArrayList<>();

            try {
                // The first operation creates a raw contact with a null account type and name. The
                // name and phone rows get its new id through back reference 0, which is the index
                // of that first operation in the batch.
                operationList.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());

                // A null name or number leaves out that data row, so the contact is inserted with
                // only the values that are present.
                if (name != null) {
                    operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
                }

                if (number != null) {
                    operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                            .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
                }
            } catch (Exception e) {
                Log.w("msg","Exception "+e.getMessage());
            }

            try {
                // Each contact gets its own batch, so a failure touches only that entry and the
                // loop goes on with the next one.
                activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
                database.deleteContact(contactEntries.get(i).getId());
            } catch (Exception e) {
                Log.w("msg","Exception "+e.getMessage());
            }

        }
    }


}
