/*
 * Holds an Elvis grammar's phrases, word slots, grammar lists and a map from word list id to slot
 * id, and converts it to and from JSON. requireWordList records which word list fills a slot and
 * flags that slot if it already exists, and attachWordList later uses the same map to hand a word
 * list to that slot. createFromJSON rebuilds a grammar through the add methods, reading slots
 * before word_lists so that requireWordList can find the slots and flag them. Equality and hashing
 * cover the name and all four collections, so phrases, slots and lists must match in order, while
 * the word list map matches in any order.
 */
package com.ixnotec.dragon.toolkit.elvis;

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
 * An Elvis grammar: phrases (constraints) that may name slots as "&lt;slotId&gt;", the word slots,
 * the grammar lists, and the word lists the grammar requires, each filling one slot.
 *
 * <p>JSON form: {"name": .., "phrases": [{"phrase": .., "formatter": ..}], "slots": [WordSlot],
 * "lists": [GrammarListEntry], "word_lists": {wordListId: slotId}}. Every key is optional.
 */
public class Grammar implements JSONCompliant {

    /**
     * A phrase of the grammar and the formatter applied to its result text (may be null).
     */
    public static final class Phrase {
        public final String phrase;
        public final String formatter;

        public Phrase(String phrase, String formatter) {
            this.phrase = phrase;
            this.formatter = formatter;
        }

        @Override
        public final int hashCode() {
            // Matches equals: a null part counts as 0, so Phrase("a", null) hashes to 31 * 97 =
            // 3007 and Phrase(null, null) hashes to 0.
            return 31 * (phrase == null ? 0 : phrase.hashCode()) + (formatter == null ? 0 : formatter.hashCode());
        }

        @Override
        public final boolean equals(Object obj) {
            // The instanceof test also turns away a null argument.
            if (!(obj instanceof Phrase)) {
                return false;
            }
            Phrase other = (Phrase) obj;
            return (phrase == null ? other.phrase == null : phrase.equals(other.phrase))
                    && (formatter == null ? other.formatter == null : formatter.equals(other.formatter));
        }
    }

    public static final String DEFAULT_NAME = "default";

    private final String name;
    /**
     * Phrases, slots and lists keep the order they were added in, and toJSON writes them in that
     * order.
     */
    private final List<Phrase> phrases;
    private final List<WordSlot> slots;
    private final List<GrammarListEntry> lists;
    /** word list id -> id of the slot it fills */
    private final Map<String, String> wordListSlots;

    /**
     * An empty grammar named "default".
     */
    public Grammar() {
        this(DEFAULT_NAME);
    }

    public Grammar(String name) {
        this.name = name;
        this.phrases = new ArrayList<Phrase>();
        this.slots = new ArrayList<WordSlot>();
        this.lists = new ArrayList<GrammarListEntry>();
        // A LinkedHashMap keeps word list ids in declaration order, which getRequiredWordListIds
        // and toJSON both follow.
        this.wordListSlots = new LinkedHashMap<String, String>();
    }

    public String getName() {
        return this.name;
    }

    public void addPhrase(String phrase, String formatter) {
        this.phrases.add(new Phrase(phrase, formatter));
    }

    public List<Phrase> getPhrases() {
        return Collections.unmodifiableList(this.phrases);
    }

    public void addSlot(WordSlot slot) {
        this.slots.add(slot);
    }

    public List<WordSlot> getSlots() {
        return Collections.unmodifiableList(this.slots);
    }

    /**
     * Returns the slot with that id, or null.
     */
    public WordSlot getSlot(String slotId) {
        // A linear scan that returns the first slot with a matching id; a null slotId matches
        // nothing because String.equals(null) is false.
        for (WordSlot slot : this.slots) {
            if (slot.getId().equals(slotId)) {
                return slot;
            }
        }
        return null;
    }

    public void addList(GrammarListEntry list) {
        this.lists.add(list);
    }

    public List<GrammarListEntry> getLists() {
        return Collections.unmodifiableList(this.lists);
    }

    /**
     * Declares that the word list wordListId fills the slot slotId. The slot then requires a word
     * list.
     */
    public void requireWordList(String wordListId, String slotId) {
        // A repeated wordListId replaces its slot id, but the slot flagged earlier stays flagged.
        // A slot added after this call is not flagged, so slots must be added first.
        this.wordListSlots.put(wordListId, slotId);
        WordSlot slot = getSlot(slotId);
        if (slot != null) {
            // The flag is only ever set here, never cleared.
            slot.setWordListRequired(true);
        }
    }

    /**
     * The ids of the word lists this grammar needs, in declaration order.
     */
    public Set<String> getRequiredWordListIds() {
        // The keys are copied, so later requireWordList calls do not change a set that was already
        // returned.
        return Collections.unmodifiableSet(new LinkedHashSet<String>(this.wordListSlots.keySet()));
    }

    /**
     * Attaches the word list to the slot it fills. Returns false if the grammar does not require
     * the id or its slot does not exist.
     */
    public boolean attachWordList(WordList wordList, String wordListId) {
        if (wordList == null || wordListId == null) {
            return false;
        }
        // An id that was never required maps to null, and so does an id whose slot was never
        // added; both cases return false.
        String slotId = this.wordListSlots.get(wordListId);
        WordSlot slot = slotId == null ? null : getSlot(slotId);
        if (slot == null) {
            return false;
        }
        slot.attachWordList(wordList);
        return true;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", this.name);
            JSONArray jPhrases = new JSONArray();
            for (Phrase phrase : this.phrases) {
                JSONObject jPhrase = new JSONObject();
                jPhrase.put("phrase", phrase.phrase);
                // The formatter key is left out when null, and createFromJSON's has("formatter")
                // check reads that back as null.
                if (phrase.formatter != null) {
                    jPhrase.put("formatter", phrase.formatter);
                }
                jPhrases.put(jPhrase);
            }
            json.put("phrases", jPhrases);
            JSONArray jSlots = new JSONArray();
            for (WordSlot slot : this.slots) {
                // Each slot and list supplies its own JSON form, which createFromJSON passes back
                // to WordSlot.createFromJSON and GrammarListEntry.createFromJSON.
                jSlots.put(slot.toJSON());
            }
            json.put("slots", jSlots);
            JSONArray jLists = new JSONArray();
            for (GrammarListEntry list : this.lists) {
                jLists.put(list.toJSON());
            }
            json.put("lists", jLists);
            JSONObject jWordLists = new JSONObject();
            for (Map.Entry<String, String> entry : this.wordListSlots.entrySet()) {
                jWordLists.put(entry.getKey(), entry.getValue());
            }
            json.put("word_lists", jWordLists);
        } catch (JSONException e) {
            // Keys are never null here.
        }
        return json;
    }

    public static Grammar createFromJSON(JSONObject json) throws JSONException {
        // A missing name falls back to "default", the same as the no-argument constructor.
        Grammar grammar = new Grammar(json.optString("name", DEFAULT_NAME));
        JSONArray jPhrases = json.optJSONArray("phrases");
        if (jPhrases != null) {
            for (int i = 0; i < jPhrases.length(); i++) {
                Object item = jPhrases.get(i);
                // A phrase entry is either an object with "phrase" and an optional "formatter" or
                // a plain string, which gets a null formatter.
                if (item instanceof JSONObject) {
                    JSONObject jPhrase = (JSONObject) item;
                    grammar.addPhrase(jPhrase.getString("phrase"), jPhrase.has("formatter") ? jPhrase.getString("formatter") : null);
                } else {
                    grammar.addPhrase(jPhrases.getString(i), null);
                }
            }
        }
        JSONArray jSlots = json.optJSONArray("slots");
        if (jSlots != null) {
            for (int i = 0; i < jSlots.length(); i++) {
                // A non-object element in slots or lists throws a JSONException, and the grammar
                // is then not returned.
                grammar.addSlot(WordSlot.createFromJSON(jSlots.getJSONObject(i)));
            }
        }
        JSONArray jLists = json.optJSONArray("lists");
        if (jLists != null) {
            for (int i = 0; i < jLists.length(); i++) {
                grammar.addList(GrammarListEntry.createFromJSON(jLists.getJSONObject(i)));
            }
        }
        // word_lists is read after slots so that requireWordList finds the slots and flags them.
        // Reading it earlier would leave them unflagged.
        JSONObject jWordLists = json.optJSONObject("word_lists");
        if (jWordLists != null) {
            for (Iterator<String> keys = jWordLists.keys(); keys.hasNext();) {
                String id = keys.next();
                // Each value must be a string slot id; a slot id naming no slot is still recorded,
                // but attachWordList then returns false for it.
                grammar.requireWordList(id, jWordLists.getString(id));
            }
        }
        return grammar;
    }

    @Override
    public final int hashCode() {
        // Combines the parts with the multiplier 31. The collections hash by their own rules, so
        // equal grammars give equal hashes.
        final int prime = 31;
        int result = 1;
        result = prime * result + (this.name == null ? 0 : this.name.hashCode());
        result = prime * result + this.phrases.hashCode();
        result = prime * result + this.slots.hashCode();
        result = prime * result + this.lists.hashCode();
        result = prime * result + this.wordListSlots.hashCode();
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Grammar)) {
            return false;
        }
        Grammar other = (Grammar) obj;
        // List equality depends on order, but the LinkedHashMap compares as a plain Map, so two
        // grammars that declare the same word lists in a different order are still equal.
        return (this.name == null ? other.name == null : this.name.equals(other.name)) && this.phrases.equals(other.phrases)
                && this.slots.equals(other.slots) && this.lists.equals(other.lists) && this.wordListSlots.equals(other.wordListSlots);
    }
}
