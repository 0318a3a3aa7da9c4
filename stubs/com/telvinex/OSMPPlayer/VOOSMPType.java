// Stand-in for the player SDK's com.telvinex.OSMPPlayer.VOOSMPType (closed vendor SDK, not on any
// registry): the enums the app passes to and gets from VOCommonPlayer.
package com.telvinex.OSMPPlayer;

public class VOOSMPType {

	/** Return code of every player call. */
	public enum VO_OSMP_RETURN_CODE {
		VO_OSMP_ERR_NONE(0x00000000),
		VO_OSMP_ERR_RETRY(0x00000002),
		/** The call is not allowed in the player's current state (e.g. start before open). */
		VO_OSMP_ERR_STATUS(0x80000002),
		/** A required argument is null or out of range. */
		VO_OSMP_ERR_PARAMID(0x80000003),
		/** The source could not be opened. */
		VO_OSMP_ERR_SOURCE(0x80000004);

		private final int value;

		VO_OSMP_RETURN_CODE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum VO_OSMP_PLAYER_ENGINE {
		VO_OSMP_VOME2_PLAYER(0);

		private final int value;

		VO_OSMP_PLAYER_ENGINE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/** How open() works: OPEN_ASYNC returns at once and reports VO_OSMP_SRC_CB_OPEN_FINISHED. */
	public enum VO_OSMP_SRC_FLAG {
		VO_OSMP_FLAG_SRC_OPEN_SYNC(0x00000000),
		VO_OSMP_FLAG_SRC_OPEN_ASYNC(0x00000001);

		private final int value;

		VO_OSMP_SRC_FLAG(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum VO_OSMP_SRC_FORMAT {
		VO_OSMP_SRC_AUTO_DETECT(0);

		private final int value;

		VO_OSMP_SRC_FORMAT(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum VO_OSMP_ZOOM_MODE {
		VO_OSMP_ZOOM_LETTERBOX(0),
		VO_OSMP_ZOOM_PANSCAN(1);

		private final int value;

		VO_OSMP_ZOOM_MODE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
