/*
 * Makes the dialer screen work: ButterKnife fills the view fields, setupNumpad points all of them
 * at the single onClick, and onClick tells them apart by identity and routes to appendDigit,
 * handleAction, addContact or showPanel. Typed characters build up in txt_number, and the hidden
 * view hands exactly four of them to checkPin, which compares them against the two stored PINs.
 * loadContacts fills the contact and favourite lists once in onCreate, and the search box filters
 * that same list. onResume refreshes packageName each time the screen comes to the front, so the
 * unlock broadcast names the app that was last intercepted.
 */
package com.dalvivex.hidephotovideo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.adapter.DialpadContactAdapter;
import com.dalvivex.hidephotovideo.adapter.FavoriteContactAdapter;
import com.dalvivex.hidephotovideo.model.Contact;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.views.WarningDialog;
import com.eyalbira.loadingdots.LoadingDots;
import com.viethoa.RecyclerViewFastScroller;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * PIN lock behind a phone-dialer look. The 4-digit PIN is typed on the keypad and submitted with
 * the hidden view next to the call key; the call key itself places a real call. The fake PIN
 * opens FakeDataScreenActivity. When MainActivity starts it for result (request 2, switching back
 * to the PIN lock), it answers with result code 1 and "status" "success" or "cancel".
 */
public class NumberUnlockActivity extends AppCompatActivity implements View.OnClickListener {

    // Bound by NumberUnlockActivity_ViewBinding through ButterKnife.bind(this).
    View view_hidden_click;
    RelativeLayout ll_Numpad0, ll_Numpad1, ll_Numpad2, ll_Numpad3, ll_Numpad4, ll_Numpad5, ll_Numpad6,
            ll_Numpad7, ll_Numpad8, ll_Numpad9, ll_Numpad_star, ll_Numpad_hash, ll_Numpad_call;
    ImageView ll_numpad_back;
    LinearLayout ll_favorit, ll_recent, ll_contacts, ll_keypad, ll_voicemail;
    LoadingDots dots;
    TextView txt_contact_add, txt_add_favorit, txt_edit_favorit, txt_add_contact, txt_all_recent,
            txt_all_recent_missed, txt_con_name, txt_recent_msg;
    ImageView img_favorit1, img_recent1, img_contact1, img_keypad1, img_voice1;
    TextView img_favorit2, img_recent2, img_contact2, img_keypad2, img_voice2;
    EditText txt_number, search_contact;
    LottieAnimationView lotty;
    LinearLayout ll_main_favorit, ll_main_recent, ll_main_contacts, ll_main_keypad, ll_main_voicemail;
    GridView list_favorite, list_recent, list_voicemail;
    RecyclerView list_contact;
    RecyclerViewFastScroller fast_scroller;
    CircleImageView icon;

    /**
     * The locked app this screen was opened for (written by LockService), sent back with the
     * unlock broadcast.
     */
    String packageName = "";
    /**
     * Wrong PINs in a row; the third one shows the "Get 4 digit pin?" warning and starts over.
     */
    private int attemptCount = 0;
    /**
     * Full contact list, filled once by loadContacts; every search filters this list, never the
     * last result, so erasing search text widens the shown list again.
     */
    private ArrayList<Contact> contacts = new ArrayList<>();
    private DialpadContactAdapter contactAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_number_unlock);
        // Must come after setContentView and before setupNumpad and loadContacts, which
        // dereference the bound fields.
        ButterKnife.bind(this);
        setupNumpad();
        // Runs before the search watcher is attached, so contactAdapter is already set when the
        // first search text arrives.
        loadContacts();

        txt_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The add-contact and back keys show only while something is typed.
                txt_add_contact.setVisibility(s.length() != 0 ? View.VISIBLE : View.GONE);
                // INVISIBLE, unlike GONE, keeps the back key's space in the layout while it is
                // hidden.
                ll_numpad_back.setVisibility(s.length() != 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        search_contact.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ArrayList<Contact> found = new ArrayList<>();
                for (Contact contact : contacts) {
                    // Case-insensitive substring match on the display name kept in path; an empty
                    // query keeps every contact.
                    if (contact.getPath().toLowerCase().contains(s.toString().toLowerCase())) {
                        found.add(contact);
                    }
                }
                contactAdapter.setContacts(found);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // LockService writes "package_name" just before starting this screen, so reading it on
        // each resume keeps it current every time the screen is shown.
        packageName = PrefsHelper.getString(this, "package_name");
    }

    /**
     * Registers this activity as the listener on 22 views: twelve keypad keys, call, backspace,
     * five tab buttons, two add-contact links and the hidden submit view.
     */
    private void setupNumpad() {
        ll_Numpad0.setOnClickListener(this);
        ll_Numpad1.setOnClickListener(this);
        ll_Numpad2.setOnClickListener(this);
        ll_Numpad3.setOnClickListener(this);
        ll_Numpad4.setOnClickListener(this);
        ll_Numpad5.setOnClickListener(this);
        ll_Numpad6.setOnClickListener(this);
        ll_Numpad7.setOnClickListener(this);
        ll_Numpad8.setOnClickListener(this);
        ll_Numpad9.setOnClickListener(this);
        ll_Numpad_hash.setOnClickListener(this);
        ll_Numpad_star.setOnClickListener(this);
        ll_Numpad_call.setOnClickListener(this);
        ll_numpad_back.setOnClickListener(this);
        ll_favorit.setOnClickListener(this);
        ll_recent.setOnClickListener(this);
        ll_contacts.setOnClickListener(this);
        ll_keypad.setOnClickListener(this);
        ll_voicemail.setOnClickListener(this);
        txt_add_contact.setOnClickListener(this);
        txt_contact_add.setOnClickListener(this);
        view_hidden_click.setOnClickListener(this);
    }

    /**
     * Fills the contacts and favourites tabs from the phone's contacts, one row per number.
     * Without the contacts permission both stay empty.
     */
    private void loadContacts() {
        ArrayList<Contact> favorites = new ArrayList<>();
        // Maps contact id to one e-mail; when a contact has several, put overwrites, so the last
        // row the cursor returns wins.
        HashMap<String, String> emails = new HashMap<>();
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null)) {
            // query can return null; try-with-resources skips closing a null resource, and this
            // check skips reading it.
            while (cursor != null && cursor.moveToNext()) {
                emails.put(cursor.getString(0), cursor.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ordered by display name, so the contacts list and its fast scroller run alphabetically.
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.STARRED},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Nameless rows are dropped, so every stored contact has a name for the search
                // filter to match.
                if (TextUtils.isEmpty(cursor.getString(1))) {
                    continue;
                }
                // Same field use as the adapters: name in path, number in type, e-mail in sizeText.
                Contact contact = new Contact(cursor.getString(0), cursor.getString(1), "", "", null,
                        emails.containsKey(cursor.getString(0)) ? emails.get(cursor.getString(0)) : "",
                        cursor.getString(2), null, false);
                contacts.add(contact);
                // STARRED is 1 for contacts the user starred; the same Contact object then sits in
                // both lists.
                if (cursor.getInt(3) == 1) {
                    favorites.add(contact);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built even when a query failed, so the tab shows whatever rows were read before the
        // failure, possibly none, and the search watcher still has an adapter.
        contactAdapter = new DialpadContactAdapter(this, contacts);
        list_contact.setLayoutManager(new LinearLayoutManager(this));
        list_contact.setAdapter(contactAdapter);
        fast_scroller.setRecyclerView(list_contact);
        list_favorite.setAdapter(new FavoriteContactAdapter(this, favorites));
    }

    /**
     * Shows one tab's panel and hides the others.
     */
    private void showPanel(LinearLayout panel) {
        // Compared by identity; a layout that is none of the five would hide them all.
        ll_main_favorit.setVisibility(panel == ll_main_favorit ? View.VISIBLE : View.GONE);
        ll_main_recent.setVisibility(panel == ll_main_recent ? View.VISIBLE : View.GONE);
        ll_main_contacts.setVisibility(panel == ll_main_contacts ? View.VISIBLE : View.GONE);
        ll_main_keypad.setVisibility(panel == ll_main_keypad ? View.VISIBLE : View.GONE);
        ll_main_voicemail.setVisibility(panel == ll_main_voicemail ? View.VISIBLE : View.GONE);
    }

    private void appendDigit(String digit) {
        // No length limit: more than four characters can be typed, and handleAction then refuses
        // to submit until backspace brings it down to four.
        txt_number.setText(txt_number.getText() + digit);
    }

    private void addContact(String number) {
        // Opens the system's new-contact editor with the phone field prefilled; the keypad link
        // passes the typed number, the other link an empty one.
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        startActivity(intent);
    }

    /**
     * Checks a submitted 4-character entry: the fake PIN opens the decoy, the real PIN unlocks, and
     * anything else counts as a wrong attempt.
     */
    private void checkPin(String pin) {
        // The fake PIN is tested first, so if both stored PINs are equal the decoy screen wins.
        if (TextUtils.equals(pin, PrefsHelper.getString(this, "fake_number_password"))) {
            startActivity(new Intent(this, FakeDataScreenActivity.class));
            // Clears this task's activities, so Back from the decoy does not return to the lock
            // screen.
            finishAffinity();
        } else if (TextUtils.equals(pin, PrefsHelper.getString(this, "number_password"))) {
            // Keeps "number" as the method LockService reads; its switch sends every value other
            // than "gesture" and "calculator" to this screen.
            PrefsHelper.putString(this, "lock_method", "number");
            Intent intent = new Intent();
            intent.setAction("action_unlock_success");
            // Limits delivery to this app, where LockService's receiver takes the package_name
            // extra as the app to let through.
            intent.setPackage(getPackageName());
            intent.putExtra("package_name", packageName);
            sendBroadcast(intent);
            // Read by MainActivity only when it asked for a result (request 2).
            setResult(1, new Intent().putExtra("status", "success"));
            finish();
            // Called after finish so the scale animations replace the default exit transition.
            overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        } else {
            // Counts 1, 2, 3 reach the dialog; at 3 its button offers "Get 4 digit pin?", then
            // the count starts again.
            attemptCount++;
            // The dialog receives the count after the increment, so the reset below does not
            // change what it shows.
            new WarningDialog(this, attemptCount, getString(R.string.attempt_warning_calculation_count), 1).show();
            if (attemptCount > 2) {
                attemptCount = 0;
            }
        }
    }

    /**
     * action 1 comes from the hidden view and submits the PIN; any other value comes from the
     * call key and calls the typed number.
     */
    private void handleAction(int action) {
        if (action == 1) {
            // Star and hash count toward the four, so an entry such as 12#4 is submitted and
            // compared like any other.
            if (txt_number.getText().length() == 4) {
                checkPin(txt_number.getText().toString());
                // Cleared after every submission, right or wrong, so a retry starts from an empty
                // field.
                txt_number.setText("");
            } else {
                Toast.makeText(this, "Enter Valid Password", Toast.LENGTH_SHORT).show();
            }
        } else if (txt_number.getText().length() != 0) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel: " + txt_number.getText().toString()));
                startActivity(callIntent);
                txt_number.setText("");
            } else {
                // The number stays in the field here, so once the permission is granted a second
                // press of the call key places the call.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 102);
            }
        }
    }

    /**
     * A switch request from MainActivity is answered with "cancel". At start, Back finishes the
     * task and shows the home screen, as the other lock screens do.
     */
    @Override
    public void onBackPressed() {
        // Non-null only when the screen was started for a result; LockService uses plain
        // startActivity, so its launches take the home branch.
        if (getCallingActivity() != null) {
            setResult(1, new Intent().putExtra("status", "cancel"));
            finish();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finishAffinity();
            // Started after finishAffinity; FLAG_ACTIVITY_NEW_TASK makes the launcher open in its
            // own task.
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by reference; a view not in this chain is ignored.
        if (view == ll_Numpad0) {
            appendDigit("0");
        } else if (view == ll_Numpad1) {
            appendDigit("1");
        } else if (view == ll_Numpad2) {
            appendDigit("2");
        } else if (view == ll_Numpad3) {
            appendDigit("3");
        } else if (view == ll_Numpad4) {
            appendDigit("4");
        } else if (view == ll_Numpad5) {
            appendDigit("5");
        } else if (view == ll_Numpad6) {
            appendDigit("6");
        } else if (view == ll_Numpad7) {
            appendDigit("7");
        } else if (view == ll_Numpad8) {
            appendDigit("8");
        } else if (view == ll_Numpad9) {
            appendDigit("9");
        } else if (view == ll_Numpad_star) {
            appendDigit("*");
        } else if (view == ll_Numpad_hash) {
            appendDigit("#");
        } else if (view == ll_numpad_back) {
            String text = txt_number.getText().toString();
            // Drops the last character; on an empty field it stays empty instead of calling
            // substring with -1.
            txt_number.setText(text.isEmpty() ? "" : text.substring(0, text.length() - 1));
        } else if (view == ll_Numpad_call) {
            // 0 selects the call branch of handleAction; 1 below submits the PIN.
            handleAction(0);
        } else if (view == view_hidden_click) {
            handleAction(1);
        } else if (view == txt_add_contact) {
            addContact(txt_number.getText().toString());
        } else if (view == txt_contact_add) {
            addContact("");
        } else if (view == ll_favorit) {
            showPanel(ll_main_favorit);
        } else if (view == ll_recent) {
            showPanel(ll_main_recent);
        } else if (view == ll_contacts) {
            showPanel(ll_main_contacts);
        } else if (view == ll_keypad) {
            showPanel(ll_main_keypad);
        } else if (view == ll_voicemail) {
            showPanel(ll_main_voicemail);
        }
    }
}
