package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;
import com.ixnotec.dragon.toolkit.oem.impl.NMTHandlerOem;

import java.util.ArrayList;
import java.util.List;

/**
 * One command to the cloud with its parameters. It is queued on a CloudServices, which starts it
 * when it is ready and at the head of the queue; parameters may be added before and after it
 * starts, and finish() says they are complete. The listener hears, on the thread that made the
 * transaction, of the start, the transaction id, each result and the error, if any. A transaction
 * ends with its final result, an error or a cancel (reported as an error of type TYPE_CANCELED).
 * <p>
 * The timeout runs from finish() (or from the start, if finish came earlier) to the final result.
 */
public class Transaction {

    public interface Listener {
        void onTransactionStarted(Transaction transaction);

        /** The parameters are complete and the cloud is working on the command. */
        void onTransactionProcessingStarted(Transaction transaction);

        void onTransactionIdGenerated(String transactionId);

        /**
         * @param isFinal true for the last result, after which the transaction has ended
         */
        void onTransactionResult(Transaction transaction, TransactionResult result, boolean isFinal);

        void onTransactionError(Transaction transaction, TransactionError error);
    }

    /**
     * How the queue learns that a transaction can start, and that it has ended.
     */
    interface StateListener {
        void onReady(Transaction transaction);

        void onFinished(Transaction transaction);
    }

    private final String command;
    private final Data.Dictionary settings;
    private final Listener listener;
    private final int timeoutMs;
    private final NMTHandler handler;
    private final List<Param> pendingParams = new ArrayList<Param>();
    private boolean ready;
    private boolean queued;
    private boolean finished;
    private boolean ended;
    /** The end has been reported to the listener. */
    private boolean finishReported;
    private int priority;
    private StateListener stateListener;
    private CommandContext commandContext;
    private String transactionId;
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            handleError(new TransactionError(TransactionError.TYPE_TIMEOUT, 0, "No answer within " + timeoutMs + " ms"));
        }
    };

    /**
     * A transaction that can start at once.
     */
    public Transaction(String command, Data.Dictionary settings, Listener listener, int timeoutMs) {
        this(command, settings, listener, timeoutMs, true);
    }

    /**
     * @param settings the command's settings, or null
     * @param timeoutMs the longest wait for the final result, in ms
     * @param ready false to hold the transaction back until enable()
     */
    public Transaction(String command, Data.Dictionary settings, Listener listener, int timeoutMs, boolean ready) {
        Preconditions.checkNotNull("command", command);
        Preconditions.checkNotNull("listener", listener);
        Preconditions.checkArgument("timeoutMs", "greater than 0", timeoutMs > 0);
        this.command = command;
        this.settings = settings;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
        this.ready = ready;
        this.handler = new NMTHandlerOem(this);
    }

    public final String getCommand() {
        return command;
    }

    /**
     * @return the settings, or null
     */
    public final Data.Dictionary getSettings() {
        return settings;
    }

    /**
     * @return the id the cloud gave the transaction, or null before it was given
     */
    public final synchronized String getTransactionId() {
        return transactionId;
    }

    /**
     * Adds a parameter. Parameters added after finish() or the end are ignored.
     */
    public void addParam(Param param) {
        Preconditions.checkNotNull("param", param);
        CommandContext context;
        synchronized (this) {
            if (finished || ended) {
                Logger.warn(this, "Parameter " + param.getName() + " added after finish; ignored");
                return;
            }
            context = commandContext;
            if (context == null) {
                pendingParams.add(param);
                return;
            }
        }
        context.addParam(param);
    }

    /**
     * Says that all parameters are given; the command then runs.
     */
    public void finish() {
        CommandContext context;
        synchronized (this) {
            if (finished || ended) {
                return;
            }
            finished = true;
            context = commandContext;
        }
        if (context != null) {
            runCommand(context);
        }
    }

    /**
     * Cancels the transaction; the listener then hears an error of type TYPE_CANCELED. Cancelling an
     * ended transaction does nothing.
     */
    public void cancel() {
        CommandContext context;
        synchronized (this) {
            if (ended) {
                return;
            }
            context = commandContext;
        }
        if (context != null) {
            context.cancel();
        }
        handleError(new TransactionError(TransactionError.TYPE_CANCELED, 0, "Transaction cancelled"));
    }

    /**
     * Lets a transaction made with ready = false start.
     */
    public void enable() {
        StateListener state;
        synchronized (this) {
            if (ready) {
                return;
            }
            ready = true;
            state = stateListener;
        }
        if (state != null) {
            state.onReady(this);
        }
    }

    public synchronized boolean isReady() {
        return ready && !ended;
    }

    synchronized void onQueued() {
        Preconditions.checkState(this, !queued, "Transaction queued twice");
        queued = true;
    }

    synchronized void setPriority(int priority) {
        this.priority = priority;
    }

    synchronized int getPriority() {
        return priority;
    }

    synchronized void setStateListener(final StateListener stateListener) {
        this.stateListener = stateListener;
        if (stateListener != null && finishReported) {
            // Ended before it was queued (e.g. cancelled at once): the queue still has to drop it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getStateListener() == stateListener) {
                        stateListener.onFinished(Transaction.this);
                    }
                }
            });
        }
    }

    private synchronized StateListener getStateListener() {
        return stateListener;
    }

    Listener getListener() {
        return listener;
    }

    /**
     * Starts the transaction on its command context: the parameters so far are handed over, and
     * if finish() came already, the command runs.
     */
    void start(CommandContext context) {
        List<Param> toSend;
        boolean runNow;
        while (true) {
            synchronized (this) {
                if (ended) {
                    context.cancel();
                    return;
                }
                if (pendingParams.isEmpty()) {
                    commandContext = context;
                    runNow = finished;
                    break;
                }
                toSend = new ArrayList<Param>(pendingParams);
                pendingParams.clear();
            }
            for (Param param : toSend) {
                context.addParam(param);
            }
        }
        if (runNow) {
            runCommand(context);
        }
    }

    private void runCommand(CommandContext context) {
        handler.postDelayed(timeoutTask, timeoutMs);
        context.finish();
    }

    // ----- reports from the command context (on the main thread) -----

    void handleProcessingStarted() {
        if (!isEnded()) {
            listener.onTransactionProcessingStarted(this);
        }
    }

    void handleTransactionId(String id) {
        synchronized (this) {
            if (ended) {
                return;
            }
            transactionId = id;
        }
        listener.onTransactionIdGenerated(id);
    }

    void handleResult(TransactionResult result) {
        if (result.isFinal()) {
            if (!end()) {
                return;
            }
        } else if (isEnded()) {
            return;
        }
        listener.onTransactionResult(this, result, result.isFinal());
        if (result.isFinal()) {
            notifyFinished();
        }
    }

    void handleError(final TransactionError error) {
        if (!end()) {
            return;
        }
        CommandContext context;
        synchronized (this) {
            context = commandContext;
        }
        if (error.getType() == TransactionError.TYPE_TIMEOUT && context != null) {
            context.cancel();
        }
        // Reported from the message loop, so that a caller of cancel() is done with its own work
        // first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTransactionError(Transaction.this, error);
                notifyFinished();
            }
        });
    }

    private synchronized boolean isEnded() {
        return ended;
    }

    /**
     * @return true if this call ended the transaction
     */
    private boolean end() {
        synchronized (this) {
            if (ended) {
                return false;
            }
            ended = true;
        }
        handler.remove(timeoutTask);
        return true;
    }

    private void notifyFinished() {
        StateListener state;
        synchronized (this) {
            finishReported = true;
            state = stateListener;
        }
        if (state != null) {
            state.onFinished(this);
        }
    }

    @Override
    public String toString() {
        return "Transaction[" + command + (transactionId != null ? ", " + transactionId : "") + "]";
    }
}
