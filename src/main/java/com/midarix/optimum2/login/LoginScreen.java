/*
 * Runs a sign-in screen: it collects an ID and a password, sends them as a login request, and
 * routes the user by the status code parsed from the reply. onCreate builds the views and the
 * terms text with its two clickable link ranges. onStart wires the listeners and a watcher that
 * enables the button only while both fields hold text, and loginOnClick locks the form, shows the
 * spinner and fires the request. The reply arrives in handleResponse, which parses it and hands it
 * to continueSignIn; that method unlocks the form, then stores the session and opens
 * IPCheckScreen, or shows an inline error or a dialog. windowHeight and windowWidth are static,
 * measured once and reused by later instances to size those dialogs.
 */
package com.midarix.optimum2.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.outputprotection.VOCNotifier;
import com.midarix.optimum2.pojo.AuthenticationData;
import com.midarix.optimum2.pojo.LoginStatus;
import com.midarix.optimum2.sax.parser.LoginStatusParser;
import com.midarix.optimum2.settings.FAQWebViewActivity;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.LoginStatusUtility;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

/**
 * handleResponse is the override that receives the LOGIN reply sent through requestManager.
 * Dialogs come in two kinds: managed ones built in onCreateDialog through showDialog, and
 * ErrorDialog instances created and shown on the spot.
 */
public class LoginScreen extends BaseActivity {

    /**
     * Static, so once onWindowFocusChanged measures the layout the size stays for every later
     * instance in the same process. Zero means not yet measured, so a dialog built before the
     * first focus change, such as one from checkOutputConnection in onCreate, receives zero unless
     * an earlier instance already measured the layout.
     */
    public static int windowWidth = 0;
    public static int windowHeight;
    public static boolean initialPage;
    /**
     * Base text sizes. onCreate scales them by display density through
     * LoginConstants.calculateFontSize before applying them to the views.
     */
    private static final float textFontSize = 9.5f;
    private static final float textViewFontSize = 12.65f;
    /**
     * Offsets for the terms-text span arithmetic: spaceCount is the single space between parts,
     * and andLenghtCount is the three letters of "and".
     */
    private static final int spaceCount = 1;
    private static final int andLenghtCount = 3;
    final float headerFontSize = 26.67f;
    private final String TAG = LoginScreen.class.getSimpleName();
    private Context context;
    private String greenMessage;
    private Intent intent;
    private EditText userId;
    private EditText password;
    private TextView userIdMessaage;
    private TextView passwordMessage;
    private Button signin;
    private ImageView needHelpIcon;
    private TextView help;
    private WebView neeHelpPopup;
    private TextView forgotPassword;
    private TextView forgotOptimumId;
    private TextView needOptimum;
    private TextView errorMessage;
    private ProgressBar mProgressBar;
    private float headerTextSize;
    private SharedPreferences settings;
    private TextView tocText;
    private PopupWindow helpPopup;
    private TextView labelText;
    private TextView andText;
    private float buttonTextSize;
    private float textViewSize;
    /**
     * loginOnClick replaces this with a new instance that holds the entered credentials. From then
     * on, onActivityResult and continueSignIn work on the instance built for the latest attempt.
     */
    private LoginStatusUtility loginStatusUtility = new LoginStatusUtility();
    private VolleyRequestManager requestManager;
    /**
     * Credentials of the latest attempt. It stays null until loginOnClick has run with both fields
     * filled.
     */
    private AuthenticationData authenticationData;
    /**
     * Each of the three link listeners reads its target URL from the "optimum" preferences at
     * click time, so a value written there after onCreate still takes effect.
     */
    private View.OnClickListener forgotPasswordOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.ForgotPassword.toString());
            Logging.i(TAG, "setOnClickListener", "Clicked forgot Password Link");
            Uri uri = Uri.parse(settings.getString("ForgotOptPasswd", ""));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    };
    private View.OnClickListener forgotOptimumIDOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.ForgotOptimumId.toString());
            Logging.i(TAG, "setOnClickListener", "Clicked forgot Optimum ID Link");
            Uri uri = Uri.parse(settings.getString("ForgotOptID", ""));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    };
    private View.OnClickListener needOptimumOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.NeedOptimumId.toString());
            Logging.i(TAG, "setOnClickListener", "Clicked Need Optimum ID Link");
            Uri uri = Uri.parse(settings.getString("CreateOptID", ""));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

    };

    /**
     * The help text and the help icon share this listener. Each click builds a new
     * HelpScreenPopUp.
     */
    private View.OnClickListener helpOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.NeedHelp.toString());
            Logging.i(TAG, "setOnClickListener", "Clicked Help Link");
            HelpScreenPopUp helpPopUp = new HelpScreenPopUp(LoginScreen.this);
            helpPopUp.initiatePopupWindow();
        }
    };
    private View.OnClickListener loginOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SignInButton.toString());
            Logging.i(TAG, "loginOnClickListener", "Clicked login");
            loginOnClick();
        }
    };
    private String fullTosLabel;
    private String tosLinkLabel;
    private String tosLinkLabelUnderline;
    private String tosLinkLabelMPN;
    /**
     * These lengths are measured after the resource fallbacks in onCreate, so they match the text
     * that is actually shown. All span offsets are derived from them.
     */
    private int tosLinkLen;
    private int tosLinkUnderlineLen;
    private TextView tocMPNtext;
    private int positionOfAnd;
    private int posOfLabelMPN;
    private int underlinePos;
    /**
     * Listener on the password field: Enter or Search hides the keyboard and submits. Returning
     * false leaves the key event to the field's own handling as well.
     */
    private View.OnKeyListener onSoftKeyboardDonePress = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent keyevent) {
            if (keyevent.getKeyCode() == KeyEvent.KEYCODE_SEARCH || keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                hideKeyBoard();
                loginOnClick();
            }
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        pageNameEnum = OmnitureData.PageNameEnum.Login;
        CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.LoginScreen.toString());
        Logging.i(TAG, "OnCreate", "Inside OnCreate");
        // Window features must be requested before setContentView adds content; the platform
        // rejects the request after that point.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Runs before the layout is set. It shows at most one blocking dialog, and that dialog's
        // OK ends the process.
        this.checkOutputConnection();
        setContentView(R.layout.login);
        context = getApplicationContext();

        loginStatusUtility.setContext(context);
        requestManager = new VolleyRequestManager(this, this);
        // The same preferences file that the link listeners read and that onActivityResult clears
        // on result 2.
        settings = getSharedPreferences("optimum", Context.MODE_PRIVATE);
        userId = (EditText) findViewById(R.id.userId_text);
        password = (EditText) findViewById(R.id.password_text);
        password.setOnKeyListener(onSoftKeyboardDonePress);
        userIdMessaage = (TextView) findViewById(R.id.login_user_id_label);
        passwordMessage = (TextView) findViewById(R.id.login_password_label);

        errorMessage = (TextView) findViewById(R.id.login_message);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_large);

        signin = (Button) findViewById(R.id.signin);
        help = (TextView) findViewById(R.id.login_help);
        needHelpIcon = (ImageView) findViewById(R.id.need_help_icon);
        forgotPassword = (TextView) findViewById(R.id.login_forgot_message);
        SpannableString forgotPasswordContent = new SpannableString(getResources().getString(R.string.forgot_password));
        forgotPasswordContent.setSpan(new UnderlineSpan(), 0, forgotPasswordContent.length(), 0);
        forgotPassword.setText(forgotPasswordContent);

        tocText = (TextView) findViewById(R.id.toc_text);

        // Labels for the terms text come from preferences. Each empty value falls back to a string
        // resource, and the third fallback has " and " placed in front of it.
        tosLinkLabel = settings.getString("ToSLabel", "");
        tosLinkLabelUnderline = settings.getString("ToSLabelToU", "");
        tosLinkLabelMPN = settings.getString("TosLabelMPN", "");

        if (TextUtils.isEmpty(tosLinkLabel)) {
            tosLinkLabel = getResources().getString(R.string.label_text);
        }
        if (TextUtils.isEmpty(tosLinkLabelUnderline)) {
            tosLinkLabelUnderline = getResources().getString(R.string.sign_text);
        }
        if (TextUtils.isEmpty(tosLinkLabelMPN)) {
            tosLinkLabelMPN = " and " + getResources().getString(R.string.mpn_text);
        }
        tosLinkLen = tosLinkLabel.length();
        tosLinkUnderlineLen = tosLinkLabelUnderline.length();

        // Label, then the terms of use link, " and ", then the privacy notice link
        SpannableString fullLink = new SpannableString(tosLinkLabel + " " + tosLinkLabelUnderline + " and " + tosLinkLabelMPN);
        // Worked example: with a 10-character label and a 5-character first link, the label sits
        // at 0–9, a space at 10, the link at 11–15, a space at 16, "and" at 17–19 and a space at
        // 20. This first range is therefore [11, 16), and the second range starts at 10+1+5+1+3+1
        // = 21.
        fullLink.setSpan(new UnderlineSpan(), tosLinkLen + spaceCount, tosLinkLen + tosLinkUnderlineLen + spaceCount, 0);
        // The second range ends at length minus one, so the last character of the whole text gets
        // no underline, colour or click.
        fullLink.setSpan(new UnderlineSpan(), tosLinkLen + spaceCount + tosLinkUnderlineLen + spaceCount + andLenghtCount + spaceCount, fullLink.length() - 1, 0);
        // Clicking either link opens TOSWebViewActivity with a "LinkClicked" extra that names the
        // document, then finishes this screen. updateDrawState forces the underline on top of the
        // default link drawing.
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.TermsOfUseLink.toString());
                Logging.i(TAG, "setOnClickListener TOSButtonLabel", "Clicked TocLabel Link");
                Intent intent = new Intent(LoginScreen.this, TOSWebViewActivity.class);
                intent.putExtra("LinkClicked", "Terms&Conditions");
                startActivity(intent);
                finish();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.MobilePrivacyNotice.toString());
                Logging.i(TAG, "setOnClickListener TOSButtonLabel", "Clicked TocLabel Link");
                Intent intent = new Intent(LoginScreen.this, TOSWebViewActivity.class);
                intent.putExtra("LinkClicked", "PrivacyNotice");
                startActivity(intent);
                finish();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // The click spans and the white colour spans use exactly the offsets of the underlines
        // above. If any one of them changes, the tappable area and the drawn link no longer line
        // up.
        fullLink.setSpan(span1, tosLinkLen + spaceCount, tosLinkLen + tosLinkUnderlineLen + spaceCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fullLink.setSpan(span2, tosLinkLen + spaceCount + tosLinkUnderlineLen + spaceCount + andLenghtCount + spaceCount, fullLink.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fullLink.setSpan(new ForegroundColorSpan(Color.WHITE), tosLinkLen + spaceCount, tosLinkLen + tosLinkUnderlineLen + spaceCount, 0);
        fullLink.setSpan(new ForegroundColorSpan(Color.WHITE), tosLinkLen + spaceCount + tosLinkUnderlineLen + spaceCount + andLenghtCount + spaceCount, fullLink.length() - 1, 0);

        tocText.setText(fullLink);
        // Without LinkMovementMethod, touches on a plain TextView never reach
        // ClickableSpan.onClick.
        tocText.setMovementMethod(LinkMovementMethod.getInstance());

        forgotOptimumId = (TextView) findViewById(R.id.login_forgot_id);
        SpannableString forgotOptimumIdContent = new SpannableString(getResources().getString(R.string.forgot_optimum_id));
        forgotOptimumIdContent.setSpan(new UnderlineSpan(), 0, forgotOptimumIdContent.length(), 0);
        forgotOptimumId.setText(forgotOptimumIdContent);
        needOptimum = (TextView) findViewById(R.id.login_need_optimum_id);
        SpannableString needOptimumContent = new SpannableString(getResources().getString(R.string.need_optimum_id));
        needOptimumContent.setSpan(new UnderlineSpan(), 0, needOptimumContent.length(), 0);
        needOptimum.setText(needOptimumContent);

        // calculateFontSize receives the density factor for each base size. The three link views
        // below use the button size minus one.
        float scalingFactor = getResources().getDisplayMetrics().density;
        buttonTextSize = LoginConstants.calculateFontSize(textFontSize, scalingFactor);
        textViewSize = LoginConstants.calculateFontSize(textViewFontSize, scalingFactor);
        headerTextSize = LoginConstants.calculateFontSize(headerFontSize, scalingFactor);

        // Each call gives a view a typeface constant, a text and a size in SP units.
        Utils.returnView(userId, LoginConstants.MEDIUM_FONT, "", TypedValue.COMPLEX_UNIT_SP, textViewSize, context);
        Utils.returnView(userIdMessaage, LoginConstants.MEDIUM_FONT, "My Optimum ID", TypedValue.COMPLEX_UNIT_SP, buttonTextSize, context);
        Utils.returnView(passwordMessage, LoginConstants.MEDIUM_FONT, "Password", TypedValue.COMPLEX_UNIT_SP, buttonTextSize, context);
        Utils.returnView(password, LoginConstants.MEDIUM_FONT, "", TypedValue.COMPLEX_UNIT_SP, textViewSize, context);
        Utils.returnView(tocText, LoginConstants.MEDIUM_FONT, "", TypedValue.COMPLEX_UNIT_SP, buttonTextSize, context);
        Utils.returnView(signin, LoginConstants.MEDIUM_FONT, "Sign in to Optimum App", TypedValue.COMPLEX_UNIT_SP, buttonTextSize, context);
        Utils.returnView(help, LoginConstants.MEDIUM_FONT, "Need Help", TypedValue.COMPLEX_UNIT_SP, buttonTextSize, context);
        Utils.returnView(forgotPassword, LoginConstants.MEDIUM_FONT, "", TypedValue.COMPLEX_UNIT_SP, buttonTextSize - 1, context);
        Utils.returnView(forgotOptimumId, LoginConstants.MEDIUM_FONT, "", TypedValue.COMPLEX_UNIT_SP, buttonTextSize - 1, context);
        Utils.returnView(needOptimum, LoginConstants.MEDIUM_FONT, "", TypedValue.COMPLEX_UNIT_SP, buttonTextSize - 1, context);
        Utils.returnView(errorMessage, LoginConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP, buttonTextSize, context);
    }

    /**
     * Back sends the whole task to the background instead of finishing this activity, and
     * returning true marks the key as handled. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    /**
     * Both fields must be non-empty; otherwise nullLogin shows the inline message. When both hold
     * text, the form is locked, the spinner shown and the keyboard hidden before the request goes
     * out. continueSignIn unlocks the form after a reply, and the offline branch below restores it
     * when no request is sent.
     */
    private void loginOnClick() {
        if (userId.getText().length() > 0 && password.getText().length() > 0) {
            disableLoginButton();
            disableLoginEditText();
            startProcessDialog();
            Logging.p("Login with id and password");
            InputMethodManager iim = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (iim != null) {
                iim.hideSoftInputFromWindow(userId.getApplicationWindowToken(), 0);
            }

            authenticationData = new AuthenticationData();
            // The ID is trimmed and lower-cased, so "  User " becomes "user". The password is sent
            // exactly as typed, spaces included.
            authenticationData.setUserName(userId.getText().toString().trim().toLowerCase());
            authenticationData.setPassword(password.getText().toString());
            loginStatusUtility = new LoginStatusUtility(context, authenticationData);
            // When Utils.networkStatus is false, no request is sent. The fields, button and
            // progress bar are restored so the user can try again.
            if (Utils.networkStatus) {
                String url = loginStatusUtility.getSignInUrl();
                // The request is a GET whose body comes back as a string. The reply reaches
                // handleResponse tagged APIName.LOGIN.
                requestManager.sendRequest(APIName.LOGIN, TAG, url, null, VolleyRequestManager.RequestType.STRINGGET);
            } else {
                stopProcessDialog();
                enableLoginButton();
            }

        } else {
            nullLogin();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the request manager that onCreate created for this activity.
        requestManager.clearInstance();
    }

    /**
     * Runs on every return to the foreground: it hides the spinner, shows the fields and the
     * button, reattaches each click listener and unlocks both fields.
     */
    @Override
    protected void onStart() {
        CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.LoginScreen.toString());
        super.onStart();
        mProgressBar.setVisibility(View.GONE);
        findViewById(R.id.userId_text).setVisibility(View.VISIBLE);
        findViewById(R.id.password_text).setVisibility(View.VISIBLE);
        findViewById(R.id.signin).setVisibility(View.VISIBLE);
        signin.setOnClickListener(loginOnClickListener);

        forgotPassword.setOnClickListener(forgotPasswordOnClickListener);

        forgotOptimumId.setOnClickListener(forgotOptimumIDOnClickListener);
        needOptimum.setOnClickListener(needOptimumOnClickListener);
        help.setOnClickListener(helpOnClickListener);
        needHelpIcon.setOnClickListener(helpOnClickListener);
        enableLoginEditText();

        // Both fields share one watcher. Only when each holds at least one character is the button
        // enabled and any inline error cleared; otherwise the button turns grey and is disabled.
        TextWatcher txtWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (userId.getText().length() > 0 && password.getText().length() > 0) {
                    enableLoginButton();
                    errorMessage.setText("");
                } else {
                    disableLoginButton();
                }

            }
        };
        userId.addTextChangedListener(txtWatcher);

        password.addTextChangedListener(txtWatcher);
        // Reading the extras is wrapped so that any exception is logged and reported instead of
        // being rethrown.
        try {
            if (getIntent().getExtras() != null) {
                getIntent().getExtras().getString("fromWhere");
            }
        } catch (Exception e) {
            Logging.e(TAG, "onStart", "Not Called from TOS Decline", e);
            Logging.exceptionLogger("Onstart", e, OptimumConstants.LOGGING_LEVEL.ERROR,
                    OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.LOGIN);
            CrashlyticsHelper.logException(e);
        }

    }


    /**
     * Besides restyling the button, this also re-enables both text fields, so a caller that only
     * restores the button unlocks the whole form.
     */
    private void enableLoginButton() {
        signin.setBackgroundColor(getResources().getColor(R.color.sign_button_yellow));
        signin.setTextColor(getResources().getColor(R.color.sign_button_font_black));
        signin.setEnabled(true);
        userId.setEnabled(true);
        password.setEnabled(true);
    }

    /**
     * Leaves the fields' enabled state alone; disableLoginEditText handles the fields separately.
     */
    private void disableLoginButton() {
        signin.setBackgroundColor(getResources().getColor(R.color.sign_button_grey));
        signin.setTextColor(getResources().getColor(R.color.sign_button_font_grey));
        signin.setEnabled(false);
    }

    private void disableLoginEditText() {
        userId.setEnabled(false);
        password.setEnabled(false);
    }

    private void enableLoginEditText() {
        userId.setEnabled(true);
        password.setEnabled(true);
    }

    /**
     * Returns a fresh LoginScreen object whose only set field is the current authenticationData.
     * The platform keeps this value across a configuration change.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        final LoginScreen loginScreenActivity = new LoginScreen();

        loginScreenActivity.authenticationData = authenticationData;
        return loginScreenActivity;
    }


    /**
     * Sizes can only be measured after layout, which is why this does not happen in onCreate. The
     * root layout is measured on the first focus change while either stored size is still zero.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (windowHeight == 0 || windowWidth == 0) {
            LinearLayout overallLayout = (LinearLayout) findViewById(R.id.login_overall_layout);
            windowHeight = overallLayout.getMeasuredHeight();
            windowWidth = overallLayout.getMeasuredWidth();
            Logging.i(TAG, "onWindowFocusChanged", "Window Height" + windowHeight);
            Logging.i(TAG, "onWindowFocusChanged", "Window Width" + windowWidth);
        }
    }

    /**
     * Only request code 31 is handled. Result 1 stores the login details held by
     * loginStatusUtility and opens IPCheckScreen, or shows the NETWORK_ERROR dialog if storing
     * fails. Result 2 removes the session keys and resets the form, and any other result code does
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedData) {

        if (31 == requestCode) {
            // Sets the context again before storeValidLoginDetails uses it.
            loginStatusUtility.setContext(context);
            switch (resultCode) {
                case 1:
                    Logging.i(TAG, "onActivityResult", "TOS Accepted");
                    if (loginStatusUtility.storeValidLoginDetails()) {
                        Intent intent = new Intent(LoginScreen.this, IPCheckScreen.class);
                        intent.putExtra("fromWhere", "LoginPage");
                        startActivity(intent);
                        finish();
                    } else {
                        showDialog(LoginConstants.NETWORK_ERROR);
                    }
                    break;
                case 2:
                    // Terms declined: clear the stored session so the user can sign in again
                    SharedPreferences settings = getSharedPreferences("optimum", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.remove("logged_in_username");
                    editor.remove("user_auth_token");
                    editor.remove("hub_id");
                    editor.remove("home_id");
                    editor.remove("enhanced_hub_id");
                    editor.remove("device_id");

                    // commit writes synchronously, so the keys are already gone when the form is
                    // reset below.
                    editor.commit();
                    userId.setText("");
                    password.setText("");
                    userId.requestFocus();

                    break;
            }
        }
    }

    /**
     * Signs out through loginStatusUtility, then empties both fields and puts focus back on the
     * ID.
     */
    private void tosDecline() {

        loginStatusUtility.signOut();
        userId.setText("");
        password.setText("");
        userId.requestFocus();

    }


    /**
     * Builds the managed dialogs requested through showDialog: id 0 for the version dialog and
     * LoginConstants.NETWORK_ERROR for the network dialog. Any other id goes to the default
     * implementation.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog errorDialogHolder;

        switch (id) {
            case 0:
                Logging.i(TAG, "onCreateDialog", "Dialog - Old Version");
                try {
                    // The package info supplies the package name for the store URI built when
                    // Update is pressed.
                    final PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);

                    return new AlertDialog.Builder(LoginScreen.this)
                            .setTitle("Version Not Supported")
                            .setMessage(loginStatusUtility.getLoginStatusMessage())
                            .setCancelable(false)
                            .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    // removeDialog drops the cached managed dialog, so a later
                                    // showDialog(0) builds a new one with the status message
                                    // current at that time instead of reusing this one.
                                    removeDialog(0);
                                    Uri marketUri = Uri.parse("market://details?id=" + pinfo.packageName);
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
                                    startActivity(marketIntent);
                                    finish();
                                }
                            })
                            .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    removeDialog(0);
                                    finish();
                                }
                            })
                            .create();

                } catch (PackageManager.NameNotFoundException e) {
                    Logging.e(className, "Force Upgrade", e.getMessage());
                    CrashlyticsHelper.logException(e);
                }

            case LoginConstants.NETWORK_ERROR:
                Logging.i(TAG, "onCreateDialog", "NETWORK ERROR DIALOG");

                ErrorDialog networkError = new ErrorDialog(this,
                        getResources().getString(R.string.network_error),
                        PopupType.LOGIN,
                        windowHeight,
                        windowWidth,
                        1);
                errorDialogHolder = networkError.createBlankDialog();
                final Dialog networkErrorDialogHolder = errorDialogHolder;
                // OK dismisses the dialog and starts the home screen through ACTION_MAIN with
                // CATEGORY_HOME. This activity stays in place underneath.
                networkError.popupOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        networkErrorDialogHolder.dismiss();
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        startActivity(i);
                    }
                });

                return errorDialogHolder;
            default:
                return super.onCreateDialog(id);


        }
    }

    /**
     * OK closes the dialog and finishes this activity. The height is fixed at 200, and the width
     * is the shared measured width.
     */
    private void displayMessage(String errMess) {
        ErrorDialog errDialog = new ErrorDialog(LoginScreen.this,
                errMess,
                PopupType.LOGIN,
                200,
                windowWidth,
                1);
        final Dialog errorDialogHolder = errDialog.createBlankDialog();
        errorDialogHolder.show();
        errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialogHolder.dismiss();
                finish();
            }
        });

    }


    /**
     * OK starts a new LoginScreen and finishes this one, so the user lands on a freshly created
     * form that holds nothing from the failed attempt.
     */
    public void displayMessageToRedirecttoLogin(String errMess) {
        ErrorDialog errDialog = new ErrorDialog(LoginScreen.this,
                errMess,
                PopupType.LOGIN,
                200,
                windowWidth,
                1);
        final Dialog errorDialogHolder = errDialog.createBlankDialog();
        errorDialogHolder.show();
        errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialogHolder.dismiss();
                startActivity(new Intent(getApplicationContext(),
                        LoginScreen.class));
                finish();
            }
        });

    }


    /**
     * Only hides the spinner; the activity argument is not used.
     */
    public void onTaskCompleted(LoginScreen activity) {
        Logging.i(TAG, "onTaskCompleted", "true");
        mProgressBar.setVisibility(View.GONE);

    }

    /**
     * Returns whichever instance the last login attempt created, or the field-initialised one if
     * no attempt has run yet.
     */
    public LoginStatusUtility getLoginStatusUtility() {
        Logging.i(TAG, "getLoginStatusUtility", "Inside getLoginStatusUtility" + loginStatusUtility.toString());
        return loginStatusUtility;
    }

    public AuthenticationData getAuthenticationData() {
        Logging.i(TAG, "getAuthenticationData", "Inside getAuthenticationData" + authenticationData.toString());
        return authenticationData;
    }


    /**
     * Shows the spinner above the other views and detaches the forgot-password, need-ID and
     * help-icon listeners while a request runs. stopProcessDialog reattaches those same three.
     */
    public void startProcessDialog() {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.bringToFront();
        forgotPassword.setOnClickListener(null);
        needOptimum.setOnClickListener(null);
        needHelpIcon.setOnClickListener(null);
    }

    public void stopProcessDialog() {
        // The null check lets this be called safely before onCreate has assigned the views.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
            forgotPassword.setOnClickListener(forgotPasswordOnClickListener);
            needOptimum.setOnClickListener(needOptimumOnClickListener);
            needHelpIcon.setOnClickListener(helpOnClickListener);
        }
    }

    public void inValidLogin() {
    }

    /**
     * Shows the inline message and moves focus to the password field. The button state is left to
     * the text watcher.
     */
    public void nullLogin() {
        errorMessage.setText(getResources().getString(R.string.null_credentials));
        Logging.i(TAG, "nullLogin", errorMessage.getText().toString());
        password.requestFocus();

    }


    /**
     * Passes greenMessage and the origin marker "LoginPage" to IPCheckScreen, then finishes, so
     * going back from there does not return here.
     */
    public void goToNextActivity(String greenMessage) {
        Logging.i(TAG, "goToNextActivity", "Goto IPCheckScreen Activity");
        Intent intent = new Intent(LoginScreen.this, IPCheckScreen.class);
        intent.putExtra("fromWhere", "LoginPage");
        intent.putExtra("greenMessage", greenMessage);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.LoginScreen.toString());

        // The password is cleared on every resume, so a password typed before leaving the screen
        // is gone on return.
        password.setText("");
        // The help popup reopens whenever the static flag on FAQWebViewActivity is set; this
        // method does not reset the flag.
        if (FAQWebViewActivity.isBackButtonPressed) {
            Logging.i(TAG, "onResume called", "Launching help popup");
            HelpScreenPopUp helpPopUp = new HelpScreenPopUp(LoginScreen.this);
            helpPopUp.initiatePopupWindow();
        }
    }

    private void hideKeyBoard() {
        Logging.d(TAG, "hideKeyBoard", "hideKeyBoard");
        InputMethodManager iim = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (iim != null) {
            // Uses the password field's window token, which is the window the Enter or Search key
            // came from.
            iim.hideSoftInputFromWindow(password.getWindowToken(), 0);
        }
    }

    @Override
    public void handleResponse(APIName type, boolean isSuccess, String response) {
        // Only LOGIN replies are handled. On success the reply is trimmed, parsed into a
        // LoginStatus and passed to continueSignIn; on failure otherError signs out and shows the
        // restart dialog.
        switch (type) {
            case LOGIN:
                if (isSuccess) {
                    String trimmedResponse = response.trim();
                    LoginStatus loginStatus = new LoginStatusParser(context).parse(trimmedResponse, 1);
                    continueSignIn(loginStatus);
                } else {
                    otherError();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unlocks the form first so each branch leaves it usable. Codes are compared as strings,
     * ignoring case: "0" stores the details and moves on, "19" shows the version dialog, "6" or
     * "13" give an inline error, and "23" or "22" show a two-button dialog. Any other code signs
     * out and shows the server message or the generic failure, and a null LoginStatus or null
     * status goes to otherError.
     */
    public void continueSignIn(LoginStatus loginStatus) {
        final String methodName = "signInTask";
        Dialog statusDialog;
        ErrorDialog errDialog;
        stopProcessDialog();
        enableLoginEditText();

        if (loginStatus == null || loginStatus.getStatus() == null) {
            otherError();
        } else if (loginStatus.getStatus().getCode().equalsIgnoreCase("0")) {
            Logging.i(TAG, methodName, "valid Login Flag");
            loginStatusUtility.loginStatus = loginStatus;
            // If storing the details fails, this attempt takes the same otherError path as a
            // failed request.
            if (loginStatusUtility.storeValidLoginDetails()) {
                greenMessage = loginStatus.greenMessage;
                // Active temporary password: keep its URL and message for the next screens
                if (loginStatus.getTempPwd() != null && loginStatus.getTempPwd().getCode().equalsIgnoreCase("21")) {
                    Logging.i(TAG, methodName, "Active Temporary Password Flag");
                    if (!TextUtils.isEmpty(loginStatus.getTempPwd().getUrl())) {
                        InitialCheckConstants.loginStatusUrl = "https://" + loginStatus.getTempPwd().getUrl() + "/";
                    }

                    // An empty message falls back to the string resource for this case.
                    if (!TextUtils.isEmpty(loginStatus.getTempPwd().getMessage().toString())) {
                        InitialCheckConstants.TEMP_VALID_PWD_MSG = loginStatus.getTempPwd().getMessage().toString();
                        Logging.i(TAG, methodName, "Active Temp message value" + InitialCheckConstants.TEMP_VALID_PWD_MSG);
                    } else {
                        InitialCheckConstants.TEMP_VALID_PWD_MSG = getResources().getString(R.string.active_temp_pwd_status);
                    }
                }
                goToNextActivity(greenMessage);
            } else {
                Logging.i(TAG, methodName, "Inside LowMemory Error");
                otherError();
            }
        } else if (loginStatus.getStatus().getCode().equalsIgnoreCase("19")) {
            Logging.i(TAG, methodName, "Old Version");
            showDialog(0);
        } else if (loginStatus.getStatus().getCode().equalsIgnoreCase("6") || loginStatus.getStatus().getCode().equalsIgnoreCase("13")) {
            Logging.i(TAG, methodName, "Invalid Login Flag");
            // Only the password is cleared and focused, so the user retypes just that. The
            // server's message is shown when present; otherwise the resource text is used.
            password.setText("");
            password.requestFocus();
            if (loginStatus.getStatus().getMessage() != null && loginStatus.getStatus().getMessage().length() > 0) {
                errorMessage.setText(loginStatus.getStatus().getMessage());
            } else {
                errorMessage.setText(getResources().getString(R.string.invalid_login));
            }

        } else if (loginStatus.getStatus().getCode().equalsIgnoreCase("23")) {
            Logging.i(TAG, methodName, "Hard Paved Status Flag");
            String hardPavedMsg;
            // When the reply holds no URL, loginStatusUrl keeps its previous value, and the button
            // below opens that value.
            if (!TextUtils.isEmpty(loginStatus.getStatus().getUrl())) {
                InitialCheckConstants.loginStatusUrl = "https://" + loginStatus.getStatus().getUrl() + "/";
            }
            password.setText("");
            userId.setText("");
            userId.requestFocus();
            // Signs out before the dialog is shown, so whichever button the user presses, the
            // session is already cleared.
            loginStatusUtility.signOut();

            if (!TextUtils.isEmpty(loginStatus.getStatus().getMessage())) {
                hardPavedMsg = loginStatus.getStatus().getMessage().toString();
                Logging.i(TAG, methodName, "Hard Paved message value" + hardPavedMsg);
            } else {
                hardPavedMsg = getResources().getString(R.string.login_hard_paved_status);
            }

            errDialog = new ErrorDialog(LoginScreen.this,
                    hardPavedMsg,
                    PopupType.ALERT_LOGIN,
                    windowHeight,
                    windowWidth,
                    3
            );
            statusDialog = errDialog.createBlankDialog();
            errDialog.popupCreatePassword.setText("Create new password");
            errDialog.popupCancel.setText("Cancel");
            statusDialog.show();
            // Cancel only dismisses the dialog. The other button opens loginStatusUrl with an
            // ACTION_VIEW intent and leaves the dialog open.
            errDialog.popupCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusDialog.dismiss();
                }
            });
            errDialog.popupCreatePassword.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logging.i(TAG, "setOnClickListener", "Clicked Create Password Link");
                    Uri uri = Uri.parse(InitialCheckConstants.loginStatusUrl);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            });
        } else if (loginStatus.getStatus().getCode().equalsIgnoreCase("22")) {
            // Follows the same steps as the "23" branch; only the log text, the fallback message
            // resource and the button label differ.
            Logging.i(TAG, methodName, "Expired Temporary Password Flag");
            String expTmpMsg;
            if (!TextUtils.isEmpty(loginStatus.getStatus().getUrl())) {
                InitialCheckConstants.loginStatusUrl = "https://" + loginStatus.getStatus().getUrl() + "/";
            }
            password.setText("");
            userId.setText("");
            userId.requestFocus();
            loginStatusUtility.signOut();
            if (!TextUtils.isEmpty(loginStatus.getStatus().getMessage())) {
                expTmpMsg = loginStatus.getStatus().getMessage().toString();
                Logging.i(TAG, methodName, "Expired Temp message value" + expTmpMsg);
            } else {
                expTmpMsg = getResources().getString(R.string.expired_temp_pwd_status);
            }

            errDialog = new ErrorDialog(LoginScreen.this,
                    expTmpMsg,
                    PopupType.ALERT_LOGIN,
                    windowHeight,
                    windowWidth,
                    3
            );
            statusDialog = errDialog.createBlankDialog();
            errDialog.popupCreatePassword.setText("Reset Password");
            errDialog.popupCancel.setText("Cancel");
            statusDialog.show();
            errDialog.popupCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusDialog.dismiss();
                }
            });
            errDialog.popupCreatePassword.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logging.i(TAG, "setOnClickListener", "Clicked Reset Password Link");
                    Uri uri = Uri.parse(InitialCheckConstants.loginStatusUrl);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            });
        } else {
            Logging.i(TAG, methodName, "Other Error");
            // Signs out, then shows the server message through the restart dialog, or the generic
            // failure when no message came back.
            loginStatusUtility.signOut();
            if (loginStatus.getStatus().getMessage() != null && loginStatus.getStatus().getMessage().length() > 0) {
                displayMessageToRedirecttoLogin(loginStatus.getStatus().getMessage());
            } else {
                otherError();
            }
        }
    }

    /**
     * Signs out, then shows the generic failure text with the restart dialog, so pressing OK
     * brings up a new LoginScreen.
     */
    private void otherError() {
        loginStatusUtility.signOut();
        final String methodName = "OtherError";
        Logging.i(TAG, methodName, "Inside OtherError");
        String message = getResources().getString(R.string.login_authentication_failure1);
        displayMessageToRedirecttoLogin(message);
    }

    private void checkOutputConnection() {
        // Device support is checked first, and the video output state only when the device is
        // supported, so at most one dialog appears.
        if (!VOCNotifier.isDeviceSupported()) {
            displayErrorMessage(VOCNotifier.getDeviceMessage());
        } else if (VOCNotifier.isVideoOutEnabled()) {
            displayErrorMessage(VOCNotifier.getVideoOutMessage());
        }
    }

    /**
     * OK calls System.exit(1), which ends the whole process. The height is fixed at 200.
     */
    public void displayErrorMessage(String errMess) {
        ErrorDialog errDialog = new ErrorDialog(LoginScreen.this,
                errMess,
                PopupType.ALERT,
                200,
                windowWidth,
                1);
        final Dialog errorDialogHolder = errDialog.createBlankDialog();
        errorDialogHolder.show();
        errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(1);
                errorDialogHolder.dismiss();
                finish();
            }
        });

    }
}
