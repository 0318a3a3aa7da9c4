package com.ixnotec.dragon.toolkit.cloudservices.datadownloader;

import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.ixnotec.dragon.toolkit.cloudservices.DictionaryParam;
import com.ixnotec.dragon.toolkit.cloudservices.Transaction;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionError;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionResult;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.api.json.SafeJSONObject;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;
import com.ixnotec.dragon.toolkit.oem.api.util.SerialExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads data from the cloud.
 * <p>
 * A new multi-part download request can be made to the cloud by calling
 * {@link #download(NcsDownloadRequest, DownloadListener)}. Download can then be continued from a past
 * point using the {@link ResumePoint} passed to the <code>DownloadListener</code> by calling
 * {@link #download(ResumePoint, DownloadListener)}.
 */
public class NcsCloudDataDownloader {

	/**
	 * Notified of the results of a data download.
	 */
	public static interface DownloadListener {

		/**
		 * Called when a chunk of data was downloaded successfully. The {@link ResumePoint} contains the information
		 * needed to continue downloading data where it left off. It can be used in the call to
		 * {@link NcsCloudDataDownloader#download(ResumePoint, DownloadListener)}.
		 * 
		 * @param downloader the downloader.
		 * @param result the transaction result.
		 * @param resumePoint the next resume point, or <code>null</code> if the result could not be parsed.
		 */
		void onSuccess(NcsCloudDataDownloader downloader, TransactionResult result, ResumePoint resumePoint);

		/**
		 * Called when something goes wrong. The transaction error, if any, is passed to the callback.
		 * 
		 * @param ncsCloudDataDownloader the downloader.
		 * @param error the error, can be <code>null</code>.
		 * @param resumePoint the point from which the download can be resumed, can be <code>null</code>.
		 */
		void onError(NcsCloudDataDownloader ncsCloudDataDownloader, TransactionError error, ResumePoint resumePoint);
	}

	/**
	 * Defines where to resume the data fetch request. A resume point provides all the necessary information for the server to
	 * know where to resume the data fetch request. A {@link ResumePoint} can be used in the call
	 * {@link NcsCloudDataDownloader#download(ResumePoint, DownloadListener)} to continue a data fetch request.
	 */
	public static class ResumePoint implements JSONCompliant {

		final NcsDownloadRequest request;
		final int currentVersion;
		final int expectedVersion;
		final int currentNumItems;
		final int totalNumItems;

		ResumePoint(NcsDownloadRequest request, final int currentVersion, final int expectedVersion, final int currentNumItems, int totalNumItems) {
			this.request = request;
			this.currentVersion = currentVersion;
			this.expectedVersion = expectedVersion;
			this.currentNumItems = currentNumItems;
			this.totalNumItems = totalNumItems;
		}

		@Override
		public final String toString() {
			final StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append("request:").append(this.request).append(", ");
			sb.append("currentVersion:").append(this.currentVersion).append(", ");
			sb.append("expectedVersion:").append(this.expectedVersion).append(", ");
			sb.append("currentNumItems:").append(this.currentNumItems).append(", ");
			sb.append("totalNumItems:").append(this.totalNumItems);
			sb.append("]");
			return sb.toString();
		}

		@Override
		public JSONObject toJSON() {
			SafeJSONObject json = new SafeJSONObject();
			// Key names must match those read in createFromJSON. rp_request has to come back as a
			// JSON object.
			json.safePut("rp_request", request);
			json.safePut("rp_cur_version", Integer.valueOf(currentVersion));
			json.safePut("rp_exp_version", Integer.valueOf(expectedVersion));
			json.safePut("rp_cur_num_items", Integer.valueOf(currentNumItems));
			json.safePut("rp_tot_num_items", Integer.valueOf(totalNumItems));
			return json;
		}

		/**
		 * Throws JSONException if any key is missing or has the wrong type, including the keys of
		 * the nested request.
		 */
		public static ResumePoint createFromJSON(JSONObject json) throws JSONException {
			NcsDownloadRequest request = NcsDownloadRequest.createFromJSON(json.getJSONObject("rp_request"));
			int currentVersion = json.getInt("rp_cur_version");
			int expectedVersion = json.getInt("rp_exp_version");
			int currentNumItems = json.getInt("rp_cur_num_items");
			int totalNumItems = json.getInt("rp_tot_num_items");
			return new ResumePoint(request, currentVersion, expectedVersion, currentNumItems, totalNumItems);
		}
	}

	/**
	 * Identity token for one download. Callbacks capture their own instance and compare it with
	 * activeState by reference, so events from a superseded or cancelled download are dropped.
	 */
	private static final class RequestState {
		private Transaction transaction;
	}

	private final CloudServices cloudServices;
	private final NMTHandler mainThreadHandler;
	private final SerialExecutor serialExecutor;

	/**
	 * Null when no download is active. Only the looper runnables and the transaction callbacks
	 * below assign it.
	 */
	private RequestState activeState;

	private final NcsCloudDataDownloaderConfig config;

	/**
	 * Constructs a new NcsCloudDataDownloader. An instance of {@link CloudServices} must already be created.
	 * 
	 * @param cloudServices the CloudServices used by the downloader.
	 */
	public NcsCloudDataDownloader(CloudServices cloudServices) {
		this(cloudServices, new NcsCloudDataDownloaderConfig());
	}

	/**
	 * Constructs a new NcsCloudDataDownloader. An instance of {@link CloudServices} must already be created.
	 * 
	 * @param cloudServices the CloudServices used by the downloader.
	 * @param config the NcsCloudDataDownloader configuration.
	 */
	public NcsCloudDataDownloader(CloudServices cloudServices, NcsCloudDataDownloaderConfig config) {
		Preconditions.checkNotNull("cloudServices", cloudServices);
		Preconditions.checkNotNull("config", config);
		this.cloudServices = cloudServices;
		this.config = config;
		this.serialExecutor = new SerialExecutor();
		this.mainThreadHandler = this.cloudServices.getMainThreadHandler();
	}

	/**
	 * Downloads the data.
	 * 
	 * @param request the download request.
	 * @param downloadListener the callback to be notified of the download result.
	 */
	public void download(NcsDownloadRequest request, DownloadListener downloadListener) {
		Preconditions.checkNotNull("request", request);
		Preconditions.checkNotNull("downloadListener", downloadListener);
		// A fresh download starts with both versions at -1 and zero items received. totalNumItems
		// is set to Integer.MAX_VALUE here and in every resume point built below, and it is never
		// sent to the server.
		downloadInternal(new ResumePoint(request, -1, -1, 0, Integer.MAX_VALUE), 1, downloadListener);
	}

	/**
	 * Continues downloading the data from a resume point.
	 * 
	 * @param previousResult result from previous request
	 * @param listener the listener for the results.
	 */
	public void download(final ResumePoint previousResult, final DownloadListener listener) {
		Preconditions.checkNotNull("previousResult", previousResult);
		Preconditions.checkNotNull("listener", listener);
		downloadInternal(previousResult, 1, listener);
	}

	/**
	 * Fetches the data.
	 * 
	 * @param previousResult result from previous request
	 * @param priority the priority.
	 * @param listener the listener for the results.
	 */
	protected void downloadInternal(final ResumePoint previousResult, final int priority,
			final DownloadListener listener) {
		// All setup runs on the main looper, so starting, replacing and cancelling downloads are
		// ordered on one thread.
		mainThreadHandler.postToLooper(new Runnable() {

			@Override
			public final void run() {
				StringBuilder sb = new StringBuilder();
				sb.append("downloadInternal(").append(previousResult).append(", ").append(priority).append(")");

				// The previous download is cancelled here and now: cancel() would only queue the
				// cancellation behind this runnable, where it would hit the new download.
				if (activeState != null && activeState.transaction != null) {
					activeState.transaction.cancel();
				}
				// A new token for every call, even when the same resume point is reused. Callbacks
				// holding the old token stop acting once this one is installed.
				final RequestState state = new RequestState();
				activeState = state;

				final Transaction transaction = new Transaction(config.commandName, config.commandSettings,
						new Transaction.Listener() {

							@Override
							public final void onTransactionStarted(final Transaction transaction) {
								// Only the current download builds its request parameters; a
								// superseded transaction is left unfinished.
								if (state == activeState) {
									SerialExecutor.Task task = new SerialExecutor.Task() {
										@Override
										public final Object doWork() {
											// Checked again because a later download() or cancel()
											// may have replaced activeState between queuing this
											// task and running it.
											if (activeState != state) {
												return null;
											}

											// The request is built entirely from the resume point.
											// On the first call this sends versions -1/-1 and
											// current_num_items 0.
											Data.Dictionary requestDict = new Data.Dictionary();
											requestDict.put("id", previousResult.request.id);
											requestDict.put("type", previousResult.request.type);
											requestDict.put("max_num_items", previousResult.request.chunkSize);
											requestDict.put("current_num_items", previousResult.currentNumItems);
											requestDict.put("current_version", previousResult.currentVersion);
											requestDict.put("expected_version", previousResult.expectedVersion);
											Data.Dictionary targetInfoListDict = new Data.Dictionary();
											// Null target fields are left out of target_info
											// instead of being sent as null. With the default
											// TargetInfo, application_id is never sent.
											if (previousResult.request.targetInfo.userId != null) {
												targetInfoListDict.put("user_id", previousResult.request.targetInfo.userId);
											}
											if (previousResult.request.targetInfo.deviceId != null) {
												targetInfoListDict.put("device_id", previousResult.request.targetInfo.deviceId);
											}
											if (previousResult.request.targetInfo.applicationId != null) {
												targetInfoListDict.put("application_id", previousResult.request.targetInfo.applicationId);
											}
											requestDict.put("target_info", targetInfoListDict);
											return new DictionaryParam("REQUEST_INFO", requestDict);
										}

										@Override
										public final void onWorkDone(Object result) {
											DictionaryParam params = (DictionaryParam) result;
											// Checked a third time before finish(), so a download
											// cancelled while parameters were being built is never
											// sent.
											if (activeState == state) {
												transaction.addParam(params);
												transaction.finish();
											}
										}
									};
									serialExecutor.execute(task);
								}
							}

							@Override
							public final void onTransactionProcessingStarted(Transaction transaction) {
							}

							@Override
							public final void onTransactionIdGenerated(String tid) {
							}

							@Override
							public final void onTransactionError(Transaction transaction, final TransactionError error) {
								Logger.error(this, "onTransactionError(): error code: " + (error != null ? error.getErrorCode() : "unknown"));
								// Cleared only if this download is still current. The listener is
								// called in either case, with the unchanged resume point, so the
								// caller can retry from the same place.
								if (state == activeState) {
									activeState = null;
								}
								listener.onError(NcsCloudDataDownloader.this, error, previousResult);
							}

							@Override
							public final void onTransactionResult(final Transaction transaction, final TransactionResult result, final boolean hasRecognitionResult) {
								StringBuilder sb = new StringBuilder();
								sb.append("onTransactionResult(").append(result).append(", ").append(hasRecognitionResult).append(")");

								if (state == activeState) {
									SerialExecutor.Task task = new SerialExecutor.Task() {
										@Override
										public final Object doWork() {
											ResumePoint resumePoint = null;
											if (activeState == state) {
												try {
													Data.Dictionary resultDict = result.getContents();
													// Any missing key, a wrong type, or a null result
													// throws here. The exception is logged and the
													// resume point stays null.
													int latestVersion = resultDict.getInt("latest_version").value;
													Data.Sequence actionsDict = resultDict.getSequence("actions");
													Data.Sequence dataSaved = resultDict.getSequence("data");
													// The current version moves to latest_version only
													// when the server lists a "complete" action.
													// Otherwise it stays as it was, and latest_version
													// becomes the expected version for the next chunk.
													int newCurrentVersion = previousResult.currentVersion;
													// purge_all: the data starts again from its first item.
													int itemsKept = previousResult.currentNumItems;

													for (int i = 0; i < actionsDict.size(); ++i) {
														String action = actionsDict.getString(i).value;
														if (action.equals("complete")) {
															newCurrentVersion = latestVersion;
														} else if (action.equals("purge_all")) {
															itemsKept = 0;
														}
													}

													// Example: 2000 items received before, and this
													// chunk's "data" holds 1000 entries, giving 3000 for
													// the next request.
													int newCurrentNumItems = itemsKept + dataSaved.size();

													resumePoint = new ResumePoint(previousResult.request, newCurrentVersion, latestVersion, newCurrentNumItems, Integer.MAX_VALUE);
												} catch (Exception e) {
													Logger.error(this, "Error parsing the transaction result when downloading data", e);
												}
											}

											return resumePoint;
										}

										@Override
										public final void onWorkDone(Object op) {

											StringBuilder sb = new StringBuilder();
											sb.append("onTransactionResult() rp:").append(op);

											ResumePoint resumePoint = (ResumePoint) op;
											// A result that arrives after cancel() or a newer
											// download() is dropped without calling the listener.
											if (activeState == state) {
												// Cleared before the listener runs, so a later
												// cancel() does not try to cancel a transaction that
												// has already finished.
												activeState = null;
												// A null result is reported as onError with a null
												// error. A non-null result whose parsing failed
												// still reaches onSuccess, with a null resume point.
												if (result == null) {
													listener.onError(NcsCloudDataDownloader.this, null, resumePoint);
												} else {
													listener.onSuccess(NcsCloudDataDownloader.this, result, resumePoint);
												}
											}
										}
									};
									serialExecutor.execute(task);
								}
							}
						}, config.commandTimeoutMs,
						true);

				// activeState is the local state here, since this runs in the same runnable that
				// installed it. Storing the transaction lets cancel() reach it.
				activeState.transaction = transaction;
				cloudServices.addTransaction(transaction, priority);
			}
		});
	}

	/**
	 * Cancels the current download. If there is a current download in progress, it will be cancelled.
	 */
	public void cancel() {
		mainThreadHandler.postToLooper(new Runnable() {

			@Override
			public final void run() {
				// Cancellation is queued on the looper, so it takes effect only after any
				// runnables posted before it.
				if (activeState != null) {
					if (activeState.transaction != null) {
						activeState.transaction.cancel();
					}
					activeState = null;
				}
			}
		});
	}
}
