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
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;
import com.ixnotec.dragon.toolkit.oem.api.util.TaskQueue;
import com.ixnotec.dragon.toolkit.util.internal.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Uploads data (Words) to the cloud.
 */
public class CloudDataUploader {
	
	/**
	 * Handler for received UploadListener events.
	 */
	public interface UploadListener {
		
		/**
		 * A success condition was reported for the specified grammar ID and transaction result.
		 * If cancelled is true, there was nothing to upload and no upload occurred.
		 */
		public void onSuccess(CloudDataUploader uploader, TransactionResult result, String grammarId, boolean cancelled);
		
		/**
		 * An error condition was reported for the specified grammar ID and transaction error.
		 */
		public void onError(CloudDataUploader uploader, TransactionError error, String grammarId);
		
	}
	
	/**
	 * Handler for received DeleteListener events.
	 */
	public interface DeleteListener {
		
		/**
		 * A success condition was reported for the specified transaction result.
		 */
		public void onSuccess(CloudDataUploader uploader, TransactionResult result);
		
		/**
		 * An error condition was reported for the specified transaction error.
		 */
		public void onError(CloudDataUploader uploader, TransactionError error);
		
	}

	// state of the running upload or delete operation
	private static final class UploadState {
		private Transaction transaction;
		private WordList.WordIterator iterator;
		private boolean fullUpdate;
		private boolean cancelled;
		private boolean sequenceOpen;
		private int chunkIndex;
		private int checksum;

		private UploadState() {}
	}
	
	private final CloudServices services;
	private final CloudDataUploaderConfig config;
	private final TaskQueue taskQueue;
	private UploadState currentUpload;
	
	/**
	 * Creates a new uploader with default CloudDataUploaderConfig parameters.
	 *  
	 * @param cloudServices CloudServices instance to use
	 */
	public CloudDataUploader(CloudServices cloudServices) {
		this(cloudServices, new CloudDataUploaderConfig());
	}
	
	/**
	 * Creates a new uploader using the specified CloudDataUploaderConfig parameters.
	 * 
	 * @param cloudServices CloudServices instance to use
	 * @param config CloudDataUploadConfig parameters to use
	 */
	public CloudDataUploader(CloudServices cloudServices, CloudDataUploaderConfig config) {
		Preconditions.checkNotNull("cloudServices", cloudServices);
		Preconditions.checkNotNull("config", config);
		this.services = cloudServices;
		this.config = config;
		this.taskQueue = new TaskQueue();
	}

	/**
	 * Uploads the changes of the list for the specified grammar ID and type. A full
	 * upload is done when the list requires it.
	 * 
	 * @param gid grammar ID to use
	 * @param list list to upload
	 * @param listener UploadListener instance to use
	 */
	public void uploadData(String gid, String type, String category, WordList list, UploadListener listener) {
		uploadData(gid, type, category, list, false, listener);
	}
	
	/** 
	 * Uploads the contents for the specified grammar ID and type. A full upload first
	 * clears the data on the server and then sends the whole list; otherwise only the
	 * changes of the list are sent.
	 * 
	 * @param gid grammar ID to use
	 * @param list list to upload
	 * @param forceFull whether to force a full upload
	 * @param listener UploadListener instance to use
	 */
	public void uploadData(String gid, String type, String category, WordList list, boolean forceFull, UploadListener listener) {
		// Only grammar ID, type, list and listener are null-checked; a null category just leaves
		// "structured_content_category" out of every block.
		Preconditions.checkNotNull("grammarId", gid);
		Preconditions.checkNotNull("type", type);
		Preconditions.checkNotNull("list", list);
		Preconditions.checkNotNull("listener", listener);
		// A new upload is queued with priority 10; follow-up transactions for the same list use
		// priority 1.
		startUpload(null, gid, type, category, list, forceFull, 10, listener);
	}
	
	
	private void startUpload(WordList.WordIterator iterator, final String gid, final String type, final String category, final WordList list, final boolean forceFull, final int priority, final UploadListener listener) {
		// Replacing currentUpload first makes every queued task and transaction callback of the
		// previous operation fail its state check and do nothing.
		cancel();
		
		final UploadState state = new UploadState();
		// Every callback and task below compares its captured state with currentUpload, so work
		// from a cancelled or superseded operation is dropped.
		currentUpload = state;
		
		Transaction t = new Transaction(config.commandName, config.commandSettings, new Transaction.Listener() {

			@Override
			public void onTransactionStarted(final Transaction trans) {
				// The iterator is set by the setup task before the transaction is enabled, so it
				// is available here.
				if (state == currentUpload) {
					final WordList.WordIterator uploadIter = state.iterator;
					final boolean fullUpdate = state.fullUpdate;

					// the done task is queued after the last data block
					final TaskQueue.Task doneTask = new TaskQueue.Task() {
						@Override
						public Object process() {
							DictionaryParam done = null;
							if (currentUpload == state) {
								Data.Dictionary dict = new Data.Dictionary();
								// chunkIndex was incremented once per data block added, so this
								// equals the number of DATA_BLOCK params sent.
								dict.put("num_data_blocks", state.chunkIndex);
								
								Data.Sequence sequence = new Data.Sequence();
								Data.Dictionary block = new Data.Dictionary();

								block.put("id", gid);
								block.put("type", type);
								if (category != null){
									block.put("structured_content_category", category);
								}
								// current_checksum is the accepted checksum of the list for a new
								// upload, or the iterator's checksum for a follow-up transaction.
								block.put("current_checksum", state.checksum+"");
								block.put("new_checksum", uploadIter.getChecksum()+"");
								block.put("algorithm_id", "MD5");
								sequence.add(block);
								dict.put("checksums", sequence);
									
								done = new DictionaryParam("UPLOAD_DONE", dict);
							}
							return done;
						}
						@Override
						public void onProcessed(final Object done) {
							// now, if we're still uploading, send the params and finish
							if (currentUpload == state) {
								trans.addParam((DictionaryParam)done);
								trans.finish();
							}
						}
					};

					// builds one data block per run and queues itself again while a sequence is open
					final TaskQueue.Task dataBlockTask = new TaskQueue.Task() {
						@Override
						public Object process() {
							// if we were cancelled during onProcessed, this will be a no-op
							DictionaryParam datablock = null;
							if (currentUpload == state) {
								// The sequence is still closed only for the first block of the
								// transaction, and a follow-up transaction never has fullUpdate
								// set, so clear_all is sent once per full upload.
								boolean clear = fullUpdate && !state.sequenceOpen;
								Data.Sequence actions = new Data.Sequence();
								if (clear) {
									Data.Dictionary clearAction = new Data.Dictionary();
									clearAction.put("action", "clear_all");
									actions.add(clearAction);
								}
							
									Data.Sequence list = null;
									boolean currentAction = true;
									
									
									if (type.equals("structured_content")) {
										// Structured content entries are combined per user id, then sent
										// as add, update and remove actions.
										
										Map<Integer, WordAction> listDiff = new HashMap<Integer, WordAction>(); // ids to actions diff						
										int chunkSize = config.commandChunkSize;
										
										// action codes: 1 = add, 2 = remove, 3 = update
										while (uploadIter.hasNext() && chunkSize-- > 0) {
											WordAction diffEntry = uploadIter.next();
											Word word = diffEntry.getWord();
											Integer id = word.getUserId();
											if (id >= 0) {
												if (listDiff.containsKey(id)) {
													WordAction existingEntry = listDiff.get(id);
													// An add then a remove of the same id becomes an
													// update with the earlier word; a remove then an add
													// becomes an update with the new word. Any other
													// repeat is logged and the first entry is kept.
													if (existingEntry.getAction() == WordAction.ADD && diffEntry.getAction() == WordAction.REMOVE) {
														listDiff.put(id, new WordAction(existingEntry.getWord(), WordAction.UPDATE));
													} else if (existingEntry.getAction() == WordAction.REMOVE && diffEntry.getAction() == WordAction.ADD) {
														listDiff.put(id, new WordAction(word, WordAction.UPDATE));
													} else {
														Logger.error(CloudDataUploader.class, "Incorrect state. This situation should not be possible");
													}
												} else {
													listDiff.put(id, diffEntry);
												}
											}
										}
										
										Data.Sequence addedContent = new Data.Sequence();
										Data.Sequence deletedContent = new Data.Sequence();
										Data.Sequence updatedContent = new Data.Sequence();
										
										// HashMap order is unspecified, so entries within an
										// action have no defined order; the actions themselves
										// always go add, update, remove.
										for (Map.Entry<Integer, WordAction> entry : listDiff.entrySet()) {
											Data.Dictionary contentEntry = new Data.Dictionary();
											WordAction stContentEntry = entry.getValue();
											Word word = stContentEntry.getWord();
											contentEntry.put("content_id", word.getUserId());
											contentEntry.put("content", word.getCustomForm());
											switch(stContentEntry.getAction()) {
												case WordAction.ADD:
													addedContent.add(contentEntry);
													break;
												case WordAction.REMOVE:
													deletedContent.add(contentEntry);
													break;
												case WordAction.UPDATE:
													updatedContent.add(contentEntry);
													break;
												default:
													break;
											}
										}

										if (addedContent.size() > 0)
											actions.add(buildListAction(addedContent, "add"));
										if (updatedContent.size() > 0)
											actions.add(buildListAction(updatedContent, "update"));
										if (deletedContent.size() > 0)
											actions.add(buildListAction(deletedContent, "remove"));
									} else {
										// consecutive entries with the same add/remove state go into one action

										list = new Data.Sequence();

										int count = 0;
										// Reads at most commandChunkSize entries per block.
										while (uploadIter.hasNext() && count++ < config.commandChunkSize) {
											WordAction twa = uploadIter.next();
											// currentAction starts as true, so a block that begins
											// with removals flushes nothing, because the list is
											// still empty.
											if (currentAction != twa.isAdded()) {
												if (list.size() > 0) {
													actions.add(buildListAction(list, currentAction ? "add" : "remove"));
													list = new Data.Sequence();
												}
												currentAction = twa.isAdded();
											}
											Word word = twa.getWord();
											if (type.equals("contacts")) {
												Data.Dictionary info = word.getCustomForm();
												// A contact without a custom form is sent as a
												// dictionary holding only its surface form as
												// "full_name".
												if (info == null) {
													info = new Data.Dictionary();
													info.put("full_name", word.getSurfaceForm());
												}
												list.add(info);								
											} else {
												list.add(word.getSurfaceForm());
											}
										}

										if (list.size() > 0) {
											actions.add(buildListAction(list, currentAction ? "add" : "remove"));
										}
									}
									
									
									Data.Dictionary dict = new Data.Dictionary();
									Data.Sequence dataList = new Data.Sequence();
									Data.Dictionary block = new Data.Dictionary();
	
									block.put("id", gid);
									block.put("type", type);
		
									if (category != null){
										block.put("structured_content_category", category);
									}
									
									block.put("actions", actions);
			
									dataList.add(block);
									dict.put("data_list", dataList);
			
									boolean hasNext = (state.iterator == null ? false : state.iterator.hasNext());
									// chunkIndex counts blocks already sent. With the defaults of
									// 50 and 200, blocks 0 to 2 give 50, 100 and 150 < 200, so the
									// sequence stays open; block 3 gives 200 < 200, which is
									// false, so it ends the sequence. One transaction then carries
									// at most 200 entries, and the rest go to a follow-up
									// transaction.
									boolean isActivityListUpload = hasNext && (config.commandChunkSize * (state.chunkIndex + 1) < config.commandTotalSize);
									if (state.sequenceOpen) {
										if (!hasNext || !isActivityListUpload) {
											// last datablock in sequence, either the diff list was done or
											// we could not have more than commandTotalSize data in each sequence of datablocks
											datablock = new SeqEndParam("DATA_BLOCK", dict); 
											state.sequenceOpen = false;
										} else {
											datablock = new SeqChunkParam("DATA_BLOCK", dict);
										}
									} else {
										if (!hasNext || !isActivityListUpload) {
											// just one big data block, send it and be done with it
											datablock = new DictionaryParam("DATA_BLOCK", dict);
										} else {
											// the first data block in sequence
											datablock = new SeqStartParam("DATA_BLOCK", dict);
											state.sequenceOpen = true;
										}
									}									
							}

							return datablock;
						}
						@Override
						public void onProcessed(final Object result) {
							// cancelled? no-op
							if (currentUpload == state) {
								DictionaryParam dp = (DictionaryParam)result;
								// This must happen before doneTask runs, because doneTask reads
								// chunkIndex as the block count.
								state.chunkIndex++;
								trans.addParam(dp);
								if (state.sequenceOpen) {
									// need to attach more data blocks to finish up the diff list
									taskQueue.addTask(this);
								} else {
									taskQueue.addTask(doneTask);
								}
							}						
						}
					};

					// start the upload process: async operation; if we were cancelled meanwhile, this is a no-op
					taskQueue.addTask(dataBlockTask);
				} // else the transaction was cancelled meanwhile				
			}

			@Override
			public void onTransactionProcessingStarted(Transaction t) {
				// not needed
			}

			@Override
			public void onTransactionResult(final Transaction trans, final TransactionResult result, final boolean wasOfflineSaved) {
				if (state == currentUpload) {

					boolean success = false;
					try {
						// Only a "success" status in the first entry of result_list counts; a
						// missing key or any parse exception is treated as a failure.
						if (result.getContents().getSequence("result_list").getDictionary(0).getString("status").value.equals("success")) {
							success = true;
						} else {
							Logger.error(this, "onTransactionResult(): key \"status \" != \"success \"");

						}
					} catch (Exception e) {
						Logger.error(this, "Error parsing the transaction result when uploading grammar = " + gid, e);
					}

					final boolean succeeded = success;

					final TaskQueue.Task transactionResultTask = new TaskQueue.Task() {
						@Override
						public Object process() {
							boolean moreItems = false;
							if (currentUpload == state) {
								// on success the iterator is kept for as long as there are
								// more items in it, so as to send them in the next transaction
								if (succeeded) {
									if (state.iterator != null) {
										if (state.iterator.hasNext()) {
											// schedule for more of this action
											moreItems = true;
										} else {
											// we're done, accept the changes
											state.iterator.acceptChanges();
										}
									}
								} else {
									// we failed, reset the changes; note that we set moreItems to false,
									// since we discarded changes
									if (state.iterator != null) {
										state.iterator.discardChanges();
									}
								}
							}

							return moreItems;
						}
						@Override
						public void onProcessed(final Object moreItemsObj) {
							// if we were cancelled, do nothing
							final boolean moreItems = (Boolean)moreItemsObj;
							if (currentUpload == state) {
								// Cleared before startUpload so that its cancel() does not cancel
								// this finished transaction.
								currentUpload = null;
								if (succeeded) {
									if (moreItems) {
										// start a new upload
										startUpload(state.iterator, gid, type, category, list, false, 1, listener);
									} else {
										// notify success
										listener.onSuccess(CloudDataUploader.this, result, gid, false);
									}
								} else {
									Logger.error(this, "Server error while uploading grammar = " + gid);
									// A failure reported in the result carries no
									// TransactionError, so the listener gets null.
									listener.onError(CloudDataUploader.this, null, gid);
								}
							}
						}
					};

					taskQueue.addTask(transactionResultTask);
				}
			}

			@Override
			public void onTransactionIdGenerated(String transactionId) {
				// not needed
			}

			@Override
			public void onTransactionError(final Transaction trans, final TransactionError error) {
				// cancelled is set only when the setup task found nothing to upload, so this error
				// is turned into a success with cancelled set to true.
				if (state.cancelled) {
					//cancelled, no more error
					currentUpload = null;
					listener.onSuccess(CloudDataUploader.this, null, gid, true);
				} else {
					Logger.error(this, "onTransactionError(): error code: " + (error != null ? error.getErrorCode() : "unknown"));
					// Changes are discarded even if this state has already been superseded.
					if (state.iterator != null) {
						state.iterator.discardChanges();
					}
					if (state == currentUpload) {
						currentUpload = null;
					}
					listener.onError(CloudDataUploader.this, error, gid);
				}
			}
		}, config.commandTimeoutMs, false);


		state.transaction = t;
		// The transaction is queued before the iterator is ready; it is enabled, or cancelled,
		// only in the setup task's onProcessed.
		services.addTransaction(t, priority);
		
		taskQueue.addTask(new TaskQueue.Task(){
			@Override
			public Object process() {
				// a continuation uses the given iterator;
				// a new upload uses the full list or the modified entries of the list
				WordList.WordIterator iter;
				boolean fullUpdate = false; 
				// Only a new upload can be a full update; a follow-up transaction always sends
				// diffs from the iterator it was given.
				if (iterator == null) {
					fullUpdate = forceFull || list.fullUpdateRequired();
				}
				if (iterator != null) {
					iter = iterator;
					state.checksum = iter.getChecksum();
				} else {
					if (fullUpdate) {
						iter = list.getFullIterator();
					} else {
						iter = list.getModifiedIterator();
					}
					state.checksum = list.getAcceptedChecksum();
				}

				Pair normalPair = null;
				// A full update goes ahead even with an empty list, so the server data is still
				// cleared.
				if (fullUpdate || iter.hasNext()) {
					normalPair = new Pair<WordList.WordIterator, Boolean>(iter, fullUpdate);
				} else {
					// the iterator is empty, and we not doing a full update; discard changes
					iter.discardChanges();
				}
				return normalPair;
			}	
			@SuppressWarnings("unchecked")
			@Override
			public void onProcessed(final Object objargs) {
				// if the current upload has been cancelled, or onTransactionError() was called,
				// this pair fails the check below
				Pair wordpair = (Pair)objargs;
				if (state == currentUpload) {
					if (wordpair == null) {
						// nothing to upload: onTransactionError() reports this as cancelled
						currentUpload.cancelled = true;
						t.cancel();
					} else {
						currentUpload.iterator = (WordList.WordIterator)wordpair.first;
						currentUpload.fullUpdate = (Boolean)wordpair.second;
						currentUpload.transaction.enable();
					}
				}
			}
		});
	}
	
	/**
	 * Deletes all words associated with the uploader's CloudServices instance.
	 * 
	 * @param listener DeleteListener instance to use
	 */
	public void deleteAll(final DeleteListener listener) {
		// Like startUpload, this supersedes any running operation.
		cancel();
		
		final UploadState state = new UploadState();
		currentUpload = state;
		
		// The single data block is added and the transaction finished before it is queued, so it
		// needs no enable step, unlike uploads.
		Transaction t = new Transaction(config.commandName, config.commandSettings, new Transaction.Listener() {

			@Override
			public void onTransactionStarted(Transaction t) {/* not needed */}

			@Override
			public void onTransactionProcessingStarted(Transaction t) {/* not needed */}

			@Override
			public void onTransactionResult(Transaction trans, TransactionResult result, boolean wasOfflineSaved) {
				if (state == currentUpload) {
					currentUpload = null;
					listener.onSuccess(CloudDataUploader.this, result);
				}
			}

			@Override
			public void onTransactionError(Transaction t, TransactionError error) {
				if (state == currentUpload) {
					currentUpload = null;
					listener.onError(CloudDataUploader.this, error);
				}
			}

			@Override
			public void onTransactionIdGenerated(String transactionId) {/* not needed */}			
		}, config.commandTimeoutMs);
		state.transaction = t;
		
		DictionaryParam param;
		
		Data.Dictionary dict = new Data.Dictionary();
		// One DATA_BLOCK carrying delete_all and an empty data_list, followed by UPLOAD_DONE with
		// num_data_blocks 1 and no checksums.
		dict.put("delete_all", 1);
		dict.put("data_list", new Data.Sequence());
		param = new DictionaryParam("DATA_BLOCK", dict);
		t.addParam(param);
		
		dict = new Data.Dictionary();
		dict.put("num_data_blocks", 1);
		dict.put("checksums", new Data.Sequence());
		param = new DictionaryParam("UPLOAD_DONE", dict);
		t.addParam(param);
		
		t.finish();
		// Queued with priority 0, whereas uploads use 10 and follow-up transactions use 1.
		services.addTransaction(t, 0);
		
	}
	
	/**
	 * Cancels a currently running uploadData()/deleteAll() operation.
	 */
	public void cancel() {
		// Clearing currentUpload makes all pending tasks and callbacks of the operation no-ops; no
		// listener is notified from here.
		if (currentUpload != null) {
			if (currentUpload.transaction != null) {
				currentUpload.transaction.cancel();			}
			currentUpload = null;
		}
	}
	
	/**
	 * Builds an action of the form {"action": action, "content": {"list": list}}.
	 */
	private static Data.Dictionary buildListAction(Data.Sequence list, String action) {
		Data.Dictionary action_list = new Data.Dictionary();
		Data.Dictionary list_element = new Data.Dictionary();
		
		list_element.put("list", list);
		action_list.put("content", list_element);
		action_list.put("action", action);
		
		return action_list;
		
	}
}
