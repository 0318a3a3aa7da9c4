/*
 * Runs cloud transactions one at a time from a priority queue, with every queue insertion made on
 * the main thread handler's looper. addTransaction inserts a transaction by priority and attaches
 * a state listener. startNextTransaction promotes the head of the queue only when nothing is
 * active, the subclass allows a start and the head reports ready. The listener's onReady and
 * onFinished callbacks retry the start, and subclasses call connectionStateChanged when
 * canStartTransaction may have changed. release cancels the active transaction and every pending
 * one.
 */
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.api.util.Checker;
import com.ixnotec.dragon.toolkit.oem.impl.NMTHandlerOem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

abstract class QueuedCloudServices extends CloudServices
{
    protected final NMTHandler _mainThreadHandler;
    private final Queue<Transaction> pendingTransactions;
    private Transaction activeTransaction;
    private boolean released;

    QueuedCloudServices(NMTHandler mainThreadHandler)
    {
        StringBuilder append = new StringBuilder("CloudServicesBase() mainThreadHandler:").append(mainThreadHandler);
        // Without a handler a default NMTHandlerOem is created, so _mainThreadHandler is never
        // null.
        this._mainThreadHandler = (mainThreadHandler != null)? mainThreadHandler: new NMTHandlerOem();
        this.pendingTransactions = new LinkedList<Transaction>();
    }

    @Override
    public void release()
    {
        Checker.checkState(this, !this.released);
        this.released = true;
        // Pending transactions are copied and the queue cleared before any cancel call, so
        // anything cancel triggers sees an empty queue and has nothing to start.
        final ArrayList<Transaction> pendingTransactionsCopy = new ArrayList<Transaction>(this.pendingTransactions.size());
        pendingTransactionsCopy.addAll(this.pendingTransactions);
        this.pendingTransactions.clear();
        if (this.activeTransaction != null)
        {
            this.activeTransaction.cancel();
            this.activeTransaction = null;
        }
        for (Transaction transactionCopy : pendingTransactionsCopy)
        {
            transactionCopy.cancel();
        }
    }

    @Override
    public void addTransaction(final Transaction transaction, final int priority)
    {
        Checker.checkArgForNull("transaction", transaction);
        this._mainThreadHandler.postToLooper(new Runnable()
        {
            @Override
            public final void run()
            {
                Checker.checkState(this, !released);
                transaction.onQueued();
                transaction.setPriority(priority);
                // insert before the first transaction with a lower priority
                boolean added = false;
                // The cast holds because the constructor always creates a LinkedList.
                LinkedList<Transaction> linkedTransactions = (LinkedList<Transaction>)QueuedCloudServices.this.pendingTransactions;
                for (int i = 0; i < linkedTransactions.size(); ++i)
                {
                    // Strict greater-than keeps equal priorities in arrival order: with priorities
                    // [5, 3, 3], a new 3 goes to the end and a new 4 goes to index 1.
                    if (transaction.getPriority() > linkedTransactions.get(i).getPriority())
                    {
                        linkedTransactions.add(i, transaction);
                        added = true;
                        break;
                    }
                }
                if (!added)
                {
                    linkedTransactions.add(transaction);
                }
                transaction.setStateListener(new Transaction.StateListener()
                {
                    @Override
                    public final void onReady(Transaction transaction)
                    {
                        // Only the head of the queue may trigger a start; a ready transaction
                        // further back waits its turn.
                        if (!QueuedCloudServices.this.pendingTransactions.isEmpty() && QueuedCloudServices.this.pendingTransactions.peek() == transaction)
                        {
                            QueuedCloudServices.this.startNextTransaction();
                        }
                    }
                    
                    @Override
                    public final void onFinished(Transaction transaction)
                    {
                        transaction.setStateListener((Transaction.StateListener)null);
                        // A finished transaction is either the active one or one still waiting,
                        // and it is taken out of whichever holds it before the next start is
                        // tried.
                        if (QueuedCloudServices.this.activeTransaction == transaction)
                        {
                            QueuedCloudServices.this.activeTransaction = null;
                        }
                        else
                        {
                            QueuedCloudServices.this.pendingTransactions.remove(transaction);
                        }
                        QueuedCloudServices.this.startNextTransaction();
                    }
                    
                });
                QueuedCloudServices.this.startNextTransaction();
            }
            
        });
    }

    @Override
    public int getTransactionCount()
    {
        int nPendingTransactions = this.pendingTransactions.size();
        // Counts the active transaction together with the waiting ones.
        return (this.activeTransaction != null)? nPendingTransactions + 1: nPendingTransactions;
    }

    @Override
    public Transaction currentTransaction()
    {
        return this.activeTransaction;
    }

    protected abstract boolean canStartTransaction();
    protected abstract CommandContext createCommandContext(Transaction transaction);

    protected void connectionStateChanged()
    {
        this.startNextTransaction();
    }

    private void startNextTransaction()
    {
        // A head that is not ready blocks every transaction behind it, even ready ones.
        if (this.activeTransaction == null && this.canStartTransaction() && !this.pendingTransactions.isEmpty() && this.pendingTransactions.peek().isReady())
        {
            this.activeTransaction = this.pendingTransactions.remove();
            // The command context is created and the listener told before start, so
            // onTransactionStarted always comes before the transaction's own work.
            CommandContext cmdContext = this.createCommandContext(this.activeTransaction);
            this.activeTransaction.getListener().onTransactionStarted(this.activeTransaction);
            this.activeTransaction.start(cmdContext);
        }
    }

    @Override
    public NMTHandler getMainThreadHandler()
    {
        return this._mainThreadHandler;
    }
}
