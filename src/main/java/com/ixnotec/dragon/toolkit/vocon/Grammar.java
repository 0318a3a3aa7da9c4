/*
 * Groups recognition contexts under a name and passes word-list work down to them: required ids
 * are gathered across every context, and a word list is attached to each context whose slots name
 * it. Equality and hashing use the name and the ordered context list; VoconContext equality itself
 * ignores attached word lists.
 */
package com.ixnotec.dragon.toolkit.vocon;

import com.ixnotec.dragon.toolkit.core.WordList;
import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A VoCon grammar: a named set of contexts. It offers the same word list API as the Elvis
 * grammar.
 *
 * <p>JSON form: {"name": .., "contexts": [VoconContext]}.
 */
public class Grammar implements JSONCompliant {
    private final String name;
    private final List<VoconContext> contexts;

    public Grammar(String name, List<VoconContext> contexts) {
        this.name = name;
        // Copies the given list, so later changes by the caller don't alter the grammar;
        // getContexts returns this unmodifiable copy.
        this.contexts = Collections.unmodifiableList(new ArrayList<VoconContext>(contexts));
    }

    public String getName() {
        return this.name;
    }

    public List<VoconContext> getContexts() {
        return this.contexts;
    }

    /**
     * The context with that name, or null.
     */
    public VoconContext getContext(String contextName) {
        for (VoconContext context : this.contexts) {
            if (context.getName().equals(contextName)) {
                return context;
            }
        }
        return null;
    }

    public Set<String> getRequiredWordListIds() {
        // LinkedHashSet drops ids shared by several contexts and keeps first-seen order, so
        // contexts needing [a, b] and [b, c] give [a, b, c].
        Set<String> ids = new LinkedHashSet<String>();
        for (VoconContext context : this.contexts) {
            ids.addAll(context.getRequiredWordListIds());
        }
        return Collections.unmodifiableSet(ids);
    }

    /**
     * Attaches the word list to every context that needs it.
     *
     * @return true if at least one context took it
     */
    public boolean attachWordList(WordList wordList, String wordListId) {
        boolean attached = false;
        for (VoconContext context : this.contexts) {
            // Uses |= rather than || so every context is visited, not just the contexts up to the
            // first one that takes the list.
            attached |= context.attachWordList(wordList, wordListId);
        }
        return attached;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", this.name);
            JSONArray jContexts = new JSONArray();
            for (VoconContext context : this.contexts) {
                jContexts.put(context.toJSON());
            }
            json.put("contexts", jContexts);
        } catch (JSONException e) {
            // The keys are constants.
        }
        return json;
    }

    public static Grammar createFromJSON(JSONObject json) throws JSONException {
        List<VoconContext> contexts = new ArrayList<VoconContext>();
        // A missing contexts key gives a grammar with no contexts; a non-object element makes
        // getJSONObject throw.
        JSONArray jContexts = json.optJSONArray("contexts");
        if (jContexts != null) {
            for (int i = 0; i < jContexts.length(); i++) {
                contexts.add(VoconContext.createFromJSON(jContexts.getJSONObject(i)));
            }
        }
        // A missing name falls back to "default".
        return new Grammar(json.optString("name", "default"), contexts);
    }

    @Override
    public final int hashCode() {
        // Matches equals: a null name counts as 0, and the list hash follows context order.
        return 31 * (this.name == null ? 0 : this.name.hashCode()) + this.contexts.hashCode();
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
        // Context order counts, so the same contexts in another order are not equal.
        return (this.name == null ? other.name == null : this.name.equals(other.name)) && this.contexts.equals(other.contexts);
    }
}
