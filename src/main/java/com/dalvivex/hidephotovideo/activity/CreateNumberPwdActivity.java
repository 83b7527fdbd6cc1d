/*
 * Shows a phone-dialer-style keypad whose typed text either places a call or, through a hidden
 * view, is submitted as a 4-digit PIN. onCreate binds the views, wires every key to onClick, reads
 * the mode from the "EXTRA_SESSION_ID" extra and opens an instruction video dialog. onClick
 * appends characters to txt_number or routes to handleAction, and handleAction passes text of
 * exactly four characters to checkPin, which reads and writes the "number_password" preference. In
 * mode 1 the stored PIN must be entered first; creation then holds a first entry in firstPin until
 * a matching second entry, and with a stored PIN a match writes the lock preferences, broadcasts
 * an unlock and finishes.
 */
package com.dalvivex.hidephotovideo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.util.ToastUtils;
import com.dalvivex.hidephotovideo.views.InstructionVideoDialog;
import com.dalvivex.hidephotovideo.views.PinRepeatDialog;
import com.dalvivex.hidephotovideo.views.PinResultDialog;
import com.dalvivex.hidephotovideo.views.WarningDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreateNumberPwdActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.img_contact1)
    ImageView img_contact1;
    @BindView(R.id.img_contact2)
    TextView img_contact2;
    @BindView(R.id.img_favorit1)
    ImageView img_favorit1;
    @BindView(R.id.img_favorit2)
    TextView img_favorit2;
    @BindView(R.id.img_keypad1)
    ImageView img_keypad1;
    @BindView(R.id.img_keypad2)
    TextView img_keypad2;
    @BindView(R.id.img_recent1)
    ImageView img_recent1;
    @BindView(R.id.img_recent2)
    TextView img_recent2;
    @BindView(R.id.img_video)
    ImageView img_video;
    @BindView(R.id.img_voice1)
    ImageView img_voice1;
    @BindView(R.id.img_voice2)
    TextView img_voice2;
    @BindView(R.id.ll_main)
    RelativeLayout llMain;
    @BindView(R.id.ll_numpad0)
    RelativeLayout ll_Numpad0;
    @BindView(R.id.ll_numpad1)
    RelativeLayout ll_Numpad1;
    @BindView(R.id.ll_numpad2)
    RelativeLayout ll_Numpad2;
    @BindView(R.id.ll_numpad3)
    RelativeLayout ll_Numpad3;
    @BindView(R.id.ll_numpad4)
    RelativeLayout ll_Numpad4;
    @BindView(R.id.ll_numpad5)
    RelativeLayout ll_Numpad5;
    @BindView(R.id.ll_numpad6)
    RelativeLayout ll_Numpad6;
    @BindView(R.id.ll_numpad7)
    RelativeLayout ll_Numpad7;
    @BindView(R.id.ll_numpad8)
    RelativeLayout ll_Numpad8;
    @BindView(R.id.ll_numpad9)
    RelativeLayout ll_Numpad9;
    @BindView(R.id.ll_numpad_call)
    RelativeLayout ll_Numpad_call;
    @BindView(R.id.ll_numpad_hash)
    RelativeLayout ll_Numpad_hash;
    @BindView(R.id.ll_numpad_star)
    RelativeLayout ll_Numpad_star;
    @BindView(R.id.ll_contacts)
    LinearLayout ll_contacts;
    @BindView(R.id.ll_favorit)
    LinearLayout ll_favorit;
    @BindView(R.id.ll_keypad)
    LinearLayout ll_keypad;
    @BindView(R.id.ll_numpad_back)
    ImageView ll_numpad_back;
    @BindView(R.id.ll_recent)
    LinearLayout ll_recent;
    @BindView(R.id.ll_voicemail)
    LinearLayout ll_voicemail;
    @BindView(R.id.txt_add_contact)
    TextView txt_add_contact;
    @BindView(R.id.txt_number)
    EditText txt_number;
    @BindView(R.id.view_hidden_click)
    View view_hidden_click;
    /**
     * 0 unless the "EXTRA_SESSION_ID" extra says otherwise; 1 selects the change flow, and
     * checkPin drops it to 0 once the old PIN matches, which also changes what onBackPressed does.
     */
    private int mode;
    /**
     * Filled by setupNumpad with twelve maps under the key "num": "1" to "9", then "", "0" and
     * "delete".
     */
    private ArrayList<Map<String, String>> numpadItems = new ArrayList<>();
    /**
     * First entry of a new PIN while waiting for its confirmation; an empty string means no entry
     * is pending.
     */
    String firstPin = "";
    /**
     * Counts mismatched confirmations; checkPin resets it only when the mismatch limit is reached.
     */
    int attemptCount = 0;
    /**
     * Chooses which clip the video button plays next: true plays the choose clip, false the
     * confirm clip, and each tap flips it.
     */
    boolean showSetVideo = true;
    private int insertContactRequest = 101;
    /**
     * Must stay equal to the case 102 handled in onRequestPermissionsResult, or a granted
     * permission would not place the pending call.
     */
    private int callPermissionRequest = 102;

    /**
     * Opens the system insert-contact screen with the typed text prefilled as the phone number,
     * under request code 101.
     */
    private void addContact(String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        startActivityForResult(intent, insertContactRequest);
    }

    /**
     * Drops the last character, for example "123" becomes "12"; a null or empty input returns
     * null.
     */
    public static String removeLast(String text) {
        if (text == null || text.length() <= 0)
            return null;
        return text.substring(0, text.length() - 1);
    }

    /**
     * Appends to whatever the field holds, so "12" plus "3" gives "123"; there is no length cap
     * here, and handleAction turns away any length other than 4.
     */
    private void appendDigit(String digit) {
        txt_number.setText(txt_number.getText() + digit);
    }

    /**
     * Acts only on 4-character input; any other length returns without feedback. Which branch runs
     * depends on mode and on whether "number_password" is empty.
     */
    private void checkPin(String pin) {

        if (pin.length() == 4) {
            if (mode == 1) {
                if (TextUtils.equals(pin, PrefsHelper.getString(this, "number_password"))) {
                    mode = 0;
                    // Clearing the stored PIN after the old one matches means the next 4-digit
                    // entry takes the creation branch below.
                    PrefsHelper.put(this, "number_password", "");
                    new InstructionVideoDialog(CreateNumberPwdActivity.this, "android.resource://" + getPackageName()
                            + "/" + R.raw.choose_pin, "Set 4 Digit Pin").show();

                } else {
                    ToastUtils.showToast(this, "wrong old password!");
                }
            } else {
                // An empty stored PIN means a new PIN is being created, done in two entries.
                if (TextUtils.isEmpty(PrefsHelper.getString(this, "number_password"))) {
                    if (firstPin.length() == 0) {
                        firstPin = pin;
                        // After the first entry the video button should next offer the confirm
                        // clip.
                        showSetVideo = false;
                        new PinRepeatDialog(this).show();
                    } else if (firstPin.equals(pin)) {
                        // The confirmed PIN is handed to PinResultDialog; attemptCount is not
                        // reset on success.
                        new PinResultDialog(this, pin, "4 Digit Pin Generated Successfully!").show();
                        clearFirstPin();
                    } else {
                        // wrong confirm pin error
                        if (attemptCount > 1) {
                            // Trace: mismatches with attemptCount 0 and 1 only count up, and the
                            // third mismatch, at 2, drops the pending PIN and shows the warning,
                            // so creation restarts from the first entry.
                            clearFirstPin();
                            attemptCount = 0;
                            new WarningDialog(this, 0,
                                                                            getString(R.string.attempt_warning_pin), 0).show();
                        } else {
                            attemptCount++;
                            ToastUtils.showToast(this, "Pin Not Match");
                        }
                    }
                } else {
                    // A stored PIN exists, so this entry is an unlock attempt checked against it.
                    if (TextUtils.equals(pin, PrefsHelper.getString(this, "number_password"))) {
                        // A successful unlock selects the number lock and writes false to the
                        // other listed flags before leaving.
                        PrefsHelper.put(this, "lock_method", "number");
                        PrefsHelper.put(this, "fingerprint_on_off", false);
                        PrefsHelper.put(this, "facelock_on_off", false);
                        PrefsHelper.put(this, "sync_images", false);
                        PrefsHelper.put(this, "purchased", false);
                        Intent intent = new Intent();
                        intent.setAction("action_unlock_success");
                        intent.putExtra("package_name", getPackageName());
                        // The broadcast carries this app's package name with the
                        // "action_unlock_success" action.
                        sendBroadcast(intent);
                        finish();
                        // Must follow finish to replace the default exit animation.
                        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                    } else {
                        ToastUtils.showToast(this, "wrong password!");
                    }
                }
            }
        }
    }

    /**
     * action 1 comes from the hidden view and submits the PIN. Any other value comes from the
     * call key and places a call with the typed text.
     */
    private void handleAction(int action) {
        try {
            if (action == 1) {
                // Only a 4-character entry reaches checkPin, and the field is then cleared
                // whatever the check decided.
                if (txt_number.getText().length() == 4) {
                    checkPin(txt_number.getText().toString());
                    txt_number.setText("");
                } else if (txt_number.getText().length() != 0) {
                    Toast.makeText(this, "Enter Valid Password", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Enter Valid Password", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Call key path: an empty field does nothing.
                if (txt_number.getText().length() != 0) {
                    int permissionCheck = ContextCompat.checkSelfPermission(CreateNumberPwdActivity.this,
                                                                          Manifest.permission.CALL_PHONE);

                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // The dial URI is "tel: " followed by the typed text, so "*" and "#" keys
                        // end up in it as typed.
                        callIntent.setData(Uri.parse("tel: " + txt_number.getText().toString()));
                        startActivity(callIntent);
                        txt_number.setText("");
                    } else {
                        // The permission is requested only when no rationale should be shown;
                        // otherwise this tap places no call and shows nothing.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                                                    callPermissionRequest);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception from either path shows the same toast.
            Toast.makeText(this, "Enter Valid Password", Toast.LENGTH_SHORT).show();
        }
    }

    private void clearFirstPin() {
        firstPin = "";
    }

    /**
     * Builds numpadItems and registers this activity as the click listener for every key, the tab
     * views, add-contact and the hidden view. onClick has no branch for the five tab views, so
     * their taps do nothing.
     */
    private void setupNumpad() {
        for (int i = 1; i < 13; i++) {
            Map<String, String> item = new HashMap<>();
            // Trace over i = 1..12: 1 to 9 map to their digits, 10 to "", 11 to "0" and 12 to
            // "delete".
            if (i < 10) {
                item.put("num", String.valueOf(i));
            } else if (i == 11) {
                item.put("num", String.valueOf(0));
            } else if (i == 12) {
                item.put("num", "delete");
            } else {
                item.put("num", "");
            }
            numpadItems.add(item);
        }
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
        view_hidden_click.setOnClickListener(this);
    }

    /**
     * In mode 1 only this screen closes; otherwise the home screen is launched and finishAffinity
     * closes this task's activities, so back cannot reveal the screens beneath.
     */
    @Override
    public void onBackPressed() {
        if (mode == 1) {
            finish();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finishAffinity();
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatch compares view identity with the bound fields, so each branch depends on
        // ButterKnife.bind having run in onCreate.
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
            // Backspace: on an empty field removeLast returns null, which is passed to setText.
            txt_number.setText(removeLast(txt_number.getText().toString()));
        } else if (view == ll_Numpad_call) {
            // The call key uses action 0 and the hidden view uses action 1, which is what turns a
            // typed entry into a PIN check.
            handleAction(0);
        } else if (view == txt_add_contact) {
            addContact(txt_number.getText().toString());
        } else if (view == view_hidden_click) {
            handleAction(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_create_number_password);
        // Binding must precede setupNumpad, which registers listeners on the bound fields.
        ButterKnife.bind(this);
        setupNumpad();
        try {
            // An absent extra gives the default 0.
            mode = getIntent().getIntExtra("EXTRA_SESSION_ID", 0);
        } catch (Exception ex) {
            mode = 0;
            ex.printStackTrace();
        }
        img_video.setVisibility(View.VISIBLE);
        // Each tap plays one clip and flips showSetVideo, so taps alternate between the choose and
        // confirm clips.
        img_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showSetVideo) {
                    new InstructionVideoDialog(CreateNumberPwdActivity.this, "android.resource://" + getPackageName()
                            + "/" + R.raw.choose_pin, "Set 4 Digit Pin").show();
                    showSetVideo = false;
                } else {
                    new InstructionVideoDialog(CreateNumberPwdActivity.this, "android.resource://" + getPackageName()
                            + "/" + R.raw.confirm_pin, "Confirm 4 Digit Pin").show();
                    showSetVideo = true;
                }
            }
        });

        // Every change in this class goes through setText, which replaces the whole text, so count
        // equals the new length and the add-contact and back controls hide only when the field
        // becomes empty.
        txt_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count != 0) {
                    txt_add_contact.setVisibility(View.VISIBLE);
                    ll_numpad_back.setVisibility(View.VISIBLE);
                } else {
                    txt_add_contact.setVisibility(View.GONE);
                    ll_numpad_back.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        PrefsHelper.put(this, "isFirst_highlight", false);
        // Both titles use the choose clip; mode 1 only changes the wording to ask for the old PIN.
        if (mode != 1) {
            new InstructionVideoDialog(this, "android.resource://" + getPackageName()
                    + "/" + R.raw.choose_pin, "Set 4 Digit Pin").show();
        } else {
            new InstructionVideoDialog(this, "android.resource://" + getPackageName()
                    + "/" + R.raw.choose_pin, "Set 4 Digit Old Pin").show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        // Only request 102 is handled; other codes are ignored.
        switch (requestCode) {
            case 102: {
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    try {
                        // Reads the field again because the entry typed before the prompt is still
                        // there; it repeats the call step of handleAction, and any exception is
                        // swallowed.
                        if (txt_number.getText().length() != 0) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel: " + txt_number.getText().toString()));
                            startActivity(intent);
                            txt_number.setText("");
                        }
                    } catch (Exception e) {

                    }
                } else {

                    // A denied or cancelled request, which can arrive with an empty result array,
                    // only shows this toast.
                    Toast.makeText(this, "Please Grant Call Permission First!",
                                   Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
