package com.ixnotec.dragon.toolkit.core;

import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;
import com.ixnotec.dragon.toolkit.oem.api.json.SafeJSONObject;
import com.ixnotec.dragon.toolkit.util.internal.EqualityUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A word (or phrase) of a word list: how it is written, optionally how it is spoken, and for
 * structured content the user's id of the entry and its fields.
 */
public class Word implements JSONCompliant {

    private final String surfaceForm;
    private final String spokenForm;
    private final int userId;
    private final Data.Dictionary customForm;

    /**
     * @param spokenForm how the word is spoken, or null if as written
     */
    public Word(String surfaceForm, String spokenForm) {
        this(surfaceForm, spokenForm, -1, null);
    }

    /**
     * @param userId the user's id of the entry, or -1 for none
     * @param customForm the entry's fields, or null
     */
    public Word(String surfaceForm, String spokenForm, int userId, Data.Dictionary customForm) {
        if (surfaceForm == null) {
            throw new NullPointerException("surfaceForm must not be null");
        }
        this.surfaceForm = surfaceForm;
        this.spokenForm = spokenForm;
        this.userId = userId;
        this.customForm = customForm;
    }

    public String getSurfaceForm() {
        return surfaceForm;
    }

    /**
     * @return the spoken form, or null if as written
     */
    public String getSpokenForm() {
        return spokenForm;
    }

    /**
     * @return the user's id of the entry, -1 for none
     */
    public Integer getUserId() {
        return userId;
    }

    /**
     * @return the entry's fields, or null
     */
    public Data.Dictionary getCustomForm() {
        return customForm;
    }

    /**
     * @return {"surface", "spoken"?, "user_id"?, "custom"?}
     */
    @Override
    public JSONObject toJSON() {
        SafeJSONObject json = new SafeJSONObject();
        json.tryPut("surface", surfaceForm);
        json.tryPut("spoken", spokenForm);
        if (userId != -1) {
            json.tryPut("user_id", Integer.valueOf(userId));
        }
        if (customForm != null) {
            json.tryPut("custom", customForm.toJSON());
        }
        return json;
    }

    public static Word createFromJSON(JSONObject json) throws JSONException {
        String surface = json.getString("surface");
        String spoken = json.has("spoken") ? json.getString("spoken") : null;
        int userId = json.optInt("user_id", -1);
        Data.Dictionary custom = null;
        if (json.has("custom")) {
            Data data = Data.fromJSON(json.get("custom"));
            if (!(data instanceof Data.Dictionary)) {
                throw new JSONException("custom is not a dictionary");
            }
            custom = (Data.Dictionary) data;
        }
        return new Word(surface, spoken, userId, custom);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Word)) {
            return false;
        }
        Word word = (Word) other;
        return surfaceForm.equals(word.surfaceForm) && EqualityUtil.areEqual(spokenForm, word.spokenForm)
                && userId == word.userId && EqualityUtil.areEqual(customForm, word.customForm);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * surfaceForm.hashCode() + (spokenForm == null ? 0 : spokenForm.hashCode())) + userId;
    }

    @Override
    public String toString() {
        return surfaceForm;
    }
}
