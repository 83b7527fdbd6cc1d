/*
 * Runs a working calculator that also acts as a lock screen. Digit and operator keys build an
 * expression string, and the equals key evaluates it strictly left to right. A hidden view checks
 * the entry against stored PINs. It first compares the display text with a fake PIN that starts
 * FakeDataScreenActivity. It then compares currentInput with the real PIN, or takes currentInput
 * as a new PIN to be typed twice when none is stored. A correct PIN, or a recognised fingerprint
 * when the preference allows it, sends an unlock broadcast limited to this app and finishes the
 * screen. PrefsHelper preferences hold the PINs, lock method and fingerprint switch, and
 * attemptCount is shared by the setup and wrong-PIN paths.
 */
package com.dalvivex.hidephotovideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.util.ToastUtils;
import com.dalvivex.hidephotovideo.views.WarningDialog;

import com.wooplr.spotlight.SpotlightView;

import java.util.ArrayList;

public class CalculateUnlockActivity extends AppCompatActivity {


    @BindView(R.id.view_hidden_click)
    RelativeLayout view_hidden_click;

    /**
     * First PIN typed during setup. It stays empty until the first hidden-view press while
     * calculator_password is unset, and goes back to empty after a third mismatch or an evaluation
     * error.
     */
    String firstPin = "";
    /**
     * For each operator typed, holds the index in currentInput of the character just before it,
     * which is the last character of the left operand. Equals adds the final index, so
     * neighbouring entries bound each operand: "12+3" records [1], then [1, 3] at equals.
     */
    ArrayList<Integer> operatorPositions = new ArrayList<>();
    /**
     * Shows digits and points without operators, so its text can differ from currentInput. Typing
     * 1, 2, +, 3 shows "123" while currentInput is "12+3". The fake PIN is compared with this text
     * and the real PIN with currentInput.
     */
    TextView display;
    /**
     * Read once in onCreate and sent in the package_name extra of the broadcasts from the two PIN
     * paths.
     */
    String packageName = "";
    /**
     * Re-read on every onResume and sent by the fingerprint path in place of packageName.
     */
    private String lockedPackageName;
    private Vibrator vibrator;
    /**
     * Created during field initialisation with this activity as the context, and shared by every
     * authenticate call in the class.
     */
    private FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(this);
    /**
     * Signal of the most recent fingerprint request. onResume starts a request only while this is
     * null, and onDestroy cancels it.
     */
    private CancellationSignal cancellationSignal;
    /**
     * The expression exactly as typed, operators included. Equals evaluates it, setup stores it as
     * the PIN and unlock compares it with the stored PIN.
     */
    private String currentInput = "";
    /**
     * Counts consecutive wrong entries, in PIN confirmation and in unlocking alike. Each path
     * resets it to 0 on its third failure.
     */
    private int attemptCount = 0;


    /**
     * On any message it starts a new fingerprint request and stores the new signal in place of the
     * previous reference.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            cancellationSignal = new CancellationSignal();
            fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerprintCallback(), null);

        }
    };


    private Button clearButton, percentageButton, divideButton, addButton, multiplyButton, subtractButton, equalsButton;
    private Button negateButton, oneButton, twoButton, threeButton, fourButton, fiveButton, sixButton;
    private Button sevenButton, eightButton, nineButton, pointButton, zeroButton;


    /**
     * Empties the display to "" rather than "0", and clears the expression. operatorPositions and
     * attemptCount are left unchanged.
     */
    private void clearDisplay() {
        display.setText("");
        currentInput = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android needs the title feature requested before setContentView. The fullscreen flag
        // hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_calculator_unlock);
        // Binds view_hidden_click. All other views are looked up by id below.
        ButterKnife.bind(this);

        vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        display = findViewById(R.id.textView1);

        // Fingerprint listening starts here only when fingerprints are enrolled. Otherwise
        // cancellationSignal stays null, and onResume starts the request instead.
        if (canUseFingerprint()) {
            startFingerprintAuth();
        }


        clearButton = findViewById(R.id.buttonClearText);
        percentageButton = findViewById(R.id.buttonPercentage);
        divideButton = findViewById(R.id.buttonDivide);
        addButton = findViewById(R.id.buttonAdd);
        subtractButton = findViewById(R.id.buttonSubtraction);
        multiplyButton = findViewById(R.id.buttonMultiply);
        equalsButton = findViewById(R.id.buttonEqual);
        negateButton = findViewById(R.id.buttonMinusValue);
        oneButton = findViewById(R.id.button1);
        twoButton = findViewById(R.id.button2);
        threeButton = findViewById(R.id.button3);
        fourButton = findViewById(R.id.button4);
        fiveButton = findViewById(R.id.button5);
        sixButton = findViewById(R.id.button6);
        sevenButton = findViewById(R.id.button7);
        eightButton = findViewById(R.id.button8);
        nineButton = findViewById(R.id.button9);
        pointButton = findViewById(R.id.buttonPoint);
        zeroButton = findViewById(R.id.buttonZero);

        // A local Handler, separate from the field of the same name, runs the hint one second
        // after onCreate on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // One-time hint pointing at the hidden entry area
                new SpotlightView.Builder(CalculateUnlockActivity.this)
                        .introAnimationDuration(400L)
                        .enableRevealAnimation(true)
                        .performClick(true)
                        .fadeinTextDuration(400L)
                        .headingTvColor(Color.parseColor("#eb273f"))
                        .headingTvSize(32)
                        .headingTvText("Hide place for Entry")
                        .subHeadingTvColor(Color.parseColor("#ffffff"))
                        .subHeadingTvSize(16)
                        .subHeadingTvText("After set 4 digits, " +
                                "\npress here to go ahead!")
                        .maskColor(Color.parseColor("#dc000000"))
                        .target(view_hidden_click)
                        .lineAnimDuration(400L)
                        .lineAndArcColor(Color.parseColor("#eb273f"))
                        .dismissOnTouch(true)
                        .dismissOnBackPress(true)
                        .enableDismissAfterShown(true)
                        .usageId("calculate_one")
                        .show();

            }
        }, 1000);


        // Read once here; the PIN success broadcasts send it, while the fingerprint path sends
        // lockedPackageName.
        packageName = PrefsHelper.getString(this, "package_name");

        // The press is ignored while the display is empty or "0", the two states left by clearing.
        // Otherwise the checks run in order: fake PIN, then setup when no real PIN is stored, then
        // unlock.
        view_hidden_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty display, like "0", means nothing was entered; it would match an unset fake PIN.
                if (!display.getText().toString().equals("0") && !TextUtils.isEmpty(display.getText())) {
                    // The fake PIN is checked first and against the display text, so it wins even
                    // when no real PIN is set. On a match, finishAffinity closes this task's
                    // activities after FakeDataScreenActivity is started.
                    if (TextUtils.equals(PrefsHelper.getString(CalculateUnlockActivity.this, "fake_number_password"),
                            display.getText().toString())) {
                        Intent fakeScreenIntent = new Intent(CalculateUnlockActivity.this, FakeDataScreenActivity.class);
                        startActivity(fakeScreenIntent);
                        finishAffinity();
                    } else if (TextUtils.isEmpty(PrefsHelper.getString(CalculateUnlockActivity.this, "calculator_password"))) {
                        if (firstPin.length() == 0) {

                            // Hint asking to confirm the new pin
                            new SpotlightView.Builder(CalculateUnlockActivity.this)
                                    .introAnimationDuration(400L)
                                    .enableRevealAnimation(true)
                                    .performClick(true)
                                    .fadeinTextDuration(400L)
                                    .headingTvColor(Color.parseColor("#eb273f"))
                                    .headingTvSize(32)
                                    .headingTvText("Conform Calculation Pin")
                                    .subHeadingTvColor(Color.parseColor("#ffffff"))
                                    .subHeadingTvSize(16)
                                    .subHeadingTvText("After set 4 digits, " +
                                            "\npress here to go ahead!")
                                    .maskColor(Color.parseColor("#dc000000"))
                                    .target(view_hidden_click)
                                    .lineAnimDuration(400L)
                                    .lineAndArcColor(Color.parseColor("#eb273f"))
                                    .dismissOnTouch(true)
                                    .dismissOnBackPress(true)
                                    .enableDismissAfterShown(true)
                                    .usageId("calculate_two")
                                    .show();

                            // Saved before clearDisplay empties currentInput. Because the display
                            // is left at "", new digits are needed before the confirming press
                            // passes the guard.
                            firstPin = currentInput;
                            clearDisplay();
                        } else {
                            if (!currentInput.equals(firstPin)) {
                                // Trace of mismatches: attemptCount goes 0 to 1, then 1 to 2, with
                                // a toast each time. The third finds 2 > 1, drops firstPin and
                                // shows the warning, so setup restarts from the first entry.
                                if (attemptCount > 1) {
                                    clearDisplay();
                                    attemptCount = 0;
                                    firstPin = "";
                                    new WarningDialog(CalculateUnlockActivity.this, 0,
                                            getString(R.string.attempt_warning_calculation),
                                            1).show();
                                } else {
                                    attemptCount++;
                                    clearDisplay();
                                    ToastUtils.showToast(CalculateUnlockActivity.this,
                                            "Calculation Not Match");
                                }
                            } else {
                                // On confirmation the PIN becomes calculator_password, isFirst
                                // turns false and lock_method becomes calculator. Success is then
                                // reported in the same way as the unlock branch.
                                PrefsHelper.putString(CalculateUnlockActivity.this,
                                        "calculator_password", currentInput);
                                PrefsHelper.putBoolean(CalculateUnlockActivity.this, "isFirst", false);
                                PrefsHelper.putString(CalculateUnlockActivity.this, "lock_method", "calculator");
                                clearDisplay();
                                Intent intent = new Intent();
                                intent.setAction("action_unlock_success");
                                // setPackage limits delivery of the broadcast to receivers inside
                                // this app.
                                intent.setPackage(getPackageName());
                                intent.putExtra("package_name", packageName);
                                sendBroadcast(intent);
                                // Read by MainActivity only when it asked for a result (request 4).
                                setResult(4, new Intent().putExtra("status", "success"));
                                finish();
                                // Replaces the closing transition with the scale animations. It is
                                // called after finish().
                                overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                            }
                        }
                    } else if (TextUtils.equals(currentInput, PrefsHelper.getString(CalculateUnlockActivity.this, "calculator_password"))) {
                        PrefsHelper.putString(CalculateUnlockActivity.this, "lock_method", "calculator");

                        Intent intent = new Intent();
                        intent.setAction("action_unlock_success");
                        intent.setPackage(getPackageName());
                        intent.putExtra("package_name", packageName);
                        sendBroadcast(intent);
                        setResult(4, new Intent().putExtra("status", "success"));
                        finish();

                        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);

                    } else {
                        //wrong passcode
                        if (attemptCount > 1) {
                            // Third wrong entry: the count is raised to 3 and shown, then reset,
                            // so the next series of warnings starts from 1 again.
                            attemptCount++;
                            display.setText("0");
                            currentInput = "";
                            new WarningDialog(CalculateUnlockActivity.this, attemptCount,
                                    getString(R.string.attempt_warning_calculation_count),
                                    1).show();
                            attemptCount = 0;
                        } else {
                            // First and second wrong entries show the warning with counts 1 and 2.
                            // Setting the display to "0" makes the guard above ignore presses
                            // until a digit is typed.
                            attemptCount++;
                            display.setText("0");
                            currentInput = "";
                            new WarningDialog(CalculateUnlockActivity.this, attemptCount,
                                    getString(R.string.attempt_warning_calculation_count),
                                    1).show();
                        }
                    }
                }
            }
        });


        // Every digit key goes through appendInput, which updates both currentInput and the
        // display.
        oneButton.setOnClickListener((View v) -> {
            appendInput("1");
        });

        twoButton.setOnClickListener((View v) -> {
            appendInput("2");
        });

        threeButton.setOnClickListener((View v) -> {
            appendInput("3");
        });

        fourButton.setOnClickListener((View v) -> {
            appendInput("4");
        });

        fiveButton.setOnClickListener((View v) -> {
            appendInput("5");
        });

        sixButton.setOnClickListener((View v) -> {
            appendInput("6");
        });

        sevenButton.setOnClickListener((View v) -> {
            appendInput("7");
        });

        eightButton.setOnClickListener((View v) -> {
            appendInput("8");
        });

        nineButton.setOnClickListener((View v) -> {
            appendInput("9");
        });

        // A point is added to both strings only when the display is non-empty and does not end
        // with an operator or a point, so "1..2" cannot be typed.
        pointButton.setOnClickListener((View v) -> {
            if (!display.getText().toString().isEmpty()) {
                String shown = display.getText().toString();
                char lastChar = shown.charAt(shown.length() - 1);
                if (lastChar != '+' && lastChar != '-' && lastChar != '%'
                        && lastChar != '*' && lastChar != '/' && lastChar != '.') {
                    currentInput = currentInput + ".";
                    display.setText(display.getText() + ".");
                }
            }
        });

        zeroButton.setOnClickListener((View v) -> {
            appendInput("0");
        });
        // appendInput switches this label to C and a clear sets it back to AC. firstPin and
        // attemptCount survive a clear.
        clearButton.setOnClickListener((View v) -> {

            currentInput = "";
            display.setText("0");
            clearButton.setText("AC");
            operatorPositions.clear();

        });
        // Parses the display text, not currentInput, and replaces currentInput with the negated
        // double, then empties the display. Display "12" gives currentInput "-12.0". An empty
        // display throws NumberFormatException, which is caught, leaving both unchanged.
        negateButton.setOnClickListener((View v) -> {
            try {

                try {
                    double input = Double.parseDouble("" + display.getText().toString());
                    double output = input * (-1);
                    currentInput = String.valueOf(output);
                    display.setText("");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        // Like the other operators, it records the position before its symbol. It also empties the
        // display, so the next digits show on their own. At equals, a right operand x turns the
        // total into total * x / 10000: 50%20 gives 0.1.
        percentageButton.setOnClickListener((View view) -> {
            try {

                if (!display.getText().toString().isEmpty()) {
                    String shown = display.getText().toString();
                    char lastChar = shown.charAt(shown.length() - 1);
                    if (lastChar != '+' && lastChar != '-' && lastChar != '%'
                            && lastChar != '*' && lastChar != '/' && lastChar != '.') {
                        operatorPositions.add(currentInput.length() - 1);
                        currentInput = currentInput + "%";
                        display.setText("");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The four arithmetic keys share one pattern. Each highlights itself and resets the other
        // three. Then, if the display does not end in an operator or a point, it records the
        // position before the symbol and appends the symbol to currentInput only, leaving the
        // display as it was.
        divideButton.setOnClickListener((View v) -> {
            try {

                highlightButton(divideButton);
                resetButtonBackground(addButton);
                resetButtonBackground(subtractButton);
                resetButtonBackground(multiplyButton);

                if (!display.getText().toString().isEmpty()) {
                    String shown = display.getText().toString();
                    char lastChar = shown.charAt(shown.length() - 1);
                    if (lastChar != '+' && lastChar != '-' && lastChar != '%'
                            && lastChar != '*' && lastChar != '/' && lastChar != '.') {
                        operatorPositions.add(currentInput.length() - 1);
                        currentInput = currentInput + "/";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Same steps as divide, with + as the symbol.
        addButton.setOnClickListener((View v) -> {
            try {
                highlightButton(addButton);
                resetButtonBackground(divideButton);
                resetButtonBackground(subtractButton);
                resetButtonBackground(multiplyButton);

                if (!display.getText().toString().isEmpty()) {
                    String shown = display.getText().toString();
                    char lastChar = shown.charAt(shown.length() - 1);
                    if (lastChar != '+' && lastChar != '-' && lastChar != '%'
                            && lastChar != '*' && lastChar != '/' && lastChar != '.') {
                        operatorPositions.add(currentInput.length() - 1);
                        currentInput = currentInput + "+";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Same steps as divide, with - as the symbol. The display check looks at the display,
        // which never shows this symbol.
        subtractButton.setOnClickListener((View v) -> {
            try {
                highlightButton(subtractButton);
                resetButtonBackground(addButton);
                resetButtonBackground(divideButton);
                resetButtonBackground(multiplyButton);

                if (!display.getText().toString().isEmpty()) {
                    String shown = display.getText().toString();
                    char lastChar = shown.charAt(shown.length() - 1);
                    if (lastChar != '+' && lastChar != '-' && lastChar != '%'
                            && lastChar != '*' && lastChar != '/' && lastChar != '.') {
                        operatorPositions.add(currentInput.length() - 1);
                        currentInput = currentInput + "-";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Same steps as divide, with * as the symbol.
        multiplyButton.setOnClickListener((View v) -> {
            try {

                highlightButton(multiplyButton);
                resetButtonBackground(addButton);
                resetButtonBackground(subtractButton);
                resetButtonBackground(divideButton);
                if (!display.getText().toString().isEmpty()) {
                    String shown = display.getText().toString();
                    char lastChar = shown.charAt(shown.length() - 1);
                    if (lastChar != '+' && lastChar != '-' && lastChar != '%'
                            && lastChar != '*' && lastChar != '/' && lastChar != '.') {
                        operatorPositions.add(currentInput.length() - 1);
                        currentInput = currentInput + "*";

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Runs only when both the display and the expression are non-empty. An expression ending
        // in an operator or a point is left as it is, with its recorded positions kept.
        equalsButton.setOnClickListener((View v) -> {
            if (!display.getText().toString().isEmpty() && !currentInput.isEmpty()) {
                try {

                    resetButtonBackground(multiplyButton);
                    resetButtonBackground(addButton);
                    resetButtonBackground(subtractButton);
                    resetButtonBackground(divideButton);


                    String expression = currentInput;
                    char lastChar = expression.charAt(expression.length() - 1);

                    if (lastChar != '+' && lastChar != '-' && lastChar != '%'
                            && lastChar != '*' && lastChar != '/' && lastChar != '.') {
                        try {
                            String resultStr;
                            // The index of the final character closes the last operand.
                            operatorPositions.add(expression.length() - 1);
                            expression = expression + "=";
                            double total;
                            // The first operand runs from index 0 through the first recorded
                            // position.
                            total = Double.parseDouble(expression.substring(0, operatorPositions.get(0) + 1));
                            // Applies operators strictly left to right, with no precedence. Each
                            // operand runs from two past one position, skipping the operator at
                            // position + 1, through the next position. Trace of "2+3*4": positions
                            // [0, 2, 4]; 2, then +3 gives 5, then *4 gives 20.0.
                            for (int i = 0; i < operatorPositions.size() - 1; i++) {
                                try {
                                    double operand = Double.parseDouble(expression.substring(operatorPositions.get(i) + 2, operatorPositions.get(i + 1) + 1));

                                    if (expression.charAt(operatorPositions.get(i) + 1) == '+') {
                                        total += operand;
                                    } else if (expression.charAt(operatorPositions.get(i) + 1) == '-') {
                                        total -= operand;
                                    } else if (expression.charAt(operatorPositions.get(i) + 1) == '/') {
                                        // Dividing by 0 follows double arithmetic and yields
                                        // Infinity or NaN, which is then shown, rather than
                                        // throwing.
                                        total /= operand;
                                    } else if (expression.charAt(operatorPositions.get(i) + 1) == '*') {
                                        total *= operand;
                                    } else if (expression.charAt(operatorPositions.get(i) + 1) == '%') {
                                        total *= operand;
                                        total /= 10000;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                catch (Exception e){
                                    firstPin="";
                                    clearDisplay();
                                }
                            }
                            // The result is a double string such as "15.0". It becomes
                            // currentInput, so further digits append to it and it can be stored or
                            // compared as a PIN.
                            resultStr = String.valueOf(total);
                            // Clearing here means the next expression records its positions from
                            // index 0.
                            operatorPositions.clear();
                            display.setText(resultStr);
                            currentInput = resultStr;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends the digit to both currentInput and the display. A display of exactly "0" is emptied
     * first, so typing 7 shows "7" rather than "07".
     */
    private void appendInput(String number) {
        if (display.getText().toString().equals("0"))
            display.setText("");
        clearButton.setText("C");
        currentInput = currentInput + number;
        String operation = display.getText() + number;
        // Removing +, -, * and / keeps only digits and points on the display. A result such as
        // "-3.0" loses its sign as soon as a digit is typed after it.
        operation = operation.replace("+", "");
        operation = operation.replace("-", "");
        operation = operation.replace("*", "");
        operation = operation.replace("/", "");
        display.setText(operation);
    }


    /**
     * Marks an operator key as selected. The other keys get the plain background from
     * resetButtonBackground, so one key at most shows as selected.
     */
    private void highlightButton(View button) {
        Drawable background = getResources().getDrawable(R.drawable.equals_button_selected);
        button.setBackground(background);
    }

    /**
     * Back goes to the launcher rather than a previous screen. finishAffinity closes this task's
     * activities, and the home intent starts in a new task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        finishAffinity();
        startActivity(intent);
    }

    /**
     * Only success acts. Errors, help messages and failed matches just call super and change no
     * state, so attemptCount is not touched.
     */
    private class FingerprintCallback extends FingerprintManagerCompat.AuthenticationCallback {


        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);

            // Unlocks only when the fingerprint_on_off preference is true. Otherwise a toast is
            // shown and the screen stays open.
            if (PrefsHelper.getBoolean(CalculateUnlockActivity.this, "fingerprint_on_off")) {
                // The pattern waits 0 ms, then gives one 30 ms pulse. -1 means it does not repeat.
                vibrator.vibrate(new long[]{0, 30, 0, 0}, -1);
                Intent intent = new Intent();
                intent.setAction("action_unlock_success");
                intent.setPackage(getPackageName());
                // Sends lockedPackageName read in onResume. Unlike the PIN paths, this path sets
                // no activity result.
                intent.putExtra("package_name", lockedPackageName);
                sendBroadcast(intent);
                finish();
                overridePendingTransition(R.anim.enter_hold_view, R.anim.exit_slidedown);
            } else {
                Toast.makeText(CalculateUnlockActivity.this,
                        getString(R.string.fingerprint_enable_toast_msg), Toast.LENGTH_SHORT).
                        show();
            }
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
        }
    }

    /**
     * Returns true only when at least one fingerprint is enrolled, using a new manager instance
     * rather than the field.
     */
    private boolean canUseFingerprint() {
        FingerprintManagerCompat fpm = FingerprintManagerCompat.from(this);
        if (!fpm.hasEnrolledFingerprints()) {
            return false;
        }
        return true;
    }

    /**
     * Restores the plain background. Equals resets all four operator keys with it, and each
     * operator key resets the other three.
     */
    private void resetButtonBackground(View button) {
        Drawable background = getResources().getDrawable(R.drawable.equals_button);
        button.setBackground(background);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the fingerprint path sends the latest stored package name.
        lockedPackageName = PrefsHelper.getString(this, "package_name");
        // Starts a request only if none was ever stored, which happens when onCreate found no
        // enrolled fingerprints. A cancelled signal is not null, so no second request starts here.
        if (cancellationSignal == null) {
            cancellationSignal = new CancellationSignal();
            fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerprintCallback(), null);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // When dialog_done is true (default false), stopping the screen also finishes it, so
        // returning starts a new instance.
        if (PrefsHelper.getBoolean(this, "dialog_done", false))
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fingerprint request ends with the screen, so its callback no longer holds it.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    /**
     * Cancels any earlier request before starting one, so a single signal remains live for
     * onDestroy to cancel.
     */
    private void startFingerprintAuth() {

        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(null, 0,
                cancellationSignal, new FingerprintCallback(), null);

    }
}
