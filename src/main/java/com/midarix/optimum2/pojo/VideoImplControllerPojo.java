/*
 * Contract a video player component implements for playback control and position and duration
 * queries. It also covers UI updates, capability checks for HTTPS, HLS, transmuxing and integrated
 * DRM, and access to its context, frame layout and receiver registration.
 */
package com.midarix.optimum2.pojo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.FrameLayout;

public interface VideoImplControllerPojo {

    void stopVideo();

    long getPosition();

    long getDuration();

    boolean getHttpsStatus();

    boolean getTransmuxingStatus();

    void playVideoFromResources(int resId, int position);

    void play();

    void pause();

    void seekTo(int pos);

    void logText(String text);

    void updateUi();

    void showVideo(boolean show);

    boolean integratedDrmEnabled();

    Context getApplicationContext();

    void playVideo(String path, int fastFowardIncrement);

    void updateProgressBarById(String fwd, int num);

    void showJailbreakIcon();

    void hideJailbreakIcon();

    boolean supportsHttps();

    boolean supportsHls();

    FrameLayout getFrameLayout();

    String getPlayerName();

    /**
     * Has the same signature as Android's Context registerReceiver and returns the Intent that
     * method returns.
     */
    Intent registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter);

}
