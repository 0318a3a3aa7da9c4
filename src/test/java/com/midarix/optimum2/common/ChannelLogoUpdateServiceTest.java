/*
 * Signs in and runs the pending services. It checks that the channel-logo preferences map each
 * call sign to its image file name. It then asks the guide's TVGrid whether events appear in the
 * recorded or the scheduled map. The event helper builds start times relative to today, so the
 * checks hold whatever day the test runs.
 */
package com.midarix.optimum2.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midarix.optimum2.epg.EPGGRIDActivity;
import com.midarix.optimum2.epg.GridIconService;
import com.midarix.optimum2.epg.TVGrid;
import com.midarix.optimum2.epg.TVGridCalculator;
import com.midarix.optimum2.home.HomeActivity;
import com.zentano.unity.mobile.Jobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChannelLogoUpdateServiceTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/** A guide event of the day {@code days} from today, as the guide reads it from its database. */
	static TVGridCalculator.EventDetails event(int days, String start, int minutes) {
		// The start time has the form date, space, HH:mm:00. For example, days -1 and "20:00" give
		// yesterday's date followed by " 20:00:00". The duration is the minutes as a string.
		TVGridCalculator.EventDetails e = new TVGridCalculator.EventDetails();
		e.startTime = LocalDate.now().plusDays(days) + " " + start + ":00";
		e.duration = String.valueOf(minutes);
		return e;
	}

	@Test
	public void channelLogosAndRecordIconsAreFetchedAndKeptForTheGuide() {
		Jobs.signIn(HomeActivity.class);
		Jobs.runServices(); // ChannelLogoUpdateService and GridIconService, which the IP check started
		// The preferences file "optimum_logos" must hold exactly these five call-sign to file
		// entries.
		assertEquals(Map.of("ZNEWS", "ZNEWS.png", "ZDRAMA", "ZDRAMA.png", "ZKIDS", "ZKIDS.png", "ZSPORT", "ZSPORT.png", "ZMOVIE", "ZMOVIE.png"),
				RuntimeEnvironment.getApplication().getSharedPreferences("optimum_logos", 0).getAll());

		// the catalogue's recordings on the Living Room DVR: two last night, one tomorrow afternoon
		TVGrid grid = Jobs.start(EPGGRIDActivity.class, null).mTvGrid;
		// The two recordings from last night are found in the recorded map.
		assertTrue(grid.isRecordedOrScheduled("ZMOVIE", GridIconService.recordedProgramsMap, event(-1, "20:00", 120)));
		assertTrue(grid.isRecordedOrScheduled("ZDRAMA", GridIconService.recordedProgramsMap, event(-1, "21:00", 60)));
		// The same channel at a start time with no recording is not found.
		assertFalse(grid.isRecordedOrScheduled("ZMOVIE", GridIconService.recordedProgramsMap, event(-1, "22:00", 120)));
		assertTrue(grid.isRecordedOrScheduled("ZSPORT", GridIconService.scheduledProgramsMap, event(1, "15:00", 120)));
		assertFalse(grid.isRecordedOrScheduled("ZSPORT", GridIconService.recordedProgramsMap, event(1, "15:00", 120)));
	}
}
