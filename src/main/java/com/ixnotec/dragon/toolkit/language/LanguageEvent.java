package com.ixnotec.dragon.toolkit.language;

/**
 * Something that must act when the application changes its language (for example drop the word
 * lists uploaded for the old language).
 */
public abstract class LanguageEvent {

    /**
     * Told when the work for the language change is done.
     */
    public interface Listener {
        void onComplete(boolean success);
    }

    /**
     * @param cloudServicesInstance the CloudServices to talk to the cloud with
     * @param listener told when done, may be null
     */
    public abstract void onApplicationLanguageChange(Object cloudServicesInstance, Listener listener);
}
