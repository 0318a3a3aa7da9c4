/*
 * Builds and shows a themed popup that the back key cannot close, with a message, an optional
 * title and one or two buttons. Each public show overload turns an int into a string resource and
 * fills unused arguments with null, and the calls end in the nine-argument String show. That
 * method has createDialog inflate and style the dialog for the chosen colour scheme. It then works
 * out from the click listeners passed in which buttons stay visible, and lets setButtons wire
 * listeners and labels. Last, it shows the Dialog and returns it. If no listener is passed at all,
 * a single OK button that dismisses the dialog is used.
 */
package com.midarix.optimum2.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.epg.TVGridUtils;
import com.zentano.unity.mobile.R;

public class OptimumMsgDialog {

    /**
     * Chooses which buttons stay visible: show picks the value from which listeners are non-null,
     * and setButtons hides the other button.
     */
    private static enum DIALOG_BUTTON_OPTIONS {
        OK, CANCEL, BOTH, NONE
    }

    /**
     * Chooses, in createDialog, the background drawable and the button colour, and for LOGIN and
     * WELCOME also a gradient header; SETTINGS sets no background and leaves the button colour at
     * 0, which is fully transparent.
     */
    public static enum COLOR_SCHEME {
        LOGIN, EPG, VOD, SEARCH, BLUE, WELCOME, SETTINGS, REMOTE,
    }

    /**
     * Int overloads like this one look the id up in the activity's resources, which throws
     * Resources.NotFoundException for an unknown id, then pass the text on to the matching String
     * overload.
     */
    public static Dialog show(Activity activity, int message, COLOR_SCHEME module) {
        String msg = activity.getResources().getString(message);
        return show(activity, msg, module);
    }

    /**
     * Resolves to the seven-argument String overload with no title, listeners or labels, which
     * ends with a single OK button that closes the dialog.
     */
    public static Dialog show(Activity activity, String message, COLOR_SCHEME module) {
        return show(activity, message, module, null, null, null, null);
    }

    /**
     * The title is passed ahead of the message below, so a non-null title replaces any default
     * header that the scheme sets.
     */
    public static Dialog show(Activity activity, String message, COLOR_SCHEME module, String title) {
        return show(activity, title, message, module, null, null, null, null, null);
    }

    public static Dialog show(Activity activity, int message, COLOR_SCHEME module, String title) {
        String msg = activity.getResources().getString(message);
        return show(activity, title, msg, module, null, null, null, null, null);
    }

    /**
     * The listeners decide which buttons show: both non-null gives two buttons, only firstBtn
     * gives just OK, and only secondBtn gives just Cancel.
     */
    public static Dialog show(Activity activity, String message, COLOR_SCHEME module, View.OnClickListener firstBtn, View.OnClickListener secondBtn) {
        return show(activity, null, message, module, firstBtn, secondBtn, null, null, null);
    }

    public static Dialog show(Activity activity, int message, COLOR_SCHEME module, View.OnClickListener firstBtn, View.OnClickListener secondBtn) {
        String msg = activity.getResources().getString(message);
        return show(activity, msg, module, firstBtn, secondBtn);
    }

    public static Dialog show(Activity activity, int message, COLOR_SCHEME module, View.OnClickListener firstBtn, View.OnClickListener secondBtn, String firstButtonLabel, String secondButtonLabel) {
        String msg = activity.getResources().getString(message);
        return show(activity, msg, module, firstBtn, secondBtn, firstButtonLabel, secondButtonLabel);
    }

    public static Dialog show(Activity activity, String title, String message, COLOR_SCHEME module, View.OnClickListener firstBtn, View.OnClickListener secondBtn, String firstButtonLabel, String secondButtonLabel) {
        return show(activity, title, message, module, firstBtn, secondBtn, firstButtonLabel, secondButtonLabel, null);
    }

    public static Dialog show(Activity activity, String message, COLOR_SCHEME module, View.OnClickListener firstBtn, View.OnClickListener secondBtn, String firstButtonLabel, String secondButtonLabel) {
        return show(activity, null, message, module, firstBtn, secondBtn, firstButtonLabel, secondButtonLabel, null);
    }

    public static Dialog show(Activity activity, String title, int msgId, COLOR_SCHEME module, View.OnClickListener firstBtn, View.OnClickListener secondBtn, String firstButtonLabel, String secondButtonLabel, DialogInterface.OnDismissListener dismissListener) {
        final String message = activity.getResources().getString(msgId);
        return show(activity, title, message, module, firstBtn, secondBtn, firstButtonLabel, secondButtonLabel, dismissListener);
    }

    /**
     * Listeners passed in are attached as they are, and nothing here dismisses the dialog when
     * they are clicked; since the dialog is not cancelable, a caller's listener must dismiss it
     * itself.
     */
    public static Dialog show(final Activity activity, String title, final String message, final COLOR_SCHEME module, View.OnClickListener firstBtn, View.OnClickListener secondBtn, String firstButtonLabel, String secondButtonLabel, DialogInterface.OnDismissListener dismissListener) {
        DIALOG_BUTTON_OPTIONS options = DIALOG_BUTTON_OPTIONS.OK;
        final Dialog dia = createDialog(activity, title, message, module);
        // Example: firstBtn set and secondBtn null gives OK, so the Cancel button is hidden and
        // only OK runs firstBtn.
        if (firstBtn != null && secondBtn != null) {
            options = DIALOG_BUTTON_OPTIONS.BOTH;
        } else if (firstBtn != null) {
            options = DIALOG_BUTTON_OPTIONS.OK;
        } else if (secondBtn != null) {
            options = DIALOG_BUTTON_OPTIONS.CANCEL;
        } else if (firstBtn == null && secondBtn == null) {
            options = DIALOG_BUTTON_OPTIONS.OK;
            firstBtn = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dia.dismiss();
                }
            };
        }
        // Runs after createDialog, so a non-null label set here is applied after createDialog's
        // own button styling.
        setButtons(options, dia, firstBtn, secondBtn, firstButtonLabel, secondButtonLabel);
        // With no dismiss listener, no callback runs when the dialog closes.
        if (dismissListener != null) {
            dia.setOnDismissListener(dismissListener);
        }
        // Shown before it is returned, so the caller gets a visible dialog it can also dismiss
        // through the reference.
        dia.show();
        return dia;
    }

    /**
     * Finds both buttons by id in the dialog's content, so createDialog must have set the
     * popup_error layout first; a null listener leaves that button's click doing nothing.
     */
    private static void setButtons(DIALOG_BUTTON_OPTIONS options, Dialog dia, View.OnClickListener firstBtn, View.OnClickListener secondBtn, String firstButtonLabel, String secondButtonLabel) {
        Button btnOK = (Button) dia.findViewById(R.id.popup_dialog_ok);
        btnOK.setOnClickListener(firstBtn);
        if (firstButtonLabel != null)
            btnOK.setText(firstButtonLabel);
        Button btnCancel = (Button) dia.findViewById(R.id.popup_dialog_cancel);
        if (secondButtonLabel != null)
            btnCancel.setText(secondButtonLabel);
        btnCancel.setOnClickListener(secondBtn);
        // Only visibility depends on the option; with BOTH, both buttons keep the listeners,
        // labels and colour they were given.
        switch (options) {
            case OK:
                btnCancel.setVisibility(View.GONE);
                break;
            case CANCEL:
                btnOK.setVisibility(View.GONE);
                break;
            case BOTH:
                break;
            case NONE:
                break;
        }
    }

    /**
     * Builds the dialog without showing it: custom theme, no window title, the popup_error layout,
     * and no closing by the back key.
     */
    private static Dialog createDialog(Activity activity, String title, String text, COLOR_SCHEME module) {

        float buttonText = Utils.calculateFontSize(10.75f);
        float textViewText = Utils.calculateFontSize(9.85f);
        float headerText = Utils.calculateFontSize(26.67f);
        int color = 0;

        Dialog customDialog = new Dialog(activity, R.style.CustomDialogTheme);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.popup_error);
        customDialog.setCancelable(false);

        LinearLayout linearLayout = (LinearLayout) customDialog.findViewById(R.id.popup_dialog_layout);
        TextView errorTextView = (TextView) customDialog.findViewById(R.id.popup_dialog_text);
        TextView gradientTextView = (TextView) customDialog.findViewById(R.id.popup_dialog_title);
        Button btnOk = (Button) customDialog.findViewById(R.id.popup_dialog_ok);
        Button btnCancel = (Button) customDialog.findViewById(R.id.popup_dialog_cancel);

        // Minimum size is half the grid window size, using integer division; for example, a window
        // 1081 pixels high gives a minimum height of 540.
        int dialogHeight = TVGridUtils.gWindowHeight / 2;
        int dialogWidth = TVGridUtils.gWindowWidth / 2;
        linearLayout.setMinimumHeight(dialogHeight);
        linearLayout.setMinimumWidth(dialogWidth);

        // color stays 0, which is fully transparent, for any scheme that does not set it; here
        // that is only SETTINGS.
        switch (module) {
            case LOGIN:
                linearLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.error_popup_login));
                color = Color.parseColor("#727980");


                // Gradient runs vertically from y 20 to y 50 in the text's drawing coordinates;
                // with CLAMP, glyph pixels above and below that band take the end colours.
                Shader textShader = new LinearGradient(0, 20, 0, 50, new int[]{
                        Color.parseColor("#585B5D"), Color.parseColor("#1F2021")}, new float[]{0,
                        1}, Shader.TileMode.CLAMP);
                gradientTextView.getPaint().setShader(textShader);
                // Default header for this scheme; a non-null title replaces it after the switch.
                gradientTextView.setText("ERROR");
                Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
                break;

            case EPG:
                linearLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.error_popup_guide));
                color = Color.parseColor("#04404F");
                break;

            case SEARCH:
                linearLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.error_popup_search));
                color = Color.parseColor("#33482D");
                break;

            case VOD:
                linearLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.error_popup_vod));
                color = Color.parseColor("#514670");
                break;

            case BLUE:
                linearLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.error_popup_blue));
                color = Color.parseColor("#34538D");
                break;

            case WELCOME:

                linearLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.login_welcome_background));
                color = Color.parseColor("#04404F");

                Shader textShader1 = new LinearGradient(0, 20, 0, 50, new int[]{
                        Color.parseColor("#123C44"), Color.parseColor("#08181B")}, new float[]{0,
                        1}, Shader.TileMode.CLAMP);
                gradientTextView.getPaint().setShader(textShader1);
                gradientTextView.setText("WELCOME");
                Utils.returnView(gradientTextView, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, headerText, activity);
                break;
            case REMOTE:
                linearLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.error_popup_login));
                color = Color.parseColor("#897D2B");
                break;
            case SETTINGS:
                break;
        }
        // Applied after the switch, so a caller's title wins over the LOGIN and WELCOME defaults;
        // other schemes keep the layout's own header text when title is null.
        if (title != null) {
            gradientTextView.setText(title);
        }
        errorTextView.setText(text);
        Utils.returnView(errorTextView, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, textViewText, activity);
        // Both buttons get the scheme colour, even the one that setButtons later hides.
        btnOk.setBackgroundColor(color);
        btnCancel.setBackgroundColor(color);


        Utils.returnView(btnOk, FontTypeEnum.HELVETICA_67_MEDIUM, "OK", TypedValue.COMPLEX_UNIT_SP, buttonText, activity);
        Utils.returnView(btnCancel, FontTypeEnum.HELVETICA_67_MEDIUM, "CANCEL", TypedValue.COMPLEX_UNIT_SP, buttonText, activity);

        return customDialog;

    }


}
