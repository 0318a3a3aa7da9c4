package com.ixnotec.dragon.toolkit.cloudservices.datauploader;

import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.ixnotec.dragon.toolkit.cloudservices.DictionaryParam;
import com.ixnotec.dragon.toolkit.cloudservices.SeqChunkParam;
import com.ixnotec.dragon.toolkit.cloudservices.SeqEndParam;
import com.ixnotec.dragon.toolkit.cloudservices.SeqStartParam;
import com.ixnotec.dragon.toolkit.cloudservices.Transaction;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionError;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionResult;
import com.ixnotec.dragon.toolkit.core.Word;
import com.ixnotec.dragon.toolkit.core.WordAction;
import com.ixnotec.dragon.toolkit.core.WordList;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;
import com.ixnotec.dragon.toolkit.util.internal.StringEncoder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Uploads word lists to the NCS cloud for one language, and deletes them. Each upload sends the
 * list's changes (or the whole list, clearing the server's copy first) in data blocks of at most
 * commandChunkSize entries, at most commandTotalSize entries per transaction; a longer upload
 * goes on in further transactions. The checksum the server confirmed for each list is kept through
 * the file manager: the next upload tells the server which state it starts from, and a list the
 * server has no confirmed state of is sent whole. The server answers "success", or "mismatched"
 * when its copy is not in the state the upload starts from; the list's confirmed state is then
 * forgotten, so the next upload sends it whole.
 * <p>
 * One operation runs at a time; starting one cancels the current one. Listeners are called on the
 * thread that made the uploader; a cancelled operation reports nothing.
 */
public class NcsCloudDataUploader {

    /** The cloud command of uploads and deletes. */
    public static final String COMMAND_NAME = "NVC_DATA_UPLOAD_CMD";

    private static final String STATE_PREFIX = "ncs_upload_";
    private static final String STATE_SUFFIX = ".chk";

    public enum Status {
        /** The changes were uploaded (or the lists deleted). */
        SUCCESS,
        /** The list had no changes; nothing was sent. */
        SUCCESS_NOTHING_TO_UPLOAD,
        /** The server's copy was not in the state the upload started from. */
        ERROR_MISMATCHED,
        /** The server refused the upload. */
        ERROR_SERVER,
        /** The transaction failed (connection, timeout). */
        ERROR_TRANSACTION
    }

    public interface UploadListener {
        /**
         * @param wordsUploaded the number of words (additions and removals) sent
         */
        void onDone(NcsCloudDataUploader uploader, Status status, String wordListId, long wordsUploaded);

        /**
         * The server's answer to one transaction of the upload.
         */
        void onServerResult(NcsCloudDataUploader uploader, String wordListId, TransactionResult result);

        void onServerError(NcsCloudDataUploader uploader, String wordListId, TransactionError error);
    }

    public interface DeleteListener {
        void onDone(NcsCloudDataUploader uploader, Status status);

        void onServerResult(NcsCloudDataUploader uploader, TransactionResult result);

        void onServerError(NcsCloudDataUploader uploader, TransactionError error);
    }

    /**
     * The running operation. Callbacks compare their own state with currentState, so those of a
     * cancelled or replaced operation do nothing.
     */
    private static final class State {
        private Transaction transaction;
        private WordList.WordIterator iterator;
        private long wordsUploaded;
    }

    private final CloudServices cloudServices;
    private final NcsCloudDataUploaderConfig config;
    private final FileManager fileManager;
    private State currentState;

    /**
     * @param fileManager keeps the confirmed checksums; null to keep none (every list is then
     *            sent whole)
     */
    public NcsCloudDataUploader(CloudServices cloudServices, NcsCloudDataUploaderConfig config, FileManager fileManager) {
        Preconditions.checkNotNull("cloudServices", cloudServices);
        Preconditions.checkNotNull("config", config);
        this.cloudServices = cloudServices;
        this.config = config;
        this.fileManager = fileManager;
    }

    /**
     * Uploads the word list's changes, or the whole list when forceRefresh is set, the list needs
     * it, or the server has no confirmed state of it.
     *
     * @param wordListId the list's id on the server
     * @param type the list's type ("contacts", "structured_content", or a custom type)
     * @param language the cloud language of the list, may be null
     */
    public void uploadData(final String wordListId, final String type, final String language, final WordList wordList, boolean forceRefresh,
            final UploadListener listener) {
        Preconditions.checkNotNull("wordListId", wordListId);
        Preconditions.checkNotNull("wordList", wordList);
        Preconditions.checkNotNull("listener", listener);
        cancel();
        final State state = new State();
        this.currentState = state;

        Integer serverChecksum = readServerChecksum(wordListId);
        final boolean full = forceRefresh || wordList.fullUpdateRequired() || serverChecksum == null;
        state.iterator = full ? wordList.getFullIterator() : wordList.getModifiedIterator();
        if (!full && !state.iterator.hasNext()) {
            state.iterator.discardChanges();
            this.cloudServices.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (NcsCloudDataUploader.this.currentState == state) {
                        NcsCloudDataUploader.this.currentState = null;
                        listener.onDone(NcsCloudDataUploader.this, Status.SUCCESS_NOTHING_TO_UPLOAD, wordListId, 0);
                    }
                }
            });
            return;
        }
        int startChecksum = full ? 0 : serverChecksum.intValue();
        sendUploadTransaction(state, wordListId, type, language, full, startChecksum, listener);
    }

    /**
     * One transaction of an upload: at most commandTotalSize entries from the iterator.
     */
    private void sendUploadTransaction(final State state, final String wordListId, final String type, final String language, final boolean clearFirst,
            final int startChecksum, final UploadListener listener) {
        state.transaction = new Transaction(COMMAND_NAME, this.config.commandSettings, new Transaction.Listener() {
            @Override
            public void onTransactionStarted(Transaction transaction) {
                if (state != NcsCloudDataUploader.this.currentState) {
                    return;
                }
                List<Data.Dictionary> blocks = new ArrayList<Data.Dictionary>();
                int sent = 0;
                boolean first = true;
                while (sent < NcsCloudDataUploader.this.config.commandTotalSize && (first || state.iterator.hasNext())) {
                    int room = Math.min(NcsCloudDataUploader.this.config.commandChunkSize, NcsCloudDataUploader.this.config.commandTotalSize - sent);
                    List<WordAction> actions = new ArrayList<WordAction>(room);
                    while (actions.size() < room && state.iterator.hasNext()) {
                        actions.add(state.iterator.next());
                    }
                    sent += actions.size();
                    blocks.add(buildBlock(wordListId, type, language, actions, clearFirst && first));
                    first = false;
                }
                state.wordsUploaded += sent;
                for (int i = 0; i < blocks.size(); i++) {
                    if (blocks.size() == 1) {
                        transaction.addParam(new DictionaryParam("DATA_BLOCK", blocks.get(i)));
                    } else if (i == 0) {
                        transaction.addParam(new SeqStartParam("DATA_BLOCK", blocks.get(i)));
                    } else if (i == blocks.size() - 1) {
                        transaction.addParam(new SeqEndParam("DATA_BLOCK", blocks.get(i)));
                    } else {
                        transaction.addParam(new SeqChunkParam("DATA_BLOCK", blocks.get(i)));
                    }
                }
                Data.Dictionary done = new Data.Dictionary();
                done.put("num_data_blocks", blocks.size());
                Data.Sequence checksums = new Data.Sequence();
                Data.Dictionary checksum = new Data.Dictionary();
                checksum.put("id", wordListId);
                if (type != null) {
                    checksum.put("type", type);
                }
                if (language != null) {
                    checksum.put("language", language);
                }
                checksum.put("current_checksum", Integer.toString(startChecksum));
                checksum.put("new_checksum", Integer.toString(state.iterator.getChecksum()));
                checksum.put("algorithm_id", "CRC32");
                checksums.add(checksum);
                done.put("checksums", checksums);
                transaction.addParam(new DictionaryParam("UPLOAD_DONE", done));
                transaction.finish();
            }

            @Override
            public void onTransactionProcessingStarted(Transaction transaction) {
            }

            @Override
            public void onTransactionIdGenerated(String transactionId) {
            }

            @Override
            public void onTransactionResult(Transaction transaction, TransactionResult result, boolean isFinal) {
                if (state != NcsCloudDataUploader.this.currentState) {
                    return;
                }
                listener.onServerResult(NcsCloudDataUploader.this, wordListId, result);
                if (!isFinal) {
                    return;
                }
                String status = resultStatus(result);
                if ("success".equals(status)) {
                    int confirmed = state.iterator.getChecksum();
                    if (state.iterator.hasNext()) {
                        // The rest goes in a further transaction, from the state just confirmed.
                        writeServerChecksum(wordListId, confirmed);
                        sendUploadTransaction(state, wordListId, type, language, false, confirmed, listener);
                        return;
                    }
                    state.iterator.acceptChanges();
                    writeServerChecksum(wordListId, confirmed);
                    NcsCloudDataUploader.this.currentState = null;
                    listener.onDone(NcsCloudDataUploader.this, Status.SUCCESS, wordListId, state.wordsUploaded);
                } else {
                    state.iterator.discardChanges();
                    NcsCloudDataUploader.this.currentState = null;
                    if ("mismatched".equals(status)) {
                        Logger.warn(NcsCloudDataUploader.this, "Server copy of " + wordListId + " does not match; it will be sent whole next time");
                        deleteServerChecksum(wordListId);
                        listener.onDone(NcsCloudDataUploader.this, Status.ERROR_MISMATCHED, wordListId, state.wordsUploaded);
                    } else {
                        Logger.error(NcsCloudDataUploader.this, "Server refused the upload of " + wordListId + ": " + status);
                        listener.onDone(NcsCloudDataUploader.this, Status.ERROR_SERVER, wordListId, state.wordsUploaded);
                    }
                }
            }

            @Override
            public void onTransactionError(Transaction transaction, TransactionError error) {
                if (state != NcsCloudDataUploader.this.currentState) {
                    return;
                }
                NcsCloudDataUploader.this.currentState = null;
                state.iterator.discardChanges();
                listener.onServerError(NcsCloudDataUploader.this, wordListId, error);
                listener.onDone(NcsCloudDataUploader.this, Status.ERROR_TRANSACTION, wordListId, state.wordsUploaded);
            }
        }, this.config.commandTimeoutMs);
        this.cloudServices.addTransaction(state.transaction, 10);
    }

    /**
     * A data block: {"data_list": [{"id", "type", "language", "actions": [...]}]}. Contacts are
     * sent as dictionaries (their custom form, or {"full_name"}), structured content as
     * {"content_id", "content"}, other lists as their written forms. Runs of additions and of
     * removals become "add" and "remove" actions; a clear first adds "clear_all".
     */
    private static Data.Dictionary buildBlock(String wordListId, String type, String language, List<WordAction> wordActions, boolean clear) {
        Data.Sequence actions = new Data.Sequence();
        if (clear) {
            Data.Dictionary clearAction = new Data.Dictionary();
            clearAction.put("action", "clear_all");
            actions.add(clearAction);
        }
        Data.Sequence list = new Data.Sequence();
        boolean adding = true;
        for (WordAction wordAction : wordActions) {
            if (wordAction.isAdded() != adding) {
                if (list.size() > 0) {
                    actions.add(listAction(list, adding ? "add" : "remove"));
                    list = new Data.Sequence();
                }
                adding = wordAction.isAdded();
            }
            Word word = wordAction.getWord();
            if ("contacts".equals(type)) {
                Data.Dictionary info = word.getCustomForm();
                if (info == null) {
                    info = new Data.Dictionary();
                    info.put("full_name", word.getSurfaceForm());
                }
                list.add(info);
            } else if ("structured_content".equals(type)) {
                Data.Dictionary entry = new Data.Dictionary();
                entry.put("content_id", word.getUserId().intValue());
                if (word.getCustomForm() != null) {
                    entry.put("content", word.getCustomForm());
                } else {
                    entry.put("content", word.getSurfaceForm());
                }
                list.add(entry);
            } else {
                list.add(word.getSurfaceForm());
            }
        }
        if (list.size() > 0) {
            actions.add(listAction(list, adding ? "add" : "remove"));
        }
        Data.Dictionary block = new Data.Dictionary();
        block.put("id", wordListId);
        if (type != null) {
            block.put("type", type);
        }
        if (language != null) {
            block.put("language", language);
        }
        block.put("actions", actions);
        Data.Sequence dataList = new Data.Sequence();
        dataList.add(block);
        Data.Dictionary dict = new Data.Dictionary();
        dict.put("data_list", dataList);
        return dict;
    }

    private static Data.Dictionary listAction(Data.Sequence list, String action) {
        Data.Dictionary content = new Data.Dictionary();
        content.put("list", list);
        Data.Dictionary dict = new Data.Dictionary();
        dict.put("action", action);
        dict.put("content", content);
        return dict;
    }

    /**
     * result_list[0].status of a result, or null.
     */
    private static String resultStatus(TransactionResult result) {
        if (result == null || result.getContents() == null) {
            return null;
        }
        Data.Sequence resultList = result.getContents().getSequence("result_list");
        if (resultList == null || resultList.size() == 0 || resultList.getDictionary(0) == null) {
            return null;
        }
        Data.String status = resultList.getDictionary(0).getString("status");
        return status == null ? null : status.value;
    }

    /**
     * Deletes every word list this client uploaded.
     */
    public void deleteAll(final DeleteListener listener) {
        Preconditions.checkNotNull("listener", listener);
        cancel();
        final State state = new State();
        this.currentState = state;
        state.transaction = new Transaction(COMMAND_NAME, this.config.commandSettings, new Transaction.Listener() {
            @Override
            public void onTransactionStarted(Transaction transaction) {
            }

            @Override
            public void onTransactionProcessingStarted(Transaction transaction) {
            }

            @Override
            public void onTransactionIdGenerated(String transactionId) {
            }

            @Override
            public void onTransactionResult(Transaction transaction, TransactionResult result, boolean isFinal) {
                if (state != NcsCloudDataUploader.this.currentState) {
                    return;
                }
                listener.onServerResult(NcsCloudDataUploader.this, result);
                if (!isFinal) {
                    return;
                }
                NcsCloudDataUploader.this.currentState = null;
                if ("success".equals(resultStatus(result))) {
                    deleteAllServerChecksums();
                    listener.onDone(NcsCloudDataUploader.this, Status.SUCCESS);
                } else {
                    listener.onDone(NcsCloudDataUploader.this, Status.ERROR_SERVER);
                }
            }

            @Override
            public void onTransactionError(Transaction transaction, TransactionError error) {
                if (state != NcsCloudDataUploader.this.currentState) {
                    return;
                }
                NcsCloudDataUploader.this.currentState = null;
                listener.onServerError(NcsCloudDataUploader.this, error);
                listener.onDone(NcsCloudDataUploader.this, Status.ERROR_TRANSACTION);
            }
        }, this.config.commandTimeoutMs);
        Data.Dictionary block = new Data.Dictionary();
        block.put("delete_all", 1);
        block.put("data_list", new Data.Sequence());
        state.transaction.addParam(new DictionaryParam("DATA_BLOCK", block));
        Data.Dictionary done = new Data.Dictionary();
        done.put("num_data_blocks", 1);
        done.put("checksums", new Data.Sequence());
        state.transaction.addParam(new DictionaryParam("UPLOAD_DONE", done));
        state.transaction.finish();
        this.cloudServices.addTransaction(state.transaction, 0);
    }

    /**
     * Cancels the running upload or delete; its listener hears nothing more, and the list's
     * changes stay to be uploaded.
     */
    public void cancel() {
        State state = this.currentState;
        if (state != null) {
            this.currentState = null;
            if (state.transaction != null) {
                state.transaction.cancel();
            }
            if (state.iterator != null) {
                state.iterator.discardChanges();
            }
        }
    }

    // The confirmed checksum of each list, one small file per list.

    private static String stateFileName(String wordListId) {
        StringBuilder name = new StringBuilder(STATE_PREFIX);
        for (char c : wordListId.toCharArray()) {
            name.append(Character.isLetterOrDigit(c) || c == '-' || c == '_' ? c : '_');
        }
        return name.append(STATE_SUFFIX).toString();
    }

    private Integer readServerChecksum(String wordListId) {
        if (this.fileManager == null) {
            return null;
        }
        String name = stateFileName(wordListId);
        if (!this.fileManager.exists(name)) {
            return null;
        }
        FileInputStream in = this.fileManager.openFileForReading(name);
        if (in == null) {
            return null;
        }
        try {
            byte[] buffer = new byte[64];
            int length = in.read(buffer);
            return length <= 0 ? null : Integer.valueOf(new String(buffer, 0, length, StandardCharsets.UTF_8).trim());
        } catch (IOException e) {
            Logger.warn(this, "Unable to read " + name + ": " + e);
            return null;
        } catch (NumberFormatException e) {
            Logger.warn(this, "Damaged " + name);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // Nothing to do.
            }
        }
    }

    private void writeServerChecksum(String wordListId, int checksum) {
        if (this.fileManager == null) {
            return;
        }
        String name = stateFileName(wordListId);
        try {
            FileOutputStream out = this.fileManager.openFileForWriting(name);
            if (out == null) {
                Logger.error(this, "Unable to save " + name);
                return;
            }
            try {
                out.write(StringEncoder.toBytes(Integer.toString(checksum)));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.error(this, "Unable to save " + name + ": " + e);
        } catch (IllegalStateException e) {
            Logger.error(this, "The file manager cannot save " + name + ": " + e.getMessage());
        }
    }

    private void deleteServerChecksum(String wordListId) {
        if (this.fileManager != null) {
            String name = stateFileName(wordListId);
            if (this.fileManager.exists(name)) {
                this.fileManager.delete(name);
            }
        }
    }

    private void deleteAllServerChecksums() {
        if (this.fileManager == null) {
            return;
        }
        String[] names = this.fileManager.findFiles(Pattern.compile(Pattern.quote(STATE_PREFIX) + ".*" + Pattern.quote(STATE_SUFFIX)));
        if (names != null) {
            for (String name : names) {
                if (!this.fileManager.delete(name)) {
                    Logger.warn(this, "Unable to delete " + name);
                }
            }
        }
    }
}
