package com.ixnotec.dragon.toolkit.util.internal;

import java.util.List;

/**
 * Joins words into phrases.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Appends a word to a phrase with one space between them. A null or empty side gives the
     * other side unchanged, so append(null, "a") is "a" and append("a", "b") is "a b".
     */
    public static String append(String phrase, String word) {
        if (phrase == null || phrase.length() == 0) {
            return word;
        }
        if (word == null || word.length() == 0) {
            return phrase;
        }
        return phrase + " " + word;
    }

    /**
     * Joins the items' toString() with the separator; an empty list gives "".
     */
    public static String join(List<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items.get(i));
        }
        return sb.toString();
    }
}
