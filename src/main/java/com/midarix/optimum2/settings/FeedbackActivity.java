/*
 * Lets the user enter an email address and a message and send them as feedback. Send checks, in
 * order, the network flag, that the address is present, that it matches the email pattern and that
 * the message is not blank, and shows an error dialog at the first failure. When all checks pass,
 * feedbackTask starts a FeedBackTask with the address and an encoded message, shows a progress bar
 * that blocks touches and disables Send. The task reports through status(), which shows a failure
 * or success dialog whose OK button re-enables Send. The back arrow and the system back both
 * return to SettingsScreen.
 */
package com.midarix.optimum2.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.FeedBackTask;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

/**
 * The FeedbackActivity class is responsible for showing the screen to send
 * feedback.
 *
 */
public class FeedbackActivity extends BaseActivity implements
        FeedBackTask.FeedbacListener {

    private final String TAG = FeedbackActivity.class.getSimpleName();
    CustomSlidingDrawer drawer;
    final Activity thisAct = this;
    ProgressBar feedback_pb;
    EditText emailtext, address, mailId, messageBody;
    ImageView backArrow;
    Button send;
    private float headerFont, feedbackHeaderFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.FeedbackActivity
                .toString());
        setContentView(R.layout.feedback);
        // The page name is also copied into Utils.navigationPath, which feedbackTask later uses to
        // build the "<path> | Send" tracking link.
        pageNameEnum = OmnitureData.PageNameEnum.SettingsFeedback;
        Utils.navigationPath = pageNameEnum.toString();

        drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);

        Handler mHandler = new Handler();
        SlidingDrawerUtil.initialize(this, "settings", mHandler);

        Typeface face = Typefaces.get(getApplicationContext(),
                FontTypeEnum.HELVETICA_67_MEDIUM);
        Typeface face1 = Typefaces.get(getApplicationContext(),
                FontTypeEnum.HELVETICA_77_BOLD);

        // Base sizes depend on the screen class and are passed through Utils.calculateFontSize
        // before being applied.
        if (Utils.isLargeScreen) {
            headerFont = 13.45f;
            feedbackHeaderFont = 14.5f;
        } else {
            headerFont = 9.45f;
            feedbackHeaderFont = 10.75f;
        }

        feedback_pb = (ProgressBar) findViewById(R.id.feedback_progress);
        final TextView header1 = (TextView) findViewById(R.id.Feedback_header1);
        header1.setTextSize(Utils.calculateFontSize(headerFont));
        header1.setTypeface(face);

        final TextView header2 = (TextView) findViewById(R.id.Feedback_header2);
        header2.setTextSize(Utils.calculateFontSize(feedbackHeaderFont));
        header2.setTypeface(face1);

        final TextView feedback_text1 = (TextView) findViewById(R.id.feedback_text1);
        feedback_text1.setTextSize(Utils.calculateFontSize(headerFont));
        feedback_text1.setTypeface(face1);

        final TextView feedback_text2 = (TextView) findViewById(R.id.feedback_text2);
        feedback_text2.setTypeface(face);

        mailId = (EditText) findViewById(R.id.emailaddress);
        mailId.setTextSize(Utils.calculateFontSize(10.75f));
        mailId.setTypeface(face);

        messageBody = (EditText) findViewById(R.id.emailtext);
        messageBody.setTextSize(Utils.calculateFontSize(10.75f));
        messageBody.setTypeface(face);

        final TextView emailaddress = (TextView) findViewById(R.id.email_address);
        emailaddress.setTypeface(face);

        final TextView messageText = (TextView) findViewById(R.id.message_text);
        messageText.setTypeface(face);

        // mailId, email_Address and address all look up R.id.emailaddress and so are the same
        // view; messageBody and emailtext likewise both refer to R.id.emailtext.
        final EditText email_Address = (EditText) findViewById(R.id.emailaddress);
        send = (Button) findViewById(R.id.emailsendbutton);
        send.setTypeface(face);

        address = (EditText) findViewById(R.id.emailaddress);
        emailtext = (EditText) findViewById(R.id.emailtext);
        backArrow = (ImageView) findViewById(R.id.feedback_backarrow);

        // A click restores the normal back drawable before leaving.
        backArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backArrow.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.settings_back));
                onBackPressed();
            }
        });
        backArrow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch swaps in the tapped drawable, and returning false lets the click listener
                // still run afterwards.
                backArrow.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.search_back_tap));
                return false;
            }
        });

        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashlyticsHelper
                        .log(CrashlyticsData.CrashlyticsPageNameEnum.Feedback_Send
                                .toString());

                // Message is trimmed, given a trailing "%0A" and has its spaces replaced, so "Hi
                // there" becomes "Hi%20there%0A".
                String textCotent = emailtext.getText().toString().trim()
                        + "%0A";
                textCotent = textCotent.replaceAll(" ", "%20");

                final String emailId = address.getText().toString();
                final String emailadd = email_Address.getText().toString()
                        .trim();
                final String mesBody = messageBody.getText().toString().trim();
                // When Utils.networkStatus is false the tap does nothing at all and no dialog is
                // shown.
                if (Utils.networkStatus) {
                    // Address is trimmed first, so an address made only of spaces also counts as
                    // not entered.
                    if (emailadd.matches("")) {
                        final String emailAddressNotEntered = getResources()
                                .getString(R.string.emailAddress_NotEntered);

                        ErrorDialog errDialog = new ErrorDialog(thisAct,
                                emailAddressNotEntered, PopupType.LOGIN, 200,
                                200, 1);
                        final Dialog dialog = errDialog.createBlankDialog();
                        dialog.show();
                        errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else if (!checkEmail(emailId)) {
                        // This check runs on emailId, which is the untrimmed text of the same
                        // address field.
                        final String invalid_emailAddress = getResources()
                                .getString(R.string.invalid_emailAddress);
                        ErrorDialog errDialog = new ErrorDialog(thisAct,
                                invalid_emailAddress, PopupType.LOGIN, 200,
                                200, 1);
                        final Dialog dialog = errDialog.createBlankDialog();
                        dialog.show();
                        errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // Same message is used for both the null case and the blank case below.
                        final String feedback_msg_notEntered = getResources()
                                .getString(R.string.feedback_msg_notEntered);
                        if (mesBody == null) {
                            ErrorDialog errDialog = new ErrorDialog(thisAct,
                                    feedback_msg_notEntered,
                                    PopupType.LOGIN, 200, 200, 1);
                            final Dialog dialog = errDialog.createBlankDialog();
                            dialog.show();
                            errDialog.popupOk
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            // A message made only of whitespace is rejected just like an empty
                            // one.
                            if (mesBody.trim().length() == 0) {
                                ErrorDialog errDialog = new ErrorDialog(thisAct,
                                        feedback_msg_notEntered,
                                        PopupType.LOGIN, 200, 200, 1);

                                final Dialog dialog = errDialog
                                        .createBlankDialog();
                                dialog.show();
                                errDialog.popupOk
                                        .setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                            } else {
                                // Version name is only logged; it is not passed to the feedback
                                // task.
                                String versionName = returnVersionName();
                                Logging.i(TAG, "versionNameinfeedback",
                                        versionName);

                                if (checkEmail(emailId)) {
                                    feedbackTask(emailId, textCotent);
                                }
                            }
                        }
                    }
                }

            }

        });
        // Touching the background hides the soft keyboard, and returning false lets the touch
        // carry on to other handlers.
        RelativeLayout rel = (RelativeLayout) findViewById(R.id.RelativeLayout01);
        rel.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager mgr = (InputMethodManager) getSystemService(FeedbackActivity.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(email_Address.getWindowToken(), 0);
                return false;
            }
        });
    }

    /**
     * Send stays disabled while the task runs and is re-enabled only by the OK handlers of the
     * dialogs that status() shows, which prevents a second submission in the meantime.
     */
    private void feedbackTask(String emailId, String textContent) {
        OmnitureData.sendTrackLink(Utils.navigationPath + " | Send", this, this.getApplication());
        showProgressBar();
        send.setEnabled(false);
        FeedBackTask feedBackTask = new FeedBackTask(
                this, getApplicationContext(), emailId,
                textContent);
        feedBackTask.execute();
    }

    @Override
    public void status(boolean resp) {
        hideProgressBar();

        if (!resp) {
            final String feedback_cant_be_send = getResources().getString(
                    R.string.feedback_cant_be_send);
            ErrorDialog errDialog = new ErrorDialog(thisAct,
                    feedback_cant_be_send, PopupType.LOGIN, 200, 200, 1);

            final Dialog dialog = errDialog.createBlankDialog();
            dialog.show();
            errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // On failure, OK opens SettingsScreen without finishing this activity, and it
                    // also re-enables Send.
                    Intent intent = new Intent(FeedbackActivity.this,
                            SettingsScreen.class);
                    startActivity(intent);

                    hideProgressBar();

                    send.setEnabled(true);

                }
            });

        } else {

            final String valid_emailAddress = getResources().getString(
                    R.string.valid_emailAddress);
            ErrorDialog errDialog = new ErrorDialog(thisAct, valid_emailAddress,
                    PopupType.LOGIN, 200, 200, 1);

            final Dialog dialog = errDialog.createBlankDialog();
            dialog.show();
            // Success reuses the error dialog but overwrites its title with "SUCCESS".
            errDialog.gradientTextView.setText("SUCCESS");
            errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Clearing emailtext also clears messageBody, because both refer to the same
                    // view.
                    address.setText("");
                    emailtext.setText("");
                    hideProgressBar();

                    send.setEnabled(true);

                }
            });

        }

    }

    /**
     * Reads "version_name" from the private "optimum" preferences file.
     */
    public String returnVersionName() {

        // An absent key yields "".
        final SharedPreferences mPrefs = getSharedPreferences(
                "optimum", MODE_PRIVATE);
        return mPrefs.getString("version_name", "");

    }

    /**
     * Returns true only when the whole string matches Patterns.EMAIL_ADDRESS. Any exception, such
     * as one from a null input, is logged and reported, and the method then returns false.
     */
    public boolean checkEmail(String email) {

        boolean flag = false;
        try {
            flag = Patterns.EMAIL_ADDRESS.matcher(email).matches();

        } catch (Exception e) {
            Logging.e(TAG, "Email Validation", "Error: " + e.getMessage(), e);
            Logging.exceptionLogger("CheckMail", e, OptimumConstants.LOGGING_LEVEL.ERROR,
                    OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.SETTINGS);
            CrashlyticsHelper.logException(e);
        }

        return flag;
    }

    /**
     * Hides the bar and removes the listener that showProgressBar put on progressLayout, so
     * touches reach the screen again.
     */
    public void hideProgressBar() {

        feedback_pb.setVisibility(View.GONE);
        findViewById(R.id.progressLayout).setOnTouchListener(null);

    }

    @Override
    public void onBackPressed() {
        // Opens SettingsScreen and finishes this activity so it does not remain on the back stack.
        Intent intent = new Intent(FeedbackActivity.this,
                SettingsScreen.class).setFlags(1);
        startActivity(intent);
        finish();

    }

    /**
     * Shows the bar above its siblings and installs a listener that consumes every touch on
     * progressLayout, which blocks input while feedback is being sent.
     */
    public void showProgressBar() {

        feedback_pb.setVisibility(View.VISIBLE);
        feedback_pb.bringToFront();
        findViewById(R.id.progressLayout).setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        return true;
                    }
                });

    }

}
