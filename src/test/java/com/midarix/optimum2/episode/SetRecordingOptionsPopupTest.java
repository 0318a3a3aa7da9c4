/*
 * Tests recording from the more-info popup. One test covers the options popup opened by the view
 * with id 8, the series recording it schedules, and the DVR list that then shows it; the other
 * drives MoreInfoRecrdPopup directly with and without the playback check. Both tests sign in, run
 * Jobs.runServices() for the line-up, and open Harbor Lights through
 * EpisodeMoreInfoTest.openMoreInfo. Static app state is changed in place: STBHelper.stbListInDVR
 * is emptied and refilled, and a preference is removed from "optimum".
 */
package com.midarix.optimum2.episode;

import static com.midarix.optimum2.dvr.SetRecordingActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.common.MoreInfoRecrdPopup;
import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.dvr.DVRLandingScreenActivity;
import com.midarix.optimum2.dvr.DVRRecorded;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.Status;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import standin.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetRecordingOptionsPopupTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/**
	 * Reads the text of the most recent dialog; that dialog must contain popup_dialog_text.
	 */
	private static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_dialog_text)).getText().toString();
	}

	@Test
	public void recordsTheSeriesOnTheChosenBoxAndItIsScheduled() {
		HomeActivity home = Jobs.signIn(HomeActivity.class);
		Jobs.runServices(); // channel line-up and subscriptions
		View more = EpisodeMoreInfoTest.openMoreInfo(home, "Harbor Lights");

		// The boxes are copied first because clear() empties the same static list the app reads;
		// the copy is put back by addAll after the no-DVR message has been checked.
		List<LabelImageVO> boxes = new ArrayList<>(STBHelper.stbListInDVR);
		STBHelper.stbListInDVR.clear(); // no DVR box to record on
		more.findViewById(8).performClick();
		assertEquals(home.getString(R.string.NO_DVR_PRESENT), message());
		STBHelper.stbListInDVR.addAll(boxes);

		more.findViewById(8).performClick(); // Record
		Jobs.settle();
		View options = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// With the list restored, the options popup shows Living Room as its playback box.
		assertEquals("Living Room", EpisodeMoreInfoTest.text(options, R.id.dvr_txt_plybk_data));
		// pick, from SetRecordingActivityTest, chooses the option with the given label in a
		// holder.
		pick(options.findViewById(R.id.dvr_record_holder), "Series");
		pick(options.findViewById(R.id.dvr_save_holder), "3 Episodes");
		options.findViewById(R.id.dvr_set_rec_record).performClick();
		Jobs.settle();
		assertEquals(home.getString(R.string.more_info_rec_success_series), message());

		// Tapping dvr_category_list2 starts DVRRecorded, which Jobs.follow then picks up.
		Jobs.start(DVRLandingScreenActivity.class, null).findViewById(R.id.dvr_category_list2).performClick();
		ViewGroup list = Jobs.follow(DVRRecorded.class).findViewById(R.id.dvr_list);
		List<String> titles = new ArrayList<>();
		// Only the list's laid-out children are read, through getChildCount, so the title has to
		// be among the rows drawn.
		for (int i = 0; i < list.getChildCount(); i++)
			titles.add(EpisodeMoreInfoTest.text(list.getChildAt(i), R.id.dvr_list_row_line_1_left_text));
		// titles.toString() is the failure message, so a miss prints every title listed.
		assertTrue(titles.toString(), titles.contains("Harbor Lights"));
	}

	@Test
	public void recordPopupSendsNoRequestWhenThePlaybackCheckFails() {
		HomeActivity home = Jobs.signIn(HomeActivity.class);
		Jobs.runServices();
		View more = EpisodeMoreInfoTest.openMoreInfo(home, "Harbor Lights");
		// The event shown in the popup is read by reflection, from HomeActivity's episodeMore
		// field and then that object's evntDetailsVO field.
		EventDetailsVO event = ReflectionHelpers.getField(ReflectionHelpers.getField(home, "episodeMore"), "evntDetailsVO");
		List<Status> replies = new ArrayList<>();
		// The listener keeps every Status passed to updateRecordStatus and ignores
		// onRecordingSuccess, so the replies list shows what each attempt reported.
		ProgramSpecificRecordOptionsListener listener = new ProgramSpecificRecordOptionsListener() {
			public void onRecordingSuccess(boolean isRecorded) {
			}

			public void updateRecordStatus(boolean isUpdated, Status status) {
				replies.add(status);
			}
		};
		MoreInfoRecrdPopup popup = new MoreInfoRecrdPopup(home, null);
		popup.displayRecordPopup(event, listener, null, new RelativeLayout(home));
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recordSeriesBtn).performClick();
		Jobs.settle();
		assertEquals("0", replies.get(replies.size() - 1).getCode()); // recorded

		replies.clear();
		// commit() writes synchronously, so the next displayRecordPopup already finds
		// localDvrRecordableDays missing.
		home.getSharedPreferences("optimum", Context.MODE_PRIVATE).edit().remove("localDvrRecordableDays").commit(); // config not loaded
		popup.displayRecordPopup(event, listener, null, new RelativeLayout(home));
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recordSeriesBtn).performClick();
		Jobs.settle();
		// List.equals compares elements, so an empty immutable list equals the empty ArrayList: no
		// status may be reported at all.
		assertEquals(List.of(), replies);

		more.findViewById(8).performClick(); // Record, in the options popup
		Jobs.settle();
		// Requests are counted before the tap so that only the ones the tap sends are checked
		// below.
		int before = BackendServer.start().requests().size();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dvr_set_rec_record).performClick();
		Jobs.settle();
		List<String> sent = BackendServer.start().requests().subList(before, BackendServer.start().requests().size());
		// allMatch is also true on an empty sublist, so the test passes whether or not the log is
		// posted, provided nothing else is sent.
		assertTrue(sent.toString(), sent.stream().allMatch(r -> r.startsWith("POST /dblogs"))); // only the error's log
	}
}
