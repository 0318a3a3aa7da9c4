/*
 * Exercises SearchScreen's voice search under Robolectric. Synthesized speech is fed into the
 * shadow AudioRecord, and every AudioTrack write is captured into a byte buffer. searchHearing
 * sets up sign-in, the microphone source, the speaker listener and the microphone feature, then
 * starts the screen. Tests click the mic and poll with await until results, played audio or call
 * logs appear. tearDown removes the source and the listener and stops Jobs, so no audio hook is
 * left for the next test. The last test checks VoiceSearchExpListViewAdapter directly, with no
 * audio.
 */
package com.midarix.optimum2.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.pojo.IndividualSearchResult;
import com.midarix.optimum2.pojo.NextSearch;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;
import standin.voice.VoiceServer;

/** Voice search on SearchScreen through the speech toolkit and the voice cloud stand-in (pocketsphinx, espeak-ng). */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {
	/** The ids SearchScreen gives its microphone and cancel-listening buttons (VOICE_SEARCH_BUTTON, CANCEL_VOICE_LISTEN). */
	private static final int MIC = 12, CANCEL = 13;

	/**
	 * JUnit makes a new instance for each test, so this buffer starts empty in each one and
	 * collects every PCM byte written while the listener is registered.
	 */
	private final ByteArrayOutputStream played = new ByteArrayOutputStream();
	/**
	 * Appends the whole audio array on each write and ignores the track and the format.
	 */
	private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, audio, format) -> played.write(audio, 0, audio.length);

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
		ShadowAudioTrack.removeAudioDataListener(speaker);
		Jobs.stop();
	}

	private static VoiceServer voice() {
		return BackendServer.start().voice();
	}

	/** Signs in and opens SearchScreen; its microphone hears {@code words} (espeak-ng, 16 kHz) after half a second of silence, then silence. */
	private SearchScreen searchHearing(String words) throws Exception {
		Jobs.signIn(HomeActivity.class);
		// The synthesized bytes are read as little-endian 16-bit samples, matching the short
		// samples AudioRecord hands back.
		ByteBuffer speech = ByteBuffer.wrap(voice().speak(words, 16000)).order(ByteOrder.LITTLE_ENDIAN);
		// The sample cursor sits in a one-element array so the anonymous source can advance it.
		// Starting at -8000 gives 8000 zero samples, which at 16000 samples per second is the half
		// second of silence.
		int[] at = { -8000 };
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
				// Each call fills exactly size samples and advances the cursor by size. A negative
				// position, or a byte index 2*at past the speech's limit, yields 0, so the source
				// never runs out. For example, from -8000 with size 1024 the buffer is all zeros
				// and the cursor ends at -6976.
				for (int i = 0; i < size; i++, at[0]++)
					audio[offset + i] = at[0] >= 0 && 2 * at[0] < speech.limit() ? speech.getShort(2 * at[0]) : 0;
				return size;
			}
		});
		ShadowAudioTrack.addAudioDataListener(speaker);
		// Set before Jobs.start, so the screen sees the microphone feature from the moment it is
		// created.
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
		return Jobs.start(SearchScreen.class, null);
	}

	/**
	 * Polls at most 30 times, with a Jobs.settle between checks. It returns quietly at the limit,
	 * so a condition that never holds shows up as a failing assertion afterwards rather than here.
	 */
	private static void await(BooleanSupplier done) {
		for (int i = 0; i < 30 && !done.getAsBoolean(); i++)
			Jobs.settle();
	}

	@Test
	public void spokenTitleIsSearchedAndItsProgrammesListed() throws Exception {
		SearchScreen search = searchHearing("Harbor Lights");
		search.findViewById(MIC).performClick();
		ExpandableListView results = search.findViewById(R.id.sample_activity_list);
		// Waits for the adapter to exist and be nonempty, because recognition and the search
		// finish asynchronously after the mic click.
		await(() -> results.getExpandableListAdapter() != null && !results.getExpandableListAdapter().isEmpty());
		ExpandableListAdapter list = results.getExpandableListAdapter();
		// The recognized words arrive in lower case, both in the text field and as the first group
		// heading.
		assertEquals("harbor lights", ((TextView) search.findViewById(R.id.edit_text)).getText().toString());
		assertEquals("harbor lights", list.getGroup(0));
		assertEquals("Harbor Lights", ((IndividualSearchResult) list.getChild(0, 0)).Name);
	}

	@Test
	public void unmatchedSpeechShowsTheNoMatchMessageAndSpeaksThePrompt() throws Exception {
		SearchScreen search = searchHearing("purple zebra");
		search.findViewById(MIC).performClick();
		// The expected prompt is synthesized with the same voice and rate, so the comparison below
		// is byte for byte.
		byte[] prompt = voice().speak(InitialCheckConstants.vsUnableToUnderstand, 16000);
		// Waits until at least as many bytes have played as the prompt holds. assertArrayEquals
		// then also rules out any extra audio.
		await(() -> played.size() >= prompt.length);
		assertEquals(search.getString(R.string.voice_feature_not_available),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_dialog_text)).getText().toString());
		assertArrayEquals(prompt, played.toByteArray());
	}

	@Test
	public void leavingTheScreenWhileListeningToSilenceDoesNotCrash() throws Exception {
		searchHearing("");
		// Builds a second SearchScreen through its full lifecycle so that this one can be paused,
		// stopped and destroyed while it listens. The screen from searchHearing is left unused.
		ActivityController<SearchScreen> screen = Robolectric.buildActivity(SearchScreen.class).setup();
		Jobs.settle();
		screen.get().findViewById(MIC).performClick();
		ShadowLooper.idleMainLooper();
		screen.pause().stop().destroy();
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // past the five seconds of the no-speech timer
	}

	@Test
	public void sessionCallLogReachesTheVoiceCloud() throws Exception {
		SearchScreen search = searchHearing("");
		search.findViewById(MIC).performClick();
		// Runs the main looper so the listening overlay is laid out before its height is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(search.findViewById(R.id.voice_listener_popupview).getHeight() > 0); // the listening overlay, its Cancel and Done shown
		search.findViewById(CANCEL).performClick();
		// The call log reaches the voice server asynchronously after cancelling, hence the wait.
		await(() -> !voice().calllogs().isEmpty());
		// Needs a log entry in which the quoted SampleAppEvent key comes before the quoted cloud
		// recognition value.
		assertTrue(voice().calllogs().stream().anyMatch(log -> log.matches(".*\"SampleAppEvent\".*\"cloud recognition\".*")));
	}

	@Test
	public void aGroupWithANextPageShowsItsLastResultAndThenTheShowMoreRow() {
		HashMap<Integer, List<IndividualSearchResult>> results = new HashMap<>();
		results.put(0, new ArrayList<>());
		// Fifty-one results make one group. Together with a NextSearch entry for that group, the
		// adapter reports one extra row.
		for (int i = 1; i <= 51; i++) {
			IndividualSearchResult r = new IndividualSearchResult();
			r.type = "CF";
			r.Name = "Result " + i;
			results.get(0).add(r);
		}
		HashMap<Integer, NextSearch> links = new HashMap<>();
		links.put(0, new NextSearch("os=next", "50"));
		VoiceSearchExpListViewAdapter adapter = new VoiceSearchExpListViewAdapter(RuntimeEnvironment.getApplication(), results,
				new ArrayList<>(List.of("results")), links, null);
		// Fifty-one results plus one show-more row give 52 children.
		assertEquals(52, adapter.getChildrenCount(0));
		// Position 50 is the last result, Result 51. Position 51 is the appended row, which is
		// identified by its tag rather than its text.
		View last = adapter.getChildView(0, 50, false, null, null);
		assertEquals("Result 51", ((TextView) last.findViewById(R.id.label)).getText().toString());
		assertEquals("Show_More_Button", adapter.getChildView(0, 51, true, null, null).getTag());
	}
}
