/*
 * Keeps one GrammarEntry per language (scenarios plus an elvis and a vocon grammar), treats one of
 * them as current, and builds the word lists those grammars and scenarios need from named
 * ContentManagers and a FileManager. Built lists are cached in three maps, one per kind, keyed by
 * kind prefix, language and word list id. Server word lists are sent through NcsCloudDataUploader
 * instances held in the uploaders map, whose being non-null also marks an upload or clear as busy.
 * Upload requests made before every ContentManager has reported its sync are queued and replayed
 * once the last one does. The depot round-trips through toJSON and createFromJSON, and a language
 * change cancels uploads and clears the server's lists.
 */
package com.ixnotec.dragon.toolkit.grammar;

import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionError;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionResult;
import com.ixnotec.dragon.toolkit.cloudservices.datauploader.NcsCloudDataUploader;
import com.ixnotec.dragon.toolkit.cloudservices.datauploader.NcsCloudDataUploaderConfig;
import com.ixnotec.dragon.toolkit.core.WordList;
import com.ixnotec.dragon.toolkit.elvis.Grammar;
import com.ixnotec.dragon.toolkit.grammar.content.ContentManager;
import com.ixnotec.dragon.toolkit.language.Language;
import com.ixnotec.dragon.toolkit.language.LanguageEvent;
import com.ixnotec.dragon.toolkit.language.Languages;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.json.SafeJSONArray;
import com.ixnotec.dragon.toolkit.oem.api.json.SafeJSONObject;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is a collection of grammars per language that are meant to work with a set of named
 * scenarios.
 */
public class NcsGrammarDepot extends LanguageEvent implements JSONCompliant {

    /**
     * Captures the arguments of an upload request made before initialization so the sync listener
     * can replay it later. A null wordListId means the request came from uploadServerWordLists
     * (every required list) rather than uploadServerWordList (one list).
     */
    private static final class PendingUpload {
        private CloudServices services;
        private boolean forceRefresh;
        private GrammarUploadListener listener;
        private String wordListId;

        public PendingUpload(String wordListId, CloudServices services, boolean forceRefresh, GrammarUploadListener listener) {
            this.wordListId = wordListId;
            this.services = services;
            this.forceRefresh = forceRefresh;
            this.listener = listener;
        }
    }

    /**
     * A listener which gets asynchronous results from the Grammar uploader.
     */
    public static interface GrammarUploadListener {
        /**
         * status is one of the GrammarUploadStatus constants. wordListId is the literal "unknown"
         * for batch, clear and nothing-to-upload results, and wordCount is 0 for requests rejected
         * before any uploader ran.
         */
        public void onComplete(String wordListId, int status, long wordCount);
    }

    /**
     * The result status codes passed to {@link GrammarUploadListener#onComplete(String, int, long)}.
     */
    public static final class GrammarUploadStatus {
        /**
         * Codes reported to GrammarUploadListener; MISMATCHED_ERROR is chosen when the uploader
         * reports ERROR_MISMATCHED, and UPLOAD_ERROR covers every other non-success uploader
         * status.
         */
        public static final int SUCCESS = 0;
        public static final int NOTHING_TO_UPLOAD = 1;
        public static final int INVALID_WORD_LIST_ID = 2;
        public static final int UPLOAD_ERROR = 3;
        public static final int UPLOAD_IN_PROGRESS = 4;
        public static final int UNKNOWN_ERROR = 5;
        public static final int MISMATCHED_ERROR = 6;
    }

    /**
     * Builds a depot with no ContentManagers or FileManager, so the cache maps and contentManagers
     * stay null. No sync listener is registered, so initialized stays false and upload requests go
     * into pendingUploads. The first list element becomes the current entry.
     */
    public NcsGrammarDepot(List<GrammarEntry> grammars) {
        Preconditions.checkNotNull("grammars", grammars);
        Preconditions.checkArgument("grammars", "non-empty", !grammars.isEmpty());
        this.grammarEntries = new ArrayList<GrammarEntry>(grammars.size());
        this.grammarEntries.addAll(grammars);
        this.grammarsByLanguage = new HashMap<String, NcsGrammarDepot.GrammarEntry>();
        for (GrammarEntry entry : grammars) {
            // Entries sharing a grammar language overwrite each other here, so the map keeps the
            // last one while grammarEntries still holds all of them.
            this.grammarsByLanguage.put(entry.language.getGrammarLanguage(), entry);
        }
        this.currentEntry = grammars.get(0);
        this.contentManagers = null;
        this.fileManager = null;
        this.elvisWordLists = null;
        this.voconWordLists = null;
        this.serverWordLists = null;
        pendingUploads = new ArrayList<PendingUpload>();
        managersSynced = 0;
        initialized = false;
        uploaderConfig = new NcsCloudDataUploaderConfig();
    }

    /**
     * Full constructor: registers a sync listener on every ContentManager and sets up the word
     * list caches. Uploads are held back until each manager has called back, because the word
     * lists are built from the managers' data.
     */
    public NcsGrammarDepot(List<GrammarEntry> grammars, List<ContentManagerEntry> contentManagers, FileManager fileManager) {
        Preconditions.checkNotNull("grammars", grammars);
        Preconditions.checkArgument("grammars", "non-empty", !grammars.isEmpty());
        Preconditions.checkNotNull("contentManagers", contentManagers);
        Preconditions.checkArgument("contentManagers", "non-empty", !contentManagers.isEmpty());
        Preconditions.checkNotNull("fileManager", fileManager);
        Logger.info(this, "NMT version: 1.8.0.1-B003 REL");
        this.grammarEntries = new ArrayList<GrammarEntry>(grammars.size());
        this.grammarEntries.addAll(grammars);
        this.grammarsByLanguage = new HashMap<String, NcsGrammarDepot.GrammarEntry>();
        for (GrammarEntry entry : grammars) {
            this.grammarsByLanguage.put(entry.language.getGrammarLanguage(), entry);
        }
        this.currentEntry = grammars.get(0);
        this.contentManagers = new HashMap<String, ContentManager>();

        // Each entry's name is the word list id it serves, and later lookups in contentManagers
        // use that id, so empty, null or repeated names are rejected before anything is
        // registered.
        for (ContentManagerEntry entry : contentManagers) {
            if (entry.name == null || entry.name.length() == 0 || entry.contentManager == null) {
                throw new IllegalArgumentException("ContentManagerEntry cannot have an empty or null name or ContentManager.");
            }
            if (this.contentManagers.containsKey(entry.name)) {
                throw new IllegalArgumentException("contentManagers must not contain 2 ContentManagerEntry with the same name.");
            }
            // count is the total number of entries, so initialization happens on the count-th
            // onDone callback; with three managers the third callback sets initialized and replays
            // the queue.
            final int count = contentManagers.size();
            ContentManager.SyncListener syncListener = new ContentManager.SyncListener() {
                @Override
                public void onDone(ContentManager manager) {
                    // Counts callbacks, not distinct managers, and uses >= so any callback after
                    // the threshold runs the replay again over the then-empty queue.
                    managersSynced++;
                    if (managersSynced >= count) {
                        initialized = true;
                        // initialized is set just above, so each replayed call runs its upload
                        // immediately instead of queueing itself again; requests replay in the
                        // order they were made.
                        for (PendingUpload upload : pendingUploads) {
                            if (upload.wordListId != null) {
                                NcsGrammarDepot.this.uploadServerWordList(upload.wordListId, upload.services, upload.forceRefresh, upload.listener);
                            } else {
                                NcsGrammarDepot.this.uploadServerWordLists(upload.services, upload.forceRefresh, upload.listener);
                            }
                        }
                        pendingUploads.clear();
                    }
                }
            };
            // Registered under the key "GrammarDepot" on each manager.
            entry.contentManager.setInitListener("GrammarDepot", syncListener);
            this.contentManagers.put(entry.name, entry.contentManager);
        }
        this.fileManager = fileManager;
        this.elvisWordLists = new HashMap<String, WordList>();
        this.voconWordLists = new HashMap<String, WordList>();
        this.serverWordLists = new HashMap<String, WordList>();
        // The listeners above read pendingUploads, managersSynced and initialized through the
        // enclosing instance when they fire, not when they are created, so they see the values
        // assigned here.
        pendingUploads = new ArrayList<PendingUpload>();
        managersSynced = 0;
        initialized = false;
        uploaderConfig = new NcsCloudDataUploaderConfig();
    }

    /**
     * Returns a new list in constructor order, one language per GrammarEntry, so entries sharing a
     * language appear more than once.
     */
    public List<Language> getAvailableLanguages(){
        List<Language> ret = new ArrayList<Language>(grammarEntries.size());
        for(GrammarEntry entry : grammarEntries){
            ret.add(entry.language);
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public final int hashCode() {
        // Mixes in the same fields equals compares. Because uploaders is included, the hash
        // changes while an upload or clear is in flight.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((currentEntry == null) ? 0 : currentEntry.hashCode());
        result = prime * result + ((fileManager == null) ? 0 : fileManager.hashCode());
        result = prime * result + ((grammarsByLanguage == null) ? 0 : grammarsByLanguage.hashCode());
        result = prime * result + ((grammarEntries == null) ? 0 : grammarEntries.hashCode());
        result = prime * result + ((elvisWordLists == null) ? 0 : elvisWordLists.hashCode());
        result = prime * result + ((voconWordLists == null) ? 0 : voconWordLists.hashCode());
        result = prime * result + ((serverWordLists == null) ? 0 : serverWordLists.hashCode());
        result = prime * result + ((uploaders == null) ? 0 : uploaders.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(Object obj) {
        // Compares the current entry, FileManager, grammar maps, word list caches and in-flight
        // uploaders. pendingUploads, managersSynced, initialized, uploaderConfig and
        // contentManagers play no part.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof NcsGrammarDepot)) {
            return false;
        }
        NcsGrammarDepot other = (NcsGrammarDepot) obj;
        if (currentEntry == null) {
            if (other.currentEntry != null) {
                return false;
            }
        } else if (!currentEntry.equals(other.currentEntry)) {
            return false;
        }
        if (fileManager == null) {
            if (other.fileManager != null) {
                return false;
            }
        } else if (!fileManager.equals(other.fileManager)) {
            return false;
        }
        if (grammarsByLanguage == null) {
            if (other.grammarsByLanguage != null) {
                return false;
            }
        } else if (!grammarsByLanguage.equals(other.grammarsByLanguage)) {
            return false;
        }
        if (grammarEntries == null) {
            if (other.grammarEntries != null) {
                return false;
            }
        } else if (!grammarEntries.equals(other.grammarEntries)) {
            return false;
        }
        if (elvisWordLists == null) {
            if (other.elvisWordLists != null) {
                return false;
            }
        } else if (!elvisWordLists.equals(other.elvisWordLists)) {
            return false;
        }
        if (voconWordLists == null) {
            if (other.voconWordLists != null) {
                return false;
            }
        } else if (!voconWordLists.equals(other.voconWordLists)) {
            return false;
        }
        if (serverWordLists == null) {
            if (other.serverWordLists != null) {
                return false;
            }
        } else if (!serverWordLists.equals(other.serverWordLists)) {
            return false;
        }
        if (uploaders == null) {
            if (other.uploaders != null) {
                return false;
            }
        } else if (!uploaders.equals(other.uploaders)) {
            return false;
        }
        return true;
    }

    /**
     * Each NcsCloudDataUploader receives this config when it is constructed, so uploaders already
     * running keep the object they were given.
     */
    public void setCloudDataUploaderConfig(NcsCloudDataUploaderConfig config) {
        Preconditions.checkNotNull("config", config);
        this.uploaderConfig = config;
    }

    /**
     * Change the language of this NcsGrammarDepot. This will modify the NcsGrammarDepot in place.
     *
     * @param language The language to set for the grammar depot.
     */
    public void setLanguage(Language language) {
        // Looks up the entry by grammar language code. An unconfigured language fails the argument
        // check and leaves the current entry unchanged.
        GrammarEntry entry = this.grammarsByLanguage.get(language.getGrammarLanguage());
        Preconditions.checkArgument("language", "a configured language", entry != null);
        this.currentEntry = entry;
    }

    /**
     * Get the language used by this NcsGrammarDepot
     * @return The language of this NcsGrammarDepot
     */
    public Language getLanguage() {
        return this.currentEntry.language;
    }

    /**
     * Rebuilds the named server word lists with refresh set and returns the ids that could not be
     * rebuilt or are not known to the current scenarios. A null or empty input returns an empty
     * list. Input ids are deduplicated through a HashSet, so each bad id is reported once, in set
     * iteration order.
     */
    public List<String> resetServerWordLists(List<String> wordListIds) {
        ArrayList<String> missingIds = new ArrayList<String>();
        if (null != wordListIds && !wordListIds.isEmpty()) {
            HashSet<String> newIds = new HashSet<String>(wordListIds.size());
            newIds.addAll(wordListIds);
            HashSet<String> requiredIds = new HashSet<String>();
            String contactId = null;
            // Gathers every word list id required by the current entry's scenarios and the first
            // non-null contact list id found in the scenario map's iteration order.
            for (Map.Entry<String, NcsScenario> entry : this.currentEntry.scenarios.entrySet()) {
                NcsScenario scenario = entry.getValue();
                if (null == contactId) {
                    contactId = scenario.getRequiredContactListId();
                }
                requiredIds.addAll(scenario.getRequiredWordListIds());
            }
            // Example: input ["a", "contacts", "zz"], with "a" required and contact id "c1",
            // rebuilds "a" and "c1" and returns ["zz"]. The special id "contacts" is only tried
            // after the required-id check, so a required list literally named "contacts" takes the
            // first branch.
            for (String wordListId : newIds) {
                if (requiredIds.contains(wordListId)) {
                    if (null == this.loadWordList(wordListId, true)) {
                        Logger.error(this, "Unable to reset custom word list: " + wordListId);
                        missingIds.add(wordListId);
                    }
                } else if (wordListId.equals("contacts") && null != contactId) {
                    if (null == this.loadWordList(contactId, true)) {
                        Logger.error(this, "Unable to reset contact list: " + contactId);
                        missingIds.add(wordListId);
                    }
                }
                else {
                    Logger.error(this, "Word list not found in grammar depot: " + wordListId);
                    missingIds.add(wordListId);
                }
            }
        }
        return missingIds;
    }

    /**
     * Non-null only while uploads or a clear are running, keyed by word list id. Batch and clear
     * operations install their own map, and their callbacks compare against it by identity so that
     * results from cancelled or replaced runs are ignored.
     */
    private Map<String, NcsCloudDataUploader> uploaders;

    /**
     * Uploads one word list. A second request for an id already in uploaders is refused with
     * UPLOAD_IN_PROGRESS, while requests for other ids may run next to it and share the same
     * uploaders map.
     */
    public void uploadServerWordList(String wordListId, CloudServices services, boolean forceRefresh, GrammarUploadListener listener) {
        if ((null != this.uploaders) && this.uploaders.containsKey(wordListId)) {
            Logger.warn(this, "Upload (\"" + wordListId + "\") is already in progress. Not starting new upload.");
            if (null != listener) {
                listener.onComplete(wordListId, GrammarUploadStatus.UPLOAD_IN_PROGRESS, 0);
            }
            return;
        }
        // Before every ContentManager has synced, the request is only queued and the listener is
        // called later, when the replay runs.
        if (initialized) {
            NcsCloudDataUploader.UploadListener uploadListener = new NcsCloudDataUploader.UploadListener() {

                @Override
                public void onDone(NcsCloudDataUploader uploader, NcsCloudDataUploader.Status status, String wordListId, long wordsUploaded) {
                    // A null uploaders means the run was cancelled, so no result is reported.
                    // Otherwise the finished id is removed and the map is dropped once empty,
                    // which clears the busy state for batch uploads and clears.
                    if (null != uploaders) {
                        uploaders.remove(wordListId);
                        if (uploaders.isEmpty()) {
                            uploaders = null;
                        }
                        if (status == NcsCloudDataUploader.Status.SUCCESS_NOTHING_TO_UPLOAD) {
                            if (null != listener) {
                                listener.onComplete(wordListId, GrammarUploadStatus.NOTHING_TO_UPLOAD, wordsUploaded);
                            }
                        } else if (status == NcsCloudDataUploader.Status.SUCCESS) {
                            if (null != listener) {
                                listener.onComplete(wordListId, GrammarUploadStatus.SUCCESS, wordsUploaded);
                            }
                        } else {
                            if (null != listener) {
                                // ERROR_MISMATCHED maps to MISMATCHED_ERROR; every other
                                // non-success status maps to UPLOAD_ERROR.
                                int errorCode = status == NcsCloudDataUploader.Status.ERROR_MISMATCHED ? GrammarUploadStatus.MISMATCHED_ERROR : GrammarUploadStatus.UPLOAD_ERROR;
                                listener.onComplete(wordListId, errorCode, wordsUploaded);
                            }
                        }
                    }
                }

                @Override
                public void onServerResult(NcsCloudDataUploader uploader, String wordListId, TransactionResult result) {
                }

                @Override
                public void onServerError(NcsCloudDataUploader uploader, String wordListId, TransactionError error) {
                    Logger.error(this, "Server error for " + wordListId + ": " + error.getErrorCode());
                }
            };

            // Created on demand, so several single-list uploads for different ids share one map.
            if (null == uploaders) {
                uploaders = new HashMap<String, NcsCloudDataUploader>();
            }

            // Finds the type to upload under. A scenario whose contact list id matches yields
            // "contacts" and ends the search. For a regular id the inner break only leaves the id
            // loop, so a later scenario that also lists the id supplies the type. An id known to
            // no scenario is uploaded with a null type.
            String wordListType = null;
            for (Map.Entry<String, NcsScenario> entry : this.currentEntry.scenarios.entrySet()) {
                NcsScenario scenario = entry.getValue();
                String contactListId = scenario.getRequiredContactListId();
                if ((null != contactListId) && contactListId.equals(wordListId)) {
                    wordListType = "contacts";
                    break;
                }
                for (String id : scenario.getRequiredWordListIds()) {
                    if (id.equals(wordListId)) {
                        wordListType = scenario.getWordListType(id);
                        break;
                    }
                }
            }
            boolean uploadInProgress = false;
            // A null id starts nothing and falls through to the NOTHING_TO_UPLOAD report below.
            if (null != wordListId) {
                // Upload requested list
                WordList wordList = this.loadWordList(wordListId, false);
                // On a load failure every uploader tracked in uploaders is cancelled, not only the
                // one for this id, before INVALID_WORD_LIST_ID is reported.
                if (null == wordList) {
                    Logger.error(this, "Upload failed. Cannot load word list");
                    this.cancelServerWordListsUpload();
                    if (null != listener) {
                        listener.onComplete(wordListId, GrammarUploadStatus.INVALID_WORD_LIST_ID, 0);
                    }
                    return;
                } else {
                    // The uploader is stored before uploadData starts, so even a completion
                    // reported during the call finds its entry to remove.
                    NcsCloudDataUploader uploader = new NcsCloudDataUploader(services, this.uploaderConfig, this.fileManager);
                    uploaders.put(wordListId, uploader);
                    uploader.uploadData(wordListId, wordListType, this.currentEntry.language.getCloudLanguage(), wordList, forceRefresh, uploadListener);
                    uploadInProgress = true;
                }
            }
            if (!uploadInProgress && null != listener) {
                listener.onComplete("unknown", GrammarUploadStatus.NOTHING_TO_UPLOAD, 0);
            }
        } else {
            pendingUploads.add(new PendingUpload(wordListId, services, forceRefresh, listener));
        }
    }

    /**
     * Same as the three-argument form with forceRefresh false, so unchanged lists may be skipped
     * by the uploader.
     */
    public void uploadServerWordLists(CloudServices services, GrammarUploadListener listener) {
        uploadServerWordLists(services, false, listener);
    }

    /**
     * Upload the word lists required by this NcsGrammarDepot's scenarios.
     *
     * @param services The CloudServices instance to use to talk to the Cloud
     * @param listener The listener which gets called when the upload is finished
     */
    public void uploadServerWordLists(CloudServices services, boolean forceRefresh, GrammarUploadListener listener) {
        // Any running single upload, batch or clear blocks a batch run.
        if (null != this.uploaders) {
            Logger.warn(this, "Upload is already in progress. Not starting new upload.");
            if (null != listener) {
                listener.onComplete("unknown", GrammarUploadStatus.UPLOAD_IN_PROGRESS, 0);
            }
            return;
        }
        if (initialized) {
            // A local map whose identity marks this batch; the callbacks below act only while
            // uploaders still points at it.
            final Map<String, NcsCloudDataUploader> uploads = new HashMap<String, NcsCloudDataUploader>();

            NcsCloudDataUploader.UploadListener uploadListener = new NcsCloudDataUploader.UploadListener() {

                @Override
                public void onDone(NcsCloudDataUploader uploader, NcsCloudDataUploader.Status status, String wordListId, long wordsUploaded) {
                    // Callbacks from a batch that was cancelled or replaced fail this identity
                    // check and are dropped.
                    if (uploaders == uploads) {
                        // On the first failure, uploaders is nulled before the remaining uploaders
                        // are cancelled, so any callbacks they trigger fail the identity check and
                        // the listener hears exactly one error for the batch.
                        if (status != NcsCloudDataUploader.Status.SUCCESS && status != NcsCloudDataUploader.Status.SUCCESS_NOTHING_TO_UPLOAD) {
                            uploaders = null;

                            uploads.remove(wordListId);
                            // An error occurred for this word list, so cancel remaining uploaders
                            for (Map.Entry<String, NcsCloudDataUploader> entry : uploads.entrySet()) {
                                NcsCloudDataUploader activeUploader = entry.getValue();
                                activeUploader.cancel();
                            }
                            if (null != listener) {
                                int errorCode = status == NcsCloudDataUploader.Status.ERROR_MISMATCHED ? GrammarUploadStatus.MISMATCHED_ERROR : GrammarUploadStatus.UPLOAD_ERROR;
                                listener.onComplete("unknown", errorCode, wordsUploaded);
                            }
                        } else {
                            // Success is reported only when the last list finishes, and
                            // wordsUploaded comes from that last list alone. With A (10 words) and
                            // B (5 words), if B finishes last the listener gets SUCCESS with 5.
                            uploads.remove(wordListId);
                            if (uploads.isEmpty()) {
                                uploaders = null;
                                if (null != listener) {
                                    listener.onComplete("unknown", GrammarUploadStatus.SUCCESS, wordsUploaded);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onServerResult(NcsCloudDataUploader uploader, String wordListId, TransactionResult result) {
                }

                @Override
                public void onServerError(NcsCloudDataUploader uploader, String wordListId, TransactionError error) {
                    Logger.error(this, "Server error for " + wordListId + ": " + error.getErrorCode());
                }
            };

            // Compose the list of required word list ids and their types

            String contactId = null;

            ArrayList<String> wordListIds = new ArrayList<String>();
            ArrayList<String> wordListTypes = new ArrayList<String>();

            // Builds the id list in first-seen order with no repeats, taking each id's type from
            // the first scenario that lists it. The contact list id comes from the first scenario,
            // in map iteration order, that has one.
            for (Map.Entry<String, NcsScenario> entry : this.currentEntry.scenarios.entrySet()) {
                NcsScenario scenario = entry.getValue();
                if (null == contactId) {
                    contactId = scenario.getRequiredContactListId();
                } else {
                    scenario.getRequiredContactListId();
                }
                for (String id : scenario.getRequiredWordListIds()) {
                    if (!wordListIds.contains(id)) {
                        wordListIds.add(id);
                        wordListTypes.add(scenario.getWordListType(id));
                    }
                }
            }
            // Installed before any uploader starts, so early callbacks pass the identity check and
            // concurrent requests see the depot as busy.
            this.uploaders = uploads;

            boolean uploadInProgress = false;
            // The contact list goes first and is always uploaded under the type "contacts".
            if (null != contactId) {
                // Upload Contact list
                WordList wordList = this.loadWordList(contactId, false);
                // Cancelling here nulls uploaders, so callbacks from uploaders already started in
                // this batch are ignored; only INVALID_WORD_LIST_ID with the failing id reaches
                // the listener.
                if (null == wordList) {
                    Logger.error(this, "Upload failed.  Cannot load contact list");
                    this.cancelServerWordListsUpload();
                    if (null != listener) {
                        listener.onComplete(contactId, GrammarUploadStatus.INVALID_WORD_LIST_ID, 0);
                    }
                    return;
                }
                NcsCloudDataUploader uploader = new NcsCloudDataUploader(services, this.uploaderConfig, this.fileManager);
                uploads.put(contactId, uploader);
                uploader.uploadData(contactId, "contacts", this.currentEntry.language.getCloudLanguage(), wordList, forceRefresh, uploadListener);
                uploadInProgress = true;
            }

            for (int i = 0; i < wordListIds.size(); i++) {
                String id = wordListIds.get(i);
                String type = wordListTypes.get(i);
                String grammarLanguage = this.currentEntry.language.getCloudLanguage();
                WordList wordList = this.loadWordList(id, false);
                if (null == wordList) {
                    Logger.error(this, "Upload failed.  Cannot load word list:" + id);
                    this.cancelServerWordListsUpload();
                    if (null != listener) {
                        listener.onComplete(id, GrammarUploadStatus.INVALID_WORD_LIST_ID, 0);
                    }
                    return;
                }
                NcsCloudDataUploader uploader = new NcsCloudDataUploader(services, this.uploaderConfig, this.fileManager);
                uploads.put(id, uploader);
                uploader.uploadData(id, type, grammarLanguage, wordList, forceRefresh, uploadListener);
                uploadInProgress = true;
            }

            // If the scenarios require no lists at all, the busy marker is removed and
            // NOTHING_TO_UPLOAD is reported.
            if (!uploadInProgress) {
                this.uploaders = null;
                if (null != listener) {
                    listener.onComplete("unknown", GrammarUploadStatus.NOTHING_TO_UPLOAD, 0);
                }
            }
        } else {
            pendingUploads.add(new PendingUpload(null, services, forceRefresh, listener));
        }
    }

    /**
     * Request the CloudServer to clear all the word lists required by this object from the CloudServer. All the required
     * word lists apply to the current {@link Language}.
     *
     * @param services The CloudServices instance to use to talk to the Cloud
     * @param listener The listener which gets called when the upload is finished
     */
    public void clearServerWordLists(CloudServices services, final GrammarUploadListener listener) {
        // When busy, this returns without calling the listener at all.
        if (null != this.uploaders) {
            Logger.warn(this, "Upload is already in progress.  Cannot clear Word List.");
            return;
        }

        // This map never holds an uploader; only its identity matters. cancelServerWordListsUpload
        // therefore just nulls uploaders, and the later onDone is then ignored.
        final Map<String, NcsCloudDataUploader> uploads = new HashMap<String, NcsCloudDataUploader>(1);
        this.uploaders = uploads;

        // Attempt to clear the word list
        NcsCloudDataUploader uploader = new NcsCloudDataUploader(services, this.uploaderConfig, this.fileManager);
        uploader.deleteAll(new NcsCloudDataUploader.DeleteListener() {

            @Override
            public void onDone(NcsCloudDataUploader uploader, NcsCloudDataUploader.Status status) {
                // After a successful server-side delete, every required contact and word list is
                // rebuilt locally with refresh set. Then the busy marker is cleared and SUCCESS or
                // UPLOAD_ERROR is reported with a word count of 0.
                if (uploaders == uploads) {
                    boolean success = status == NcsCloudDataUploader.Status.SUCCESS;
                    if (success) {
                        String contactId = null;
                        HashSet<String> wordListIds = new HashSet<String>();
                        for (Map.Entry<String, NcsScenario> entry : currentEntry.scenarios.entrySet()) {
                            NcsScenario scenario = entry.getValue();
                            if (null == contactId) {
                                contactId = scenario.getRequiredContactListId();
                            } else {
                                scenario.getRequiredContactListId();
                            }
                            wordListIds.addAll(scenario.getRequiredWordListIds());
                        }

                        if (null != contactId) {
                            loadWordList(contactId, true);
                        }
                        for (String id : wordListIds) {
                            loadWordList(id, true);
                        }
                    }
                    uploaders = null;
                    if (null != listener) {
                        listener.onComplete("unknown", success ? GrammarUploadStatus.SUCCESS : GrammarUploadStatus.UPLOAD_ERROR, 0);
                    }
                }
            }

            @Override
            public void onServerResult(NcsCloudDataUploader uploader, TransactionResult result) {
            }

            @Override
            public void onServerError(NcsCloudDataUploader uploader, TransactionError error) {
                Logger.error(this, "Server error: " + error.getErrorCode());
            }
        });
    }

    /**
     * Cancel any asynchronous behavior related to the upload of this NcsGrammarDepot's server wordlists.
     */
    public void cancelServerWordListsUpload() {
        // uploaders is swapped to null before each cancel so any onDone fired during cancellation
        // sees a null or different map and reports nothing.
        if (null != this.uploaders) {
            Map<String, NcsCloudDataUploader> u = this.uploaders;
            this.uploaders = null;
            for (Map.Entry<String, NcsCloudDataUploader> entry : u.entrySet()) {
                NcsCloudDataUploader uploader = entry.getValue();
                uploader.cancel();
            }
        }
    }

    /**
     * Get the NcsScenario with the given name for use. The NcsScenario must exist in the depot.
     *
     * @param name The name of the NcsScenario to get
     * @return An NcsScenario that have all required resources attached or null if the scenario
     * cannot have its required resources attached.
     */
    public NcsScenario getScenario(String name) {
        // Attaches the contact list and then each required word list to the stored scenario,
        // stopping at the first load or attach failure and returning null. Lists attached before a
        // failure stay on the shared scenario object. The name must exist: otherwise the lookup
        // yields null and the next call throws NullPointerException.
        boolean valid = true;
        NcsScenario ret = this.currentEntry.scenarios.get(name);
        String contactId = ret.getRequiredContactListId();
        if (null != contactId) {
            WordList contactList = this.loadWordList(contactId, false);
            if (null == contactList) {
                valid = false;
                Logger.error(this, "Missing required Server contact list: " + contactId);
            } else if (!ret.attachWordList(contactList, contactId)) {
                valid = false;
                Logger.error(this, "Failed to attach required Server contact list: " + contactId);
            }
        }
        if (valid) {
            for (String id : ret.getRequiredWordListIds()) {
                WordList wlist = this.loadWordList(id, false);
                if (null == wlist) {
                    valid = false;
                    Logger.error(this, "Missing required Server wordlist: " + id);
                    break;
                } else if (!ret.attachWordList(wlist, id)) {
                    valid = false;
                    Logger.error(this, "Failed to attach required Server wordlist: " + id);
                    break;
                }
            }
        }
        if (!valid) {
            ret = null;
        }
        return ret;
    }

    /**
     * Get the Elvis grammar for use. The Elvis grammar must have all the required wordlists attached.
     *
     * @return An Elvis grammar that have all required resources attached or null if the Elvis grammar
     * cannot have its required resources attached.
     */
    public Grammar getElvisGrammar() {
        // Builds or reuses each required list under the key "elvis" + the language's string form +
        // id, backed by the file key + ".lst", created without refresh. A missing manager yields
        // null and nothing is cached, so the next call tries again. Stops at the first failure and
        // returns null.
        boolean valid = true;
        Grammar ret = this.currentEntry.elvisGrammar;
        for (String id : ret.getRequiredWordListIds()) {
            String key = "elvis" + this.currentEntry.language + id;
            WordList wList;
            if (this.elvisWordLists.containsKey(key)) {
                wList = this.elvisWordLists.get(key);
            } else if ((this.contentManagers == null) || (this.fileManager == null)) {
                wList = null;
            } else {
                ContentManager contentManager = this.contentManagers.get(id);
                if (contentManager == null) {
                    wList = null;
                } else {
                    wList = contentManager.createWordList(this.fileManager, key + ".lst", false);
                    this.elvisWordLists.put(key, wList);
                }

            }
            if (null == wList) {
                valid = false;
                Logger.error(this, "Missing required Elvis wordlist: " + id);
                break;
            } else if (!ret.attachWordList(wList, id)) {
                valid = false;
                Logger.error(this, "Failed to attach required Elvis wordlist: " + id);
                break;
            }
        }
        if (!valid) {
            ret = null;
        }
        return ret;
    }

    /**
     * Get the Vocon grammar for use. The Vocon grammar must have all the required wordlists attached.
     *
     * @return A Vocon grammar that have all required resources attached or null if the Vocon grammar
     * cannot have its required resources attached.
     */
    public com.ixnotec.dragon.toolkit.vocon.Grammar getVoconGrammar() {
        // Same procedure as getElvisGrammar, but with the "vocon" prefix and its own cache, so the
        // same id gives the vocon grammar a WordList object separate from the elvis one.
        boolean valid = true;
        com.ixnotec.dragon.toolkit.vocon.Grammar ret = this.currentEntry.voconGrammar;
        for (String id : ret.getRequiredWordListIds()) {
            String key = "vocon" + this.currentEntry.language + id;
            WordList wList;
            if (this.voconWordLists.containsKey(key)) {
                wList = this.voconWordLists.get(key);
            } else if ((this.contentManagers == null) || (this.fileManager == null)) {
                wList = null;
            } else {
                ContentManager contentManager = this.contentManagers.get(id);
                if (contentManager == null) {
                    wList = null;
                } else {
                    wList = contentManager.createWordList(this.fileManager, key + ".lst", false);
                    this.voconWordLists.put(key, wList);
                }

            }
            if (null == wList) {
                valid = false;
                Logger.error(this, "Missing required Vocon wordlist: " + id);
                break;
            } else if (!ret.attachWordList(wList, id)) {
                valid = false;
                Logger.error(this, "Failed to attach required Vocon wordlist: " + id);
                break;
            }
        }
        if (!valid) {
            ret = null;
        }
        return ret;
    }

    /**
     * The id must resolve through loadWordList; a null result makes this call throw
     * NullPointerException.
     */
    public int getAcceptedWordListChecksum(String id){
        return loadWordList(id, false).getAcceptedChecksum();
    }

    // LanguageEvent implementation

    /*
     * (non-Javadoc)
     * @see com.ixnotec.dragon.toolkit.language.LanguageEvent#onApplicationLanguageChange(java.lang.Object, com.ixnotec.dragon.toolkit.language.LanguageEvent.Listener)
     */
    @Override
    public void onApplicationLanguageChange(Object cloudServicesInstance, final Listener listener) {
        // Accepts any object but requires a CloudServices instance. Cancelling first nulls
        // uploaders, which lets clearServerWordLists pass its busy check; the language listener
        // then gets true only for SUCCESS.
        Preconditions.checkNotNull("cloudServices", cloudServicesInstance);
        Preconditions.checkArgument("cloudServices", "instance of CloudServices", cloudServicesInstance instanceof CloudServices);

        // First, make sure we're not doing any server data uploads
        this.cancelServerWordListsUpload();

        // Now clean up our word lists on the server
        CloudServices csInstance = (CloudServices) cloudServicesInstance;
        this.clearServerWordLists(csInstance, new GrammarUploadListener() {
            @Override
            public void onComplete(String wordListId, int status, long wordCount) {
                if (listener != null) {
                    listener.onComplete(status == GrammarUploadStatus.SUCCESS);
                }
            }
        });
    }

    // JSONCompliant implementation

    /*
     * (non-Javadoc)
     * @see com.ixnotec.dragon.toolkit.oem.api.JSONCompliant#toJSON()
     */
    @Override
    public JSONObject toJSON() {
        // Writes only grammar data: for each entry, the grammar language code, the scenarios keyed
        // by name, and both grammars. The current language, word lists and upload state are left
        // out, and createFromJSON reads back exactly these keys.
        SafeJSONObject ret = new SafeJSONObject();

        SafeJSONArray jGrammars = new SafeJSONArray();
        for (GrammarEntry entry : this.grammarEntries) {
            SafeJSONObject jGrammar = new SafeJSONObject();
            SafeJSONObject jScenarios = new SafeJSONObject();

            for (NcsScenario scenario : entry.scenarios.values()) {
                jScenarios.tryPut(scenario.getName(), scenario);
            }

            jGrammar.tryPut("language", entry.language.getGrammarLanguage());
            jGrammar.tryPut("scenarios", jScenarios);
            jGrammar.tryPut("elvis_grammar", entry.elvisGrammar);
            jGrammar.tryPut("vocon_grammar", entry.voconGrammar);

            jGrammars.tryPut(jGrammar);
        }
        ret.tryPut("grammars", jGrammars);
        return ret;
    }

    /**
     * Creates an NcsGrammarDepot instance without content managers or file manager from the supplied JSON object.
     *
     * @param json The input json object
     * @throws JSONException
     */
    public static NcsGrammarDepot createFromJSON(JSONObject json) throws JSONException {
        // With no managers, any grammar or scenario that requires a word list id fails the lookup
        // in createFromJSON and throws IllegalArgumentException, so only depots without word lists
        // load this way.
        return createFromJSON(json, (FileManager) null, (List<ContentManagerEntry>) null);
    }

    /**
     * Creates an NcsGrammarDepot instance from the supplied JSON object. The format of this JSON object
     * is identical to the output of the toJSON() function.
     * 
     * <p>
     * It is not required for the {@link ContentManager} instances in the contentManagers List to be synced when
     * this method is called. This object will wait for all the ContentManager instances to complete their syncs
     * before succeeding or making server requests.
     * 
     * @param json The input json object
     * @param fileManager The FileManager used to load the ContentManager data
     * @param contentManagers A List of ContentManagerEntry instances. There must be exactly one ContentManagerEntry
     * created in this list for every wordlist referenced by the Elvis grammars and NcsScenarios contained in the json input. The names of
     * the ContentManagerEntry instances in this list must match the names of the wordlists in the json input.
     * @throws JSONException
     */
    public static NcsGrammarDepot createFromJSON(JSONObject json, FileManager fileManager, ContentManagerEntry... contentManagers) throws JSONException {
        // Copies the varargs into a list and delegates. Because a non-null list then reaches the
        // full constructor, an empty argument list fails its non-empty check.
        ArrayList<ContentManagerEntry> variadicList = new ArrayList<ContentManagerEntry>(contentManagers.length);
        for (ContentManagerEntry entry : contentManagers) {
            variadicList.add(entry);
        }
        return createFromJSON(json, fileManager, variadicList);
    }

    /**
     * Creates an NcsGrammarDepot instance from the supplied JSON object. The format of this JSON object
     * is identical to the output of the toJSON() function.
     * 
     * <p>
     * It is not required for the {@link ContentManager} instances in the contentManagers List to be synced when
     * this method is called. This object will wait for all the ContentManager instances to complete their syncs
     * before succeeding or making server requests.
     * 
     * @param json The input json object
     * @param fileManager The FileManager used to load the ContentManager data
     * @param contentManagers A List of ContentManagerEntry instances. There must be exactly one ContentManagerEntry
     * created in this list for every wordlist referenced by the Elvis grammars and NcsScenarios contained in the json input. The names of
     * the ContentManagerEntry instances in this list must match the names of the wordlists in the json input.
     * @throws JSONException
     */
    public static NcsGrammarDepot createFromJSON(JSONObject json, FileManager fileManager, List<ContentManagerEntry> contentManagers) throws JSONException {
        // Validates the managers, then for each grammar entry checks that every id required by the
        // elvis grammar, the vocon grammar and each scenario has a manager, and that every manager
        // is used.
        ArrayList<GrammarEntry> grammars = new ArrayList<NcsGrammarDepot.GrammarEntry>();

        final HashMap<String, ContentManager> namedManagers;

        if (contentManagers != null) {
            namedManagers = new HashMap<String, ContentManager>(contentManagers.size());
            for (ContentManagerEntry entry : contentManagers) {
                if (entry.name == null || entry.name.length() == 0 || entry.contentManager == null) {
                    throw new IllegalArgumentException("ContentManagerEntry cannot have an empty or null name or ContentManager.");
                }
                if (namedManagers.containsKey(entry.name)) {
                    throw new IllegalArgumentException("contentManagers must not contain 2 ContentManagerEntry with the same name.");
                }
                namedManagers.put(entry.name, entry.contentManager);
            }
        } else {
            namedManagers = new HashMap<String, ContentManager>();
        }

        // Missing keys ("grammars", "language", "scenarios", "elvis_grammar", "vocon_grammar")
        // make the org.json getters throw JSONException.
        JSONArray jsonGrammars = json.getJSONArray("grammars");
        for (int i = 0; i < jsonGrammars.length(); i++) {
            JSONObject jGrammar = jsonGrammars.getJSONObject(i);
            String languageStr = jGrammar.getString("language");

            Language language = Languages.lookupFromGrammarLanguage(languageStr);
            if (language == null) {
                throw new JSONException("Undefined grammar language: " + languageStr);
            }

            JSONObject jScenarios = jGrammar.getJSONObject("scenarios");

            JSONObject elv = jGrammar.getJSONObject("elvis_grammar");
            Grammar eGrammar = Grammar.createFromJSON(elv);

            // namesUsed is reset for each grammar entry, so every manager must be referenced
            // within each language. With managers {a, b}, an entry using only a throws naming b,
            // even if another entry uses b.
            HashSet<String> namesUsed = new HashSet<String>();

            Set<String> elvisIds = eGrammar.getRequiredWordListIds();
            if ((null != elvisIds) && !elvisIds.isEmpty()) {
                for (String id : elvisIds) {
                    if (!namedManagers.containsKey(id)) {
                        throw new IllegalArgumentException("contentManagers must contain a ContentManagerEntry named: " + id);
                    }
                }
                namesUsed.addAll(elvisIds);
            }

            JSONObject voc = jGrammar.getJSONObject("vocon_grammar");
            com.ixnotec.dragon.toolkit.vocon.Grammar voGrammar = com.ixnotec.dragon.toolkit.vocon.Grammar.createFromJSON(voc);

            Set<String> voconIds = voGrammar.getRequiredWordListIds();
            if ((null != voconIds) && !voconIds.isEmpty()) {
                for (String id : voconIds) {
                    if (!namedManagers.containsKey(id)) {
                        throw new IllegalArgumentException("contentManagers must contain a ContentManagerEntry named: " + id);
                    }
                }
                namesUsed.addAll(voconIds);
            }

            ArrayList<NcsScenario> scenarios = new ArrayList<NcsScenario>();

            for (Iterator<?> itor = jScenarios.keys(); itor.hasNext();) {
                String name = itor.next().toString();
                NcsScenario scenario = NcsScenario.createFromJSON(jScenarios.getJSONObject(name));
                Set<String> ids = scenario.getRequiredWordListIds();
                if (null != ids && !ids.isEmpty()) {
                    for (String id : ids) {
                        if (!namedManagers.containsKey(id)) {
                            throw new IllegalArgumentException("contentManagers must contain a ContentManagerEntry named: " + id);
                        }
                    }
                    namesUsed.addAll(ids);
                }
                scenarios.add(scenario);
            }

            // Collects the unreferenced manager names, joined by ", ", in hash map order for the
            // error message.
            String badNames = "";
            for (Map.Entry<String, ContentManager> entry : namedManagers.entrySet()) {
                String id = entry.getKey();
                if (!namesUsed.contains(id)) {
                    if (badNames.length() > 0) {
                        badNames = badNames + ", ";
                    }
                    badNames = badNames + id;
                }
            }

            if (badNames.length() > 0) {
                throw new IllegalArgumentException("The following entries in contentManagers are not referenced by this GrammarDepot: " + badNames);
            }

            grammars.add(new GrammarEntry(language, scenarios, eGrammar, voGrammar));

        }

        // Only when both arguments are null is the manager-less constructor used. Otherwise the
        // full constructor runs, which requires both a FileManager and a non-empty manager list.
        if ((fileManager == null) && (contentManagers == null)) {
            return new NcsGrammarDepot(grammars);
        }

        return new NcsGrammarDepot(grammars, contentManagers, fileManager);
    }

    // Class representing the grammars/scenarios for a language
    public static class GrammarEntry {
        /**
         * Fixed at construction; scenarios is keyed by scenario name for getScenario lookups.
         */
        private final Language language;
        private final Map<String, NcsScenario> scenarios;
        private final Grammar elvisGrammar;
        private final com.ixnotec.dragon.toolkit.vocon.Grammar voconGrammar;

        /**
         * Scenarios are re-keyed by getName, so a later scenario with a repeated name replaces the
         * earlier one.
         */
        public GrammarEntry(Language language, List<NcsScenario> scenarios, Grammar elvisGrammar, com.ixnotec.dragon.toolkit.vocon.Grammar voconGrammar) {
            super();
            this.language = language;
            this.scenarios = new HashMap<String, NcsScenario>();
            this.elvisGrammar = elvisGrammar;
            this.voconGrammar = voconGrammar;
            for (NcsScenario scenario : scenarios) {
                this.scenarios.put(scenario.getName(), scenario);
            }
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
        @Override
        public final int hashCode() {
            // Uses the same four fields as equals.
            final int prime = 31;
            int result = 1;
            result = prime * result + ((elvisGrammar == null) ? 0 : elvisGrammar.hashCode());
            result = prime * result + ((language == null) ? 0 : language.hashCode());
            result = prime * result + ((scenarios == null) ? 0 : scenarios.hashCode());
            result = prime * result + ((voconGrammar == null) ? 0 : voconGrammar.hashCode());
            return result;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Exact class comparison, so subclass instances never equal a GrammarEntry.
            if (getClass() != obj.getClass()) {
                return false;
            }
            GrammarEntry other = (GrammarEntry) obj;
            if (elvisGrammar == null) {
                if (other.elvisGrammar != null) {
                    return false;
                }
            } else if (!elvisGrammar.equals(other.elvisGrammar)) {
                return false;
            }
            if (language == null) {
                if (other.language != null) {
                    return false;
                }
            } else if (!language.equals(other.language)) {
                return false;
            }
            if (scenarios == null) {
                if (other.scenarios != null) {
                    return false;
                }
            } else if (!scenarios.equals(other.scenarios)) {
                return false;
            }
            if (voconGrammar == null) {
                if (other.voconGrammar != null) {
                    return false;
                }
            } else if (!voconGrammar.equals(other.voconGrammar)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Pairs a word list id with the ContentManager that builds that list; the name is the key for
     * both the constructor and createFromJSON lookups.
     */
    public static class ContentManagerEntry {
        private String name;
        private ContentManager contentManager;

        /**
         * @param name The name must match one of the name values used by the Elvis grammars and NcsScenario instances in
         *            the {@link JSONObject} input that must be attached.
         * @param contentManager The instance of {@link ContentManager} which manages the data for the given name
         */

        public ContentManagerEntry(String name, ContentManager contentManager) {
            Preconditions.checkNotNull("name", name);
            Preconditions.checkNotNull("contentManager", contentManager);
            this.name = name;
            this.contentManager = contentManager;
        }
    }

    /**
     * The GrammarEntry of the current {@link Language} of this Depot
     */
    private GrammarEntry currentEntry;

    /**
     * The list of available GrammarEntries for this Depot
     */
    private final List<GrammarEntry> grammarEntries;

    /**
     * Map of Language grammar code to GrammarEntry
     */
    private final Map<String, GrammarEntry> grammarsByLanguage;

    /**
     * contentManagers is keyed by word list id; it and fileManager are null in a depot built
     * without managers.
     */
    private final FileManager fileManager;
    private final Map<String, ContentManager> contentManagers;
    /**
     * Caches of built lists, keyed by kind prefix + the language's string form + word list id, so
     * switching language builds separate lists.
     */
    private final HashMap<String, WordList> elvisWordLists;
    private final HashMap<String, WordList> voconWordLists;
    private final HashMap<String, WordList> serverWordLists;

    /**
     * pendingUploads keeps queued requests in call order; managersSynced counts ContentManager
     * sync callbacks until initialized is set.
     */
    private ArrayList<PendingUpload> pendingUploads;
    private int managersSynced;
    private boolean initialized;

    private NcsCloudDataUploaderConfig uploaderConfig;

    /**
     * Returns the cached server list unless refresh is set; otherwise asks the id's ContentManager
     * to build it from the file key + ".lst" and stores the result. Example: for id "songs" the
     * key is "server" + language string + "songs". A failed refresh returns null but leaves any
     * earlier cached list in place.
     */
    private WordList loadWordList(String id, boolean refresh) {
        WordList wList;
        String key = "server" + this.currentEntry.language + id;
        if (this.serverWordLists.containsKey(key) && !refresh) {
            wList = this.serverWordLists.get(key);
        } else if ((this.contentManagers == null) || (this.fileManager == null)) {
            Logger.error(this, "Missing content manager or file manager.");
            wList = null;
        } else {
            ContentManager contentManager = this.contentManagers.get(id);
            if (contentManager == null) {
                Logger.error(this, "Cannot find content manager for word list: " + id);
                wList = null;
            } else {
                wList = contentManager.createWordList(this.fileManager, key + ".lst", refresh);
                this.serverWordLists.put(key, wList);
            }
        }
        return wList;
    }

}
