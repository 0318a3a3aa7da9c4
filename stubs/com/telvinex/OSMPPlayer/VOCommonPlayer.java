// Stand-in for the player SDK's com.telvinex.OSMPPlayer.VOCommonPlayer (closed vendor SDK, not on
// any registry): the player interface the app drives; VOCommonPlayerImpl implements it.
package com.telvinex.OSMPPlayer;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.SurfaceView;

import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_PLAYER_ENGINE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FLAG;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_ZOOM_MODE;

public interface VOCommonPlayer {

	VO_OSMP_RETURN_CODE init(VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam initParam);

	VO_OSMP_RETURN_CODE open(String url, VO_OSMP_SRC_FLAG flag, VO_OSMP_SRC_FORMAT format, VOOSMPOpenParam openParam);

	VO_OSMP_RETURN_CODE start();

	VO_OSMP_RETURN_CODE pause();

	VO_OSMP_RETURN_CODE stop();

	VO_OSMP_RETURN_CODE close();

	VO_OSMP_RETURN_CODE destroy();

	VO_OSMP_RETURN_CODE suspend(boolean keepAudio);

	VO_OSMP_RETURN_CODE resume(SurfaceView view);

	boolean canBePaused();

	long getPosition();

	long setPosition(long position);

	long getDuration();

	long getMinPosition();

	long getMaxPosition();

	VO_OSMP_RETURN_CODE setView(SurfaceView view);

	VO_OSMP_RETURN_CODE setViewSize(int width, int height);

	VO_OSMP_RETURN_CODE setSurfaceChangeFinished();

	VO_OSMP_RETURN_CODE setZoomMode(VO_OSMP_ZOOM_MODE mode, Rect rect);

	VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener);

	VO_OSMP_RETURN_CODE setLicenseFilePath(String path);

	VO_OSMP_RETURN_CODE setDeviceCapabilityByFile(String path);

	VO_OSMP_RETURN_CODE setDRMLibrary(String libraryName, String apiName);

	VO_OSMP_RETURN_CODE enableAudioEffect(boolean enable);

	int getAudioCount();

	VOOSMPAssetProperty getAudioProperty(int index);

	VO_OSMP_RETURN_CODE selectAudio(int index);

	VO_OSMP_RETURN_CODE commitSelection();

	VO_OSMP_RETURN_CODE enableSubtitle(boolean enable);

	VO_OSMP_RETURN_CODE setSubtitleFontColor(int color);

	VO_OSMP_RETURN_CODE setSubtitleFontOpacity(int opacity);

	VO_OSMP_RETURN_CODE setSubtitleFontBackgroundColor(int color);

	VO_OSMP_RETURN_CODE setSubtitleFontBackgroundOpacity(int opacity);

	VO_OSMP_RETURN_CODE setSubtitleFontEdgeColor(int color);

	VO_OSMP_RETURN_CODE setSubtitleFontEdgeOpacity(int opacity);

	VO_OSMP_RETURN_CODE setSubtitleFontEdgeType(int type);

	VO_OSMP_RETURN_CODE setSubtitleFontSizeScale(int scale);

	VO_OSMP_RETURN_CODE setSubtitleWindowBackgroundColor(int color);

	VO_OSMP_RETURN_CODE setSubtitleWindowBackgroundOpacity(int opacity);

	VO_OSMP_RETURN_CODE setSubtitleTypeface(Typeface typeface);
}
