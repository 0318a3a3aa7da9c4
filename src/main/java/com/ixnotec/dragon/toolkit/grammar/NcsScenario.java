package com.ixnotec.dragon.toolkit.grammar;

import com.ixnotec.dragon.toolkit.cloudservices.DictionaryParam;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.RecogSpec;
import com.ixnotec.dragon.toolkit.core.WordList;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;
import com.ixnotec.dragon.toolkit.vocon.VoconContext;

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
 * A named scenario of an NcsGrammarDepot: the cloud request, the VoCon contexts, the contact list
 * and the word lists (each with its upload type) it needs.
 *
 * <p>JSON form: {"name": .., "cloud": {"command": .., "settings": {..}, "audio_param": ..,
 * "request_info": {..}} (optional), "vocon_contexts": [VoconContext] (optional),
 * "contact_list_id": .. (optional), "word_lists": {id: type} (optional)}. The cloud request gets a
 * REQUEST_INFO param holding request_info and a "grammar_list" of the lists the scenario uses.
 */
public class NcsScenario implements Scenario, JSONCompliant {

    /** The audio param of a cloud request that names none. */
    public static final String DEFAULT_AUDIO_PARAM = "AUDIO_INFO";

    private final String name;
    private final JSONObject cloud;
    private final List<VoconContext> voconContexts;
    private final String contactListId;
    private final Map<String, String> wordListTypes;
    private final Map<String, WordList> attachedWordLists = new LinkedHashMap<String, WordList>();

    NcsScenario(String name, JSONObject cloud, List<VoconContext> voconContexts, String contactListId, Map<String, String> wordListTypes) {
        this.name = name;
        this.cloud = cloud;
        this.voconContexts = Collections.unmodifiableList(new ArrayList<VoconContext>(voconContexts));
        this.contactListId = contactListId;
        this.wordListTypes = Collections.unmodifiableMap(new LinkedHashMap<String, String>(wordListTypes));
    }

    public String getName() {
        return this.name;
    }

    /**
     * The id of the contact list the scenario needs, or null.
     */
    public String getRequiredContactListId() {
        return this.contactListId;
    }

    /**
     * The ids of the word lists (other than the contact list) the scenario needs.
     */
    public Set<String> getRequiredWordListIds() {
        return Collections.unmodifiableSet(new LinkedHashSet<String>(this.wordListTypes.keySet()));
    }

    /**
     * The upload type of a required word list (for example "structured_content"), or null.
     */
    public String getWordListType(String wordListId) {
        return this.wordListTypes.get(wordListId);
    }

    /**
     * Attaches a required list (the contact list or a word list) to the scenario and to the VoCon
     * contexts that use it.
     *
     * @return false if the scenario does not need that list
     */
    public boolean attachWordList(WordList wordList, String wordListId) {
        if (wordList == null || wordListId == null) {
            return false;
        }
        if (!wordListId.equals(this.contactListId) && !this.wordListTypes.containsKey(wordListId)) {
            return false;
        }
        this.attachedWordLists.put(wordListId, wordList);
        for (VoconContext context : this.voconContexts) {
            context.attachWordList(wordList, wordListId);
        }
        return true;
    }

    @Override
    public RecogSpec getCloudRecogSpec() {
        if (this.cloud == null) {
            return null;
        }
        try {
            JSONObject jSettings = this.cloud.optJSONObject("settings");
            Data.Dictionary settings = jSettings != null ? (Data.Dictionary) Data.fromJSON(jSettings) : null;
            RecogSpec spec = new RecogSpec(this.cloud.getString("command"), settings, this.cloud.optString("audio_param", DEFAULT_AUDIO_PARAM));
            JSONObject jRequestInfo = this.cloud.optJSONObject("request_info");
            Data.Dictionary requestInfo = jRequestInfo != null ? (Data.Dictionary) Data.fromJSON(jRequestInfo) : new Data.Dictionary();
            Data.Sequence grammarList = new Data.Sequence();
            if (this.contactListId != null) {
                grammarList.add(grammarListEntry(this.contactListId, "contacts"));
            }
            for (Map.Entry<String, String> entry : this.wordListTypes.entrySet()) {
                grammarList.add(grammarListEntry(entry.getKey(), entry.getValue()));
            }
            if (grammarList.size() > 0) {
                requestInfo.put("grammar_list", grammarList);
            }
            spec.addParam(new DictionaryParam("REQUEST_INFO", requestInfo));
            return spec;
        } catch (JSONException e) {
            // createFromJSON checked the command; the rest is read leniently.
            throw new IllegalStateException("Scenario " + this.name + " has an invalid cloud request", e);
        }
    }

    private Data.Dictionary grammarListEntry(String id, String type) {
        Data.Dictionary entry = new Data.Dictionary();
        entry.put("id", id);
        if (type != null) {
            entry.put("type", type);
        }
        WordList attached = this.attachedWordLists.get(id);
        if (attached != null) {
            entry.put("checksum", Integer.toString(attached.getAcceptedChecksum()));
        }
        return entry;
    }

    @Override
    public List<VoconContext> getVoconContexts() {
        return this.voconContexts;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", this.name);
            if (this.cloud != null) {
                json.put("cloud", new JSONObject(this.cloud.toString()));
            }
            if (!this.voconContexts.isEmpty()) {
                JSONArray contexts = new JSONArray();
                for (VoconContext context : this.voconContexts) {
                    contexts.put(context.toJSON());
                }
                json.put("vocon_contexts", contexts);
            }
            if (this.contactListId != null) {
                json.put("contact_list_id", this.contactListId);
            }
            if (!this.wordListTypes.isEmpty()) {
                json.put("word_lists", new JSONObject(this.wordListTypes));
            }
        } catch (JSONException e) {
            // The keys are constants and the values valid JSON.
        }
        return json;
    }

    public static NcsScenario createFromJSON(JSONObject json) throws JSONException {
        String name = json.getString("name");
        JSONObject cloud = json.optJSONObject("cloud");
        if (cloud != null) {
            cloud.getString("command");
            cloud = new JSONObject(cloud.toString());
        }
        List<VoconContext> contexts = new ArrayList<VoconContext>();
        JSONArray jContexts = json.optJSONArray("vocon_contexts");
        if (jContexts != null) {
            for (int i = 0; i < jContexts.length(); i++) {
                contexts.add(VoconContext.createFromJSON(jContexts.getJSONObject(i)));
            }
        }
        String contactListId = json.has("contact_list_id") ? json.getString("contact_list_id") : null;
        Map<String, String> types = new LinkedHashMap<String, String>();
        JSONObject jWordLists = json.optJSONObject("word_lists");
        if (jWordLists != null) {
            for (Iterator<String> keys = jWordLists.keys(); keys.hasNext();) {
                String id = keys.next();
                types.put(id, jWordLists.getString(id));
            }
        }
        // Every list a context fills its slots with must be one the scenario requires.
        for (VoconContext context : contexts) {
            for (String id : context.getRequiredWordListIds()) {
                if (!id.equals(contactListId) && !types.containsKey(id)) {
                    throw new JSONException("VoCon context " + context.getName() + " uses word list " + id + ", which scenario " + name
                            + " does not list");
                }
            }
        }
        return new NcsScenario(name, cloud, contexts, contactListId, types);
    }

    @Override
    public final int hashCode() {
        return toJSON().toString().hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NcsScenario)) {
            return false;
        }
        return toJSON().toString().equals(((NcsScenario) obj).toJSON().toString());
    }

    @Override
    public String toString() {
        return "NcsScenario[" + this.name + "]";
    }
}
