// Stand-in for the speech synthesis of the embedded TTS engines (Vocalizer Expressive and
// Automotive, closed native libraries that can't be had), used by their stand-ins: text becomes
// plain tones instead of speech: each letter or digit is a short tone whose pitch follows the
// character, a space is a short pause and punctuation a longer one. Speed, pitch and volume
// apply as the engine's parameters would (100 = normal; volume 0 to 100).
package standin.speech;

public final class ToneSpeech {

    private static final int LETTER_MS = 70;
    private static final int SPACE_MS = 40;
    private static final int PAUSE_MS = 200;
    private static final double FULL_AMPLITUDE = 12000.0;

    private ToneSpeech() {
    }

    /**
     * Removes SSML markup, keeping the text between the tags.
     */
    public static String stripMarkup(String ssml) {
        return ssml.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }

    /**
     * The 16-bit PCM samples of the text at the given rate.
     */
    public static short[] synthesize(String text, int sampleRate, int speed, int pitch, int volume) {
        double timeScale = 100.0 / Math.max(1, speed);
        double amplitude = FULL_AMPLITUDE * Math.max(0, Math.min(100, volume)) / 100.0;
        int total = 0;
        for (int i = 0; i < text.length(); i++) {
            total += samplesFor(text.charAt(i), sampleRate, timeScale);
        }
        short[] samples = new short[total];
        int pos = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int count = samplesFor(c, sampleRate, timeScale);
            if (Character.isLetterOrDigit(c)) {
                double frequency = (180.0 + (Character.toLowerCase(c) % 32) * 15.0) * pitch / 100.0;
                for (int n = 0; n < count; n++) {
                    // A short fade at both ends avoids clicks between characters.
                    double envelope = Math.min(1.0, Math.min(n, count - n) / (sampleRate * 0.005));
                    samples[pos + n] = (short) Math.round(amplitude * envelope * Math.sin(2 * Math.PI * frequency * n / sampleRate));
                }
            }
            pos += count;
        }
        return samples;
    }

    private static int samplesFor(char c, int sampleRate, double timeScale) {
        int ms;
        if (Character.isLetterOrDigit(c)) {
            ms = LETTER_MS;
        } else if (Character.isWhitespace(c)) {
            ms = SPACE_MS;
        } else {
            ms = PAUSE_MS;
        }
        return (int) Math.round(sampleRate * ms * timeScale / 1000.0);
    }
}
