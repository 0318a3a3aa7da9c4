// Stand-in for the player SDK's com.telvinex.OSMPPlayer.VOCommonPlayerListener (closed vendor SDK,
// not on any registry): the listener the app registers with VOCommonPlayer.setOnEventListener.
package com.telvinex.OSMPPlayer;

import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;

public interface VOCommonPlayerListener {

	/** Events the player sends to the listener, on the main thread. */
	enum VO_OSMP_CB_EVENT_ID {
		VO_OSMP_CB_ERROR(0x8000000F),
		VO_OSMP_CB_PLAY_COMPLETE(0x00000001),
		VO_OSMP_CB_VIDEO_START_BUFFER(0x00000002),
		VO_OSMP_CB_AUDIO_START_BUFFER(0x00000004),
		VO_OSMP_CB_VIDEO_SIZE_CHANGED(0x00000008),
		VO_OSMP_CB_LICENSE_FAIL(0x00000010),
		VO_OSMP_SRC_CB_OPEN_FINISHED(0x02000011),
		VO_OSMP_SRC_CB_CONNECTION_FAIL(0x02000001),
		VO_OSMP_SRC_CB_DOWNLOAD_FAIL(0x02000002),
		VO_OSMP_SRC_CB_DRM_FAIL(0x02000003),
		VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR(0x02000004),
		VO_OSMP_SRC_CB_CONNECTION_REJECTED(0x02000005),
		VO_OSMP_SRC_CB_DRM_NOT_SECURE(0x02000007),
		VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL(0x02000008);

		private final int value;

		VO_OSMP_CB_EVENT_ID(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/** Returns the event with this value, or null. */
		public static VO_OSMP_CB_EVENT_ID valueOf(int value) {
			for (VO_OSMP_CB_EVENT_ID id : values()) {
				if (id.value == value) {
					return id;
				}
			}
			return null;
		}
	}

	/** Events the player sends synchronously; the stand-in sends none. */
	enum VO_OSMP_CB_SYNC_EVENT_ID {
	}

	VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID nID, int nParam1, int nParam2, Object obj);

	VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID nID, int nParam1, int nParam2, Object obj);
}
