package com.ixnotec.dragon.toolkit.grammar.content;

import com.ixnotec.dragon.toolkit.core.Word;
import com.ixnotec.dragon.toolkit.core.WordAction;
import com.ixnotec.dragon.toolkit.core.WordList;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.util.internal.StringEncoder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A word list of a content manager's content. The accepted words (what the other side, the cloud
 * or an engine, has) are kept in a file as {"words": [Word]}; the changes are the difference
 * between the content and them. Without a file, or after a refresh, nothing is accepted and a
 * full update is required.
 */
final class FileWordList implements WordList {

    private final FileManager fileManager;
    private final String fileName;
    private final List<Word> content;
    private Set<Word> accepted;
    private boolean fullUpdateRequired;

    FileWordList(FileManager fileManager, String fileName, List<Word> content, boolean refresh) {
        this.fileManager = fileManager;
        this.fileName = fileName;
        this.content = new ArrayList<Word>(new LinkedHashSet<Word>(content));
        this.accepted = new LinkedHashSet<Word>();
        if (refresh) {
            this.fullUpdateRequired = true;
            if (fileManager.exists(fileName)) {
                fileManager.delete(fileName);
            }
        } else {
            this.fullUpdateRequired = !load();
        }
    }

    /**
     * @return false if there is no readable accepted state
     */
    private boolean load() {
        if (!this.fileManager.exists(this.fileName)) {
            return false;
        }
        FileInputStream in = this.fileManager.openFileForReading(this.fileName);
        if (in == null) {
            return false;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
            JSONArray words = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getJSONArray("words");
            for (int i = 0; i < words.length(); i++) {
                this.accepted.add(Word.createFromJSON(words.getJSONObject(i)));
            }
            return true;
        } catch (IOException e) {
            Logger.warn(this, "Unable to read word list state " + this.fileName + ": " + e);
        } catch (JSONException e) {
            Logger.warn(this, "Damaged word list state " + this.fileName + ": " + e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // Nothing to do.
            }
        }
        this.accepted.clear();
        return false;
    }

    private void save() {
        JSONArray words = new JSONArray();
        for (Word word : this.accepted) {
            words.put(word.toJSON());
        }
        JSONObject json = new JSONObject();
        try {
            json.put("words", words);
        } catch (JSONException e) {
            // The key is a constant.
        }
        FileOutputStream out = this.fileManager.openFileForWriting(this.fileName);
        if (out == null) {
            Logger.error(this, "Unable to save word list state " + this.fileName);
            return;
        }
        try {
            out.write(StringEncoder.toBytes(json.toString()));
        } catch (IOException e) {
            Logger.error(this, "Unable to save word list state " + this.fileName + ": " + e);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                // Nothing to do.
            }
        }
    }

    @Override
    public synchronized boolean fullUpdateRequired() {
        return this.fullUpdateRequired;
    }

    @Override
    public synchronized WordList.WordIterator getFullIterator() {
        List<WordAction> actions = new ArrayList<WordAction>(this.content.size());
        for (Word word : this.content) {
            actions.add(new WordAction(word, true));
        }
        return new Iterator(actions, true);
    }

    @Override
    public synchronized WordList.WordIterator getModifiedIterator() {
        List<WordAction> actions = new ArrayList<WordAction>();
        Set<Word> current = new LinkedHashSet<Word>(this.content);
        for (Word word : this.accepted) {
            if (!current.contains(word)) {
                actions.add(new WordAction(word, false));
            }
        }
        for (Word word : this.content) {
            if (!this.accepted.contains(word)) {
                actions.add(new WordAction(word, true));
            }
        }
        return new Iterator(actions, false);
    }

    @Override
    public synchronized int getAcceptedChecksum() {
        return checksum(this.accepted);
    }

    /**
     * CRC-32 of the sorted written and spoken forms; 0 for no words.
     */
    static int checksum(Set<Word> words) {
        if (words.isEmpty()) {
            return 0;
        }
        List<String> forms = new ArrayList<String>(words.size());
        for (Word word : words) {
            forms.add(word.getSurfaceForm() + "\u0000" + (word.getSpokenForm() == null ? "" : word.getSpokenForm()));
        }
        Collections.sort(forms);
        CRC32 crc = new CRC32();
        for (String form : forms) {
            crc.update(form.getBytes(StandardCharsets.UTF_8));
            crc.update('\n');
        }
        return (int) crc.getValue();
    }

    /**
     * Walks a snapshot of actions. Accepting applies the actions walked so far to the accepted
     * words (a full iterator replaces them) and saves them.
     */
    private final class Iterator implements WordList.WordIterator {
        private final List<WordAction> actions;
        private final boolean full;
        private int position;

        Iterator(List<WordAction> actions, boolean full) {
            this.actions = actions;
            this.full = full;
        }

        @Override
        public boolean hasNext() {
            return this.position < this.actions.size();
        }

        @Override
        public WordAction next() {
            return hasNext() ? this.actions.get(this.position++) : null;
        }

        private Set<Word> applied() {
            Set<Word> result = this.full ? new LinkedHashSet<Word>() : new LinkedHashSet<Word>(FileWordList.this.accepted);
            for (int i = 0; i < this.position; i++) {
                WordAction action = this.actions.get(i);
                if (action.isAdded()) {
                    result.add(action.getWord());
                } else {
                    result.remove(action.getWord());
                }
            }
            return result;
        }

        @Override
        public int getChecksum() {
            synchronized (FileWordList.this) {
                return checksum(applied());
            }
        }

        @Override
        public void acceptChanges() {
            synchronized (FileWordList.this) {
                FileWordList.this.accepted = applied();
                FileWordList.this.fullUpdateRequired = false;
                save();
            }
        }

        @Override
        public void discardChanges() {
            // The accepted words stay as they were; the changes remain changes.
        }
    }

    @Override
    public String toString() {
        return "WordList[" + this.fileName + ", " + this.content.size() + " words]";
    }
}
