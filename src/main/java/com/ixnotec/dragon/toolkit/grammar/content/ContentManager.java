package com.ixnotec.dragon.toolkit.grammar.content;

import com.ixnotec.dragon.toolkit.core.Word;
import com.ixnotec.dragon.toolkit.core.WordList;
import com.ixnotec.dragon.toolkit.oem.api.Factory;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the current content of one word list (for example the user's contacts) and makes word
 * lists of it that remember, in a file, which content was last accepted (uploaded or compiled),
 * so that only the changes need to be sent. Each time the content is set (synced) the init
 * listeners hear of it; a listener registered after a sync hears of that sync from the message
 * loop of the thread that registered it, once that thread's current work is done.
 */
public class ContentManager {

    /**
     * Told once the content manager has its content.
     */
    public interface SyncListener {
        void onDone(ContentManager manager);
    }

    private final Map<String, SyncListener> initListeners = new LinkedHashMap<String, SyncListener>();
    private List<Word> content = Collections.emptyList();
    private boolean synced;

    /**
     * Registers a listener under a name, replacing any listener of that name (null removes it).
     */
    public void setInitListener(final String name, final SyncListener listener) {
        Preconditions.checkNotNull("name", name);
        boolean alreadySynced;
        synchronized (this) {
            if (listener == null) {
                this.initListeners.remove(name);
                return;
            }
            this.initListeners.put(name, listener);
            alreadySynced = this.synced;
        }
        if (alreadySynced) {
            Factory.createNMTHandler().post(new Runnable() {
                @Override
                public void run() {
                    boolean stillRegistered;
                    synchronized (ContentManager.this) {
                        stillRegistered = ContentManager.this.initListeners.get(name) == listener;
                    }
                    if (stillRegistered) {
                        listener.onDone(ContentManager.this);
                    }
                }
            });
        }
    }

    /**
     * Sets the current content (a sync) and tells the init listeners.
     */
    public void setContent(List<Word> words) {
        Preconditions.checkNotNull("words", words);
        List<SyncListener> toNotify;
        synchronized (this) {
            this.content = Collections.unmodifiableList(new ArrayList<Word>(words));
            this.synced = true;
            toNotify = new ArrayList<SyncListener>(this.initListeners.values());
        }
        for (SyncListener listener : toNotify) {
            listener.onDone(this);
        }
    }

    public synchronized boolean isSynced() {
        return this.synced;
    }

    public synchronized List<Word> getContent() {
        return this.content;
    }

    /**
     * A word list of the current content whose accepted state is kept in the file.
     *
     * @param fileManager where the file is (it needs an internal directory to save)
     * @param fileName the file keeping the accepted state
     * @param refresh true to forget the accepted state, so that the whole list is sent again
     */
    public WordList createWordList(FileManager fileManager, String fileName, boolean refresh) {
        Preconditions.checkNotNull("fileManager", fileManager);
        Preconditions.checkNotNull("fileName", fileName);
        return new FileWordList(fileManager, fileName, getContent(), refresh);
    }
}
