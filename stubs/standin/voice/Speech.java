/*
 * Stand-in for the voice cloud's speech engines (its recogniser and its text-to-speech): hands the
 * work on to Debian's packages. Recognition runs pocketsphinx_continuous (packages pocketsphinx,
 * pocketsphinx-en-us) on the audio with a JSGF grammar of the catalogue's titles; speech is made
 * by espeak-ng. Audio here is 16-bit little-endian mono PCM.
 */
package standin.voice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

final class Speech {
	/** The pronunciation dictionary of pocketsphinx-en-us; grammar words must be in it. */
	static final Path DICT = Path.of("/usr/share/pocketsphinx/model/en-us/cmudict-en-us.dict");
	/** pocketsphinx's acoustic model works on 16 kHz audio. */
	static final int RECOGNITION_RATE = 16000;
	private static final long TIMEOUT_S = 30;

	/** What was recognised: the words (empty when nothing in the grammar was heard) and their mean probability. */
	static final class Recognition {
		final String text;
		final double score;

		Recognition(String text, double score) {
			this.text = text;
			this.score = score;
		}
	}

	private final Path dir;
	private final Path grammar;
	private final AtomicInteger files = new AtomicInteger();

	/** Writes the grammar of the titles whose words pocketsphinx can pronounce into {@code dir}. */
	Speech(Path dir, Collection<String> titles) throws IOException {
		this.dir = dir;
		List<String> phrases = phrases(titles);
		this.grammar = dir.resolve("titles.gram");
		StringBuilder g = new StringBuilder("#JSGF V1.0;\ngrammar titles;\npublic <title> = ");
		g.append(phrases.isEmpty() ? "<VOID>" : String.join(" | ", phrases)).append(";\n");
		Files.writeString(grammar, g);
	}

	/** The titles in lower case, letters only, keeping those whose every word the dictionary holds. */
	static List<String> phrases(Collection<String> titles) throws IOException {
		Set<String> words = new HashSet<>();
		if (Files.isReadable(DICT))
			for (String line : Files.readAllLines(DICT, StandardCharsets.ISO_8859_1)) {
				int sp = line.indexOf(' ');
				if (sp > 0)
					words.add(line.substring(0, sp).replaceAll("\\(\\d+\\)$", ""));
			}
		Set<String> out = new LinkedHashSet<>();
		for (String t : titles) {
			String p = t.toLowerCase(Locale.US).replaceAll("[^a-z' ]", " ").trim().replaceAll("\\s+", " ");
			boolean known = !p.isEmpty();
			for (String w : p.split(" "))
				known &= words.isEmpty() || words.contains(w);
			if (known)
				out.add(p);
		}
		return new ArrayList<>(out);
	}

	/** Recognises PCM audio at {@code rate} against the titles' grammar. */
	Recognition recognise(byte[] pcm, int rate) throws IOException, InterruptedException {
		Path wav = dir.resolve("in" + files.incrementAndGet() + ".wav");
		try {
			Files.write(wav, wav(resample(pcm, rate, RECOGNITION_RATE), RECOGNITION_RATE));
			String out = run(List.of("pocketsphinx_continuous", "-infile", wav.toString(), "-jsgf", grammar.toString(),
					"-samprate", String.valueOf(RECOGNITION_RATE), "-time", "yes", "-logfn", "/dev/null"));
			// With -time, each utterance prints its words, then one line per word: "word start end probability".
			List<String> said = new ArrayList<>();
			double sum = 0;
			int n = 0;
			for (String line : out.split("\n")) {
				String[] f = line.trim().split("\\s+");
				if (f.length == 4 && f[1].matches("[\\d.]+") && f[3].matches("[\\d.]+")) {
					if (!f[0].startsWith("<") && !f[0].startsWith("[")) {
						sum += Double.parseDouble(f[3]);
						n++;
					}
				} else if (!line.isBlank())
					said.add(line.trim());
			}
			return new Recognition(String.join(" ", said), n == 0 ? 0 : sum / n);
		} finally {
			Files.deleteIfExists(wav);
		}
	}

	/** Speaks {@code text} (SSML when {@code ssml}) with espeak-ng in {@code voice}, as PCM at {@code rate}. */
	byte[] synthesise(String text, boolean ssml, String voice, int rate) throws IOException, InterruptedException {
		int id = files.incrementAndGet();
		Path txt = dir.resolve("tts" + id + ".txt"), wav = dir.resolve("tts" + id + ".wav");
		try {
			Files.writeString(txt, text);
			List<String> cmd = new ArrayList<>(List.of("espeak-ng", "-v", voice, "-w", wav.toString(), "-f", txt.toString()));
			if (ssml)
				cmd.add(1, "-m");
			run(cmd);
			byte[] data = Files.readAllBytes(wav);
			int[] fmt = new int[2];
			byte[] pcm = pcmOf(data, fmt);
			if (fmt[1] != 16)
				throw new IOException("espeak-ng wrote " + fmt[1] + "-bit audio");
			return resample(pcm, fmt[0], rate);
		} finally {
			Files.deleteIfExists(txt);
			Files.deleteIfExists(wav);
		}
	}

	private static String run(List<String> cmd) throws IOException, InterruptedException {
		Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		p.getOutputStream().close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Thread reader = new Thread(() -> {
			try {
				p.getInputStream().transferTo(out);
			} catch (IOException e) {
				// process went away
			}
		}, "standin-voice-" + cmd.get(0));
		reader.setDaemon(true);
		reader.start();
		if (!p.waitFor(TIMEOUT_S, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new IOException(cmd.get(0) + " took longer than " + TIMEOUT_S + " s");
		}
		reader.join(2000);
		if (p.exitValue() != 0)
			throw new IOException(cmd.get(0) + " failed with exit code " + p.exitValue());
		return out.toString(StandardCharsets.UTF_8);
	}

	/** A mono 16-bit WAV file of the PCM. */
	static byte[] wav(byte[] pcm, int rate) {
		ByteBuffer b = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
		b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
		b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length).put(pcm);
		return b.array();
	}

	/** The samples of a PCM WAV file; {@code fmt} receives the rate and bits per sample. */
	static byte[] pcmOf(byte[] wav, int[] fmt) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		if (wav.length < 12 || !new String(wav, 0, 4, StandardCharsets.US_ASCII).equals("RIFF"))
			throw new IOException("not a WAV file");
		int at = 12;
		while (at + 8 <= wav.length) {
			String id = new String(wav, at, 4, StandardCharsets.US_ASCII);
			int size = b.getInt(at + 4);
			if (id.equals("fmt ")) {
				fmt[0] = b.getInt(at + 12);
				fmt[1] = b.getShort(at + 22);
			} else if (id.equals("data")) {
				// espeak-ng writing to a file may leave the size unset (0 or 0xFFFFFFFF): take the rest
				int len = size <= 0 || at + 8 + size > wav.length ? wav.length - at - 8 : size;
				byte[] pcm = new byte[len & ~1];
				System.arraycopy(wav, at + 8, pcm, 0, pcm.length);
				return pcm;
			}
			at += 8 + size + (size & 1);
		}
		throw new IOException("WAV file without data");
	}

	/** Linear-interpolation resampling of 16-bit little-endian PCM. */
	static byte[] resample(byte[] pcm, int from, int to) {
		if (from == to || from <= 0 || to <= 0)
			return pcm;
		ByteBuffer in = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
		int n = pcm.length / 2, m = (int) ((long) n * to / from);
		ByteBuffer out = ByteBuffer.allocate(m * 2).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < m; i++) {
			double pos = (double) i * from / to;
			int k = (int) pos;
			double f = pos - k;
			short a = in.getShort(2 * Math.min(k, n - 1)), c = in.getShort(2 * Math.min(k + 1, n - 1));
			out.putShort((short) Math.round(a + (c - a) * f));
		}
		return out.array();
	}
}
