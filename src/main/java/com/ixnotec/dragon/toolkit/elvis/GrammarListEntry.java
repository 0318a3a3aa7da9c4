package com.ixnotec.dragon.toolkit.elvis;

import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named list of entries of an Elvis grammar (for example the list "commands" holding "call" and
 * "dial"). The engine gets all of a grammar's lists at once through setGrammarLists; a single
 * entry is then addressed by list id and index.
 */
public class GrammarListEntry implements JSONCompliant {
    private final String listId;
    private final List<String> entries;

    public GrammarListEntry(String listId, List<String> entries) {
        this.listId = listId;
        this.entries = Collections.unmodifiableList(new ArrayList<String>(entries));
    }

    public String getListId() {
        return this.listId;
    }

    public List<String> getEntries() {
        return this.entries;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.listId);
            json.put("entries", new JSONArray(this.entries));
        } catch (JSONException e) {
            // Only a null key throws, and the id is checked when the entry is read.
        }
        return json;
    }

    public static GrammarListEntry createFromJSON(JSONObject json) throws JSONException {
        String id = json.getString("id");
        JSONArray array = json.getJSONArray("entries");
        List<String> entries = new ArrayList<String>(array.length());
        for (int i = 0; i < array.length(); i++) {
            entries.add(array.getString(i));
        }
        return new GrammarListEntry(id, entries);
    }

    @Override
    public final int hashCode() {
        return 31 * (this.listId == null ? 0 : this.listId.hashCode()) + this.entries.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GrammarListEntry)) {
            return false;
        }
        GrammarListEntry other = (GrammarListEntry) obj;
        return (this.listId == null ? other.listId == null : this.listId.equals(other.listId)) && this.entries.equals(other.entries);
    }

    @Override
    public String toString() {
        return this.listId + "=" + this.entries;
    }
}
