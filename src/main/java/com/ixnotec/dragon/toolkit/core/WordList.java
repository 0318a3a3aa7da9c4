package com.ixnotec.dragon.toolkit.core;

/**
 * A list of words that keeps track of its changes since they were last accepted (for example,
 * since the last upload to the cloud).
 */
public interface WordList {

    /**
     * Walks a list's words as actions. Changes walked are accepted (the list then counts them as
     * done) or discarded (the list keeps them as changes) at the end.
     */
    interface WordIterator {
        boolean hasNext();

        WordAction next();

        /**
         * @return the checksum the list will have once the changes walked are accepted
         */
        int getChecksum();

        void acceptChanges();

        void discardChanges();
    }

    /**
     * @return true if the changes alone cannot bring a copy up to date, so the whole list must be
     *         sent
     */
    boolean fullUpdateRequired();

    /**
     * @return an iterator over every word, each as an addition
     */
    WordIterator getFullIterator();

    /**
     * @return an iterator over the changes since they were last accepted
     */
    WordIterator getModifiedIterator();

    /**
     * @return the checksum of the list as last accepted
     */
    int getAcceptedChecksum();
}
