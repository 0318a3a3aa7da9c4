package com.ixnotec.dragon.toolkit.vocon;

import com.ixnotec.dragon.toolkit.core.WordList;
import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A VoCon recognition context: rules (phrases that may name slots as "&lt;slot&gt;") and, for each
 * slot, the word list that fills it. A recognition with several contexts gives one result per
 * context.
 *
 * <p>JSON form: {"name": .., "rules": [..], "slots": {slot: wordListId}}.
 */
public class VoconContext implements JSONCompliant {
    private final String name;
    private final List<String> rules;
    private final Map<String, String> slotWordLists;
    private final Map<String, WordList> wordLists;

    public VoconContext(String name, List<String> rules, Map<String, String> slotWordLists) {
        this.name = name;
        this.rules = Collections.unmodifiableList(new ArrayList<String>(rules));
        this.slotWordLists = Collections.unmodifiableMap(new LinkedHashMap<String, String>(slotWordLists == null ? Collections.<String, String>emptyMap() : slotWordLists));
        this.wordLists = new LinkedHashMap<String, WordList>();
    }

    public String getName() {
        return this.name;
    }

    public List<String> getRules() {
        return this.rules;
    }

    /**
     * slot name -> id of the word list that fills it
     */
    public Map<String, String> getSlotWordLists() {
        return this.slotWordLists;
    }

    public Set<String> getRequiredWordListIds() {
        return Collections.unmodifiableSet(new LinkedHashSet<String>(this.slotWordLists.values()));
    }

    /**
     * Attaches the word list if a slot of this context needs it.
     *
     * @return true if it was attached
     */
    public boolean attachWordList(WordList wordList, String wordListId) {
        if (wordList == null || !this.slotWordLists.containsValue(wordListId)) {
            return false;
        }
        this.wordLists.put(wordListId, wordList);
        return true;
    }

    /**
     * The word list attached for a slot, or null.
     */
    public WordList getSlotWordList(String slot) {
        String id = this.slotWordLists.get(slot);
        return id == null ? null : this.wordLists.get(id);
    }

    /**
     * True when every slot has its word list.
     */
    public boolean isComplete() {
        return this.wordLists.keySet().containsAll(this.slotWordLists.values());
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", this.name);
            json.put("rules", new JSONArray(this.rules));
            json.put("slots", new JSONObject(this.slotWordLists));
        } catch (JSONException e) {
            // The keys are constants.
        }
        return json;
    }

    public static VoconContext createFromJSON(JSONObject json) throws JSONException {
        String name = json.getString("name");
        List<String> rules = new ArrayList<String>();
        JSONArray jRules = json.optJSONArray("rules");
        if (jRules != null) {
            for (int i = 0; i < jRules.length(); i++) {
                rules.add(jRules.getString(i));
            }
        }
        Map<String, String> slots = new LinkedHashMap<String, String>();
        JSONObject jSlots = json.optJSONObject("slots");
        if (jSlots != null) {
            for (Iterator<String> keys = jSlots.keys(); keys.hasNext();) {
                String slot = keys.next();
                slots.put(slot, jSlots.getString(slot));
            }
        }
        return new VoconContext(name, rules, slots);
    }

    @Override
    public final int hashCode() {
        return 31 * (31 * (this.name == null ? 0 : this.name.hashCode()) + this.rules.hashCode()) + this.slotWordLists.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VoconContext)) {
            return false;
        }
        VoconContext other = (VoconContext) obj;
        return (this.name == null ? other.name == null : this.name.equals(other.name)) && this.rules.equals(other.rules)
                && this.slotWordLists.equals(other.slotWordLists);
    }

    @Override
    public String toString() {
        return "VoconContext[" + this.name + "]";
    }
}
