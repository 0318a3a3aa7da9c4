package com.ixnotec.dragon.toolkit.cloudservices;

/**
 * The connection of one started transaction to the cloud. The transaction hands it its parameters
 * and tells it when they are complete; the context reports the outcome back through the
 * transaction's handle* methods, on the main thread.
 */
abstract class CommandContext {

    /**
     * Sends (or keeps for sending) one parameter.
     */
    abstract void addParam(Param param);

    /**
     * All parameters are given: the command runs and its results come back.
     */
    abstract void finish();

    /**
     * Stops the command; nothing more is reported.
     */
    abstract void cancel();
}
