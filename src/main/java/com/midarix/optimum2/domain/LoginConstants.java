/*
 * Groups integer login and screen-state codes, two string keys, font sizes and font types, plus
 * one helper that turns a base font size and a screen density into a scaled size.
 */
package com.midarix.optimum2.domain;

public class LoginConstants {

    private LoginConstants() {

    }

    public static final int VALID_LOGIN_FLAG = 2;
    public static final int INVALID_LOGIN_FLAG = 1;
    public static final int OLD_VERSION = 0;
    public static final int INVALID_LOGIN = 23;
    public static final int NETWORK_ERROR = 21;
    public static final int INVALID_AUTH_ID = 10;
    public static final int WELCOME_SCREEN = 24;
    public static final int CONNECTING_HOME_NETWORK = 4;
    public static final int FROM_SIGN_IN_WAIT_DIALOG = 31;
    public static final int CONNECTING_OUTSIDE_HOME = 5;

    public static final int INTERNAL_ERROR = 26;
    public static final int NO_RESULTS = 27;

    public static final String FROM_WHERE = "fromWhere";
    public static final String GREEN_MESSAGE = "greenMessage";

    public static final float HEADER_SIZE = 11f;
    public static final float EDIT_PASSWORD_SIZE = 9.35f;
    public static final float TEXT_SIZE = 7f;
    public static final int FONT_SIZE_TYPE_SP = 2;
    public static final int FONT_SIZE_TYPE_PT = 3;
    public static final float LABEL_SIZE = 7.5f;
    public static final float LABEL_TEXT_SIZE = 8f;
    public static final float EDIT_TEXT_SIZE = 9.35f;
    public static final FontTypeEnum MEDIUM_FONT = FontTypeEnum.HELVETICA_67_MEDIUM;
    public static final FontTypeEnum BOLD_FONT = FontTypeEnum.HELVETICA_77_BOLD;

    public static float calculateFontSize(float fontSize, float density) {
        // density is capped at 1.5 before scaling
        float ratio = density > 1.5f ? 1.5f : density;
        // For fontSize 10 and density 2 the ratio caps at 1.5, giving (22.2 - (15 - 4.5)) * 1.5 =
        // 17.55; at density 1 it gives (22.2 - 7) * 1 = 15.2. Densities below 1.5 pass through
        // unchanged, so density 0 returns 0.
        return ((2.22f * fontSize) - (ratio * fontSize - 3.0f * ratio)) * ratio;
    }

}
