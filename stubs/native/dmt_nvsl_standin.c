/*
 * Stand-in for the native voiceprint engine "dmt_nvsl" (libdmt_nvsl.so, closed, not on any
 * registry), whose methods com.ixnotec.dragon.toolkit.nvsl.NativeNVSLImpl declares. It recognizes
 * no voices: it pulls the audio the Java side offers (InputDeviceListener.onGetAudio), measures its
 * level (10 ms frames of 16-bit PCM; a frame at -40 dBFS or more is speech) and works with those
 * plain values:
 *  - audio check: writes the audio pulled to the segment file (raw PCM), optionally a copy mixed
 *    with the noise file at the given SNR; reports AudioInfoJni (error 6 no speech, 5 less speech
 *    than NVSLConfig.minSpeechMs, 2 clipping);
 *  - enrollment / adaptation: pulls every file, writes the voiceprint file as text
 *    ("nvsl-standin\nsegments=N\nspeech_ms=M\nlevel_db=L\n");
 *  - consistency check: the files' speech levels must lie within 12 dB of each other;
 *  - identification: scores each voiceprint by how close its level is to the audio's
 *    (100 - 4 * |difference| dB), voice id = the file's name without folder, ".svm" and
 *    "_<config set>"; language detection answers "eng"/"USA".
 * nvslCancel makes the running pull stop and report onCanceled.
 *
 * Build (Linux, JDK 17):
 *   gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *       -o target/native/libdmt_nvsl.so stubs/native/dmt_nvsl_standin.c -lm
 * and run the JVM with -Djava.library.path=target/native.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FRAME_SAMPLES_PER_KHZ 10
#define SPEECH_DB -40.0

typedef struct {
	jobject file_manager;
	jobject listener;
	char config_set[256];
	int frequency;
	int min_speech_ms;
	int max_audio_ms;
	volatile int cancelled;
} nvsl_t;

typedef struct {
	long samples;
	long speech_frames;
	double speech_db_sum;
	long clipped;
	int frame_pos;
	double frame_energy;
	int frame_samples;
} stats_t;

static int verbose = 0;

static void stats_init(stats_t *s, int frequency) {
	memset(s, 0, sizeof *s);
	s->frame_samples = frequency > 0 ? frequency / 100 : 160;
}

static void stats_feed(stats_t *s, const jshort *pcm, int n) {
	for (int i = 0; i < n; i++) {
		if (pcm[i] == 32767 || pcm[i] == -32768) {
			s->clipped++;
		}
		s->frame_energy += (double) pcm[i] * pcm[i];
		s->samples++;
		if (++s->frame_pos == s->frame_samples) {
			double rms = sqrt(s->frame_energy / s->frame_samples);
			double db = rms < 1 ? -120.0 : 20 * log10(rms / 32768.0);
			if (db >= SPEECH_DB) {
				s->speech_frames++;
				s->speech_db_sum += db;
			}
			s->frame_pos = 0;
			s->frame_energy = 0;
		}
	}
}

static int speech_ms(const stats_t *s) { return (int) (s->speech_frames * 10); }
static double speech_db(const stats_t *s) { return s->speech_frames ? s->speech_db_sum / s->speech_frames : -120.0; }

static nvsl_t *handle_of(jlong h) { return (nvsl_t *) (intptr_t) h; }

static void call_void_str(JNIEnv *env, jobject listener, const char *method, const char *arg) {
	jclass cls = (*env)->GetObjectClass(env, listener);
	jmethodID m = (*env)->GetMethodID(env, cls, method, "(Ljava/lang/String;)V");
	jstring s = (*env)->NewStringUTF(env, arg ? arg : "");
	(*env)->CallVoidMethod(env, listener, m, s);
	(*env)->DeleteLocalRef(env, s);
	(*env)->DeleteLocalRef(env, cls);
}

static void report_info(JNIEnv *env, nvsl_t *n, const stats_t *s, int error) {
	jclass cls = (*env)->FindClass(env, "com/ixnotec/dragon/toolkit/nvsl/AudioInfoJni");
	jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(IFFII)V");
	int audio_ms = n->frequency > 0 ? (int) (s->samples * 1000 / n->frequency) : 0;
	jobject info = (*env)->NewObject(env, cls, ctor, error, (jfloat) speech_db(s), (jfloat) (speech_db(s) + 60.0), speech_ms(s), audio_ms);
	jclass lcls = (*env)->GetObjectClass(env, n->listener);
	jmethodID m = (*env)->GetMethodID(env, lcls, "onProcessedAudio", "(Lcom/ixnotec/dragon/toolkit/nvsl/AudioInfoJni;)V");
	(*env)->CallVoidMethod(env, n->listener, m, info);
	(*env)->DeleteLocalRef(env, info);
	(*env)->DeleteLocalRef(env, lcls);
	(*env)->DeleteLocalRef(env, cls);
}

/* Pulls one audio source to its end (or max_ms). Writes it to out when out is not NULL.
 * Returns 0, or -1 when cancelled (after onCanceled). */
static int pull_audio(JNIEnv *env, nvsl_t *n, const char *source, stats_t *s, FILE *out, int max_ms) {
	jclass cls = (*env)->GetObjectClass(env, n->listener);
	jmethodID get = (*env)->GetMethodID(env, cls, "onGetAudio", "([S)I");
	jmethodID canceled = (*env)->GetMethodID(env, cls, "onCanceled", "()V");
	int frame = n->frequency > 0 ? n->frequency / 50 : 320;
	jshortArray buffer = (*env)->NewShortArray(env, frame);
	jshort *pcm = malloc(sizeof(jshort) * frame);
	long max_samples = (long) max_ms * (n->frequency > 0 ? n->frequency : 16000) / 1000;
	int result = 0;
	call_void_str(env, n->listener, "onStartAudio", source);
	for (;;) {
		if (n->cancelled) {
			(*env)->CallVoidMethod(env, n->listener, canceled);
			result = -1;
			break;
		}
		jint got = (*env)->CallIntMethod(env, n->listener, get, buffer);
		if ((*env)->ExceptionCheck(env) || got <= 0) {
			break;
		}
		(*env)->GetShortArrayRegion(env, buffer, 0, got, pcm);
		stats_feed(s, pcm, got);
		if (out) {
			for (int i = 0; i < got; i++) {
				fputc(pcm[i] & 0xff, out);
				fputc((pcm[i] >> 8) & 0xff, out);
			}
		}
		if (s->samples % (frame * 10) < got) {
			report_info(env, n, s, 0);
		}
		if (max_samples > 0 && s->samples >= max_samples) {
			break;
		}
	}
	if (result == 0) {
		call_void_str(env, n->listener, "onStopAudio", source);
	}
	free(pcm);
	(*env)->DeleteLocalRef(env, buffer);
	(*env)->DeleteLocalRef(env, cls);
	return result;
}

/* fileManager.<method>(name) -> String, as a malloc'd C string or NULL. */
static char *fm_path(JNIEnv *env, nvsl_t *n, const char *method, const char *name) {
	jclass cls = (*env)->GetObjectClass(env, n->file_manager);
	jmethodID m = (*env)->GetMethodID(env, cls, method, "(Ljava/lang/String;)Ljava/lang/String;");
	jstring jname = (*env)->NewStringUTF(env, name);
	jstring path = (jstring) (*env)->CallObjectMethod(env, n->file_manager, m, jname);
	char *result = NULL;
	if (!(*env)->ExceptionCheck(env) && path != NULL) {
		const char *c = (*env)->GetStringUTFChars(env, path, NULL);
		result = strdup(c);
		(*env)->ReleaseStringUTFChars(env, path, c);
	}
	(*env)->ExceptionClear(env);
	(*env)->DeleteLocalRef(env, jname);
	(*env)->DeleteLocalRef(env, cls);
	return result;
}

static void fm_delete(JNIEnv *env, nvsl_t *n, const char *name) {
	jclass cls = (*env)->GetObjectClass(env, n->file_manager);
	jmethodID m = (*env)->GetMethodID(env, cls, "delete", "(Ljava/lang/String;)Z");
	jstring jname = (*env)->NewStringUTF(env, name);
	(*env)->CallBooleanMethod(env, n->file_manager, m, jname);
	(*env)->ExceptionClear(env);
	(*env)->DeleteLocalRef(env, jname);
	(*env)->DeleteLocalRef(env, cls);
}

static char *jstr(JNIEnv *env, jstring s) {
	if (s == NULL) {
		return NULL;
	}
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	char *r = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return r;
}

static int write_voiceprint(JNIEnv *env, nvsl_t *n, const char *name, int segments, const stats_t *s) {
	fm_delete(env, n, name);
	char *path = fm_path(env, n, "getAbsFilePathForWriting", name);
	if (path == NULL) {
		return 3;
	}
	FILE *f = fopen(path, "w");
	free(path);
	if (f == NULL) {
		return 3;
	}
	fprintf(f, "nvsl-standin\nsegments=%d\nspeech_ms=%d\nlevel_db=%.2f\n", segments, speech_ms(s), speech_db(s));
	fclose(f);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnotec_dragon_toolkit_nvsl_NativeNVSLImpl_nvslCreate(JNIEnv *env, jobject self, jlongArray handles,
		jobject file_manager, jobject config, jobject listener) {
	if (handles == NULL || file_manager == NULL || config == NULL || listener == NULL) {
		return 1;
	}
	nvsl_t *n = calloc(1, sizeof *n);
	if (n == NULL) {
		return 2;
	}
	jclass cls = (*env)->GetObjectClass(env, config);
	jstring name = (jstring) (*env)->GetObjectField(env, config, (*env)->GetFieldID(env, cls, "configSetName", "Ljava/lang/String;"));
	if (name != NULL) {
		const char *c = (*env)->GetStringUTFChars(env, name, NULL);
		snprintf(n->config_set, sizeof n->config_set, "%s", c);
		(*env)->ReleaseStringUTFChars(env, name, c);
	}
	n->frequency = (*env)->GetIntField(env, config, (*env)->GetFieldID(env, cls, "frequency", "I"));
	n->min_speech_ms = (*env)->GetIntField(env, config, (*env)->GetFieldID(env, cls, "minSpeechMs", "I"));
	n->max_audio_ms = (*env)->GetIntField(env, config, (*env)->GetFieldID(env, cls, "maxAudioMs", "I"));
	if (n->frequency <= 0) {
		free(n);
		return 9;
	}
	n->file_manager = (*env)->NewGlobalRef(env, file_manager);
	n->listener = (*env)->NewGlobalRef(env, listener);
	jlong h = (jlong) (intptr_t) n;
	(*env)->SetLongArrayRegion(env, handles, 0, 1, &h);
	return 0;
}

JNIEXPORT void JNICALL Java_com_ixnotec_dragon_toolkit_nvsl_NativeNVSLImpl_nvslDestroy(JNIEnv *env, jobject self, jlong h) {
	nvsl_t *n = handle_of(h);
	if (n != NULL) {
		(*env)->DeleteGlobalRef(env, n->file_manager);
		(*env)->DeleteGlobalRef(env, n->listener);
		free(n);
	}
}

JNIEXPORT jint JNICALL Java_com_ixnotec_dragon_toolkit_nvsl_NativeNVSLImpl_nvslStartAudioCheck(JNIEnv *env, jobject self, jlong h, jint level,
		jint max_duration, jstring segment_file, jstring noise_file, jint snr, jint noise_ms, jstring noisy_file) {
	nvsl_t *n = handle_of(h);
	if (n == NULL) {
		return 6;
	}
	n->cancelled = 0;
	char *segment = jstr(env, segment_file);
	if (segment == NULL) {
		return 3;
	}
	FILE *out = fopen(segment, "wb");
	if (out == NULL) {
		free(segment);
		return 3;
	}
	stats_t s;
	stats_init(&s, n->frequency);
	int pulled = pull_audio(env, n, "microphone", &s, out, n->max_audio_ms);
	fclose(out);
	if (pulled != 0) {
		free(segment);
		return 4;
	}
	int error = 0;
	if (s.speech_frames == 0) {
		error = 6;
	} else if (speech_ms(&s) < n->min_speech_ms) {
		error = 5;
	} else if (s.clipped > s.samples / 100) {
		error = 2;
	}
	report_info(env, n, &s, error);
	int result = 0;
	char *noisy = jstr(env, noisy_file);
	if (error == 0 && noisy != NULL) {
		/* The noisy copy: the segment plus the noise file (raw PCM), scaled to the SNR. */
		char *noise = jstr(env, noise_file);
		FILE *in = fopen(segment, "rb"), *nz = noise ? fopen(noise, "rb") : NULL, *o = fopen(noisy, "wb");
		if (in == NULL || o == NULL) {
			result = 10;
		} else {
			double gain = pow(10.0, -snr / 20.0);
			long limit = (long) noise_ms * n->frequency / 1000;
			int a, b;
			for (long i = 0; (a = fgetc(in)) != EOF && (b = fgetc(in)) != EOF; i++) {
				int sample = (short) (a | (b << 8));
				if (nz != NULL && (limit <= 0 || i < limit)) {
					int c = fgetc(nz), d = c == EOF ? EOF : fgetc(nz);
					if (d == EOF) {
						rewind(nz);
					} else {
						sample += (int) ((short) (c | (d << 8)) * gain);
					}
				}
				sample = sample > 32767 ? 32767 : sample < -32768 ? -32768 : sample;
				fputc(sample & 0xff, o);
				fputc((sample >> 8) & 0xff, o);
			}
		}
		if (in) fclose(in);
		if (nz) fclose(nz);
		if (o) fclose(o);
		free(noise);
	}
	free(noisy);
	free(segment);
	return result;
}

JNIEXPORT jint JNICALL Java_com_ixnotec_dragon_toolkit_nvsl_NativeNVSLImpl_nvslStartEnrolling(JNIEnv *env, jobject self, jlong h,
		jstring voiceprint, jobjectArray files, jint audio_end) {
	nvsl_t *n = handle_of(h);
	if (n == NULL) {
		return 6;
	}
	n->cancelled = 0;
	jsize count = files ? (*env)->GetArrayLength(env, files) : 0;
	if (count == 0) {
		return 1;
	}
	stats_t s;
	stats_init(&s, n->frequency);
	for (jsize i = 0; i < count; i++) {
		char *file = jstr(env, (jstring) (*env)->GetObjectArrayElement(env, files, i));
		int pulled = pull_audio(env, n, file, &s, NULL, 0);
		free(file);
		if (pulled != 0) {
			return 4;
		}
	}
	if (s.speech_frames == 0) {
		return 8;
	}
	char *name = jstr(env, voiceprint);
	int result = write_voiceprint(env, n, name, count, &s);
	free(name);
	return result;
}

JNIEXPORT jint JNICALL Java_com_ixnotec_dragon_toolkit_nvsl_NativeNVSLImpl_nvslStartAdapting(JNIEnv *env, jobject self, jlong h,
		jstring voiceprint, jstring file, jint max_duration) {
	nvsl_t *n = handle_of(h);
	if (n == NULL) {
		return 6;
	}
	n->cancelled = 0;
	stats_t s;
	stats_init(&s, n->frequency);
	char *source = jstr(env, file);
	int pulled = pull_audio(env, n, source, &s, NULL, 0);
	free(source);
	if (pulled != 0) {
		return 4;
	}
	if (s.speech_frames == 0) {
		return 8;
	}
	char *name = jstr(env, voiceprint);
	int result = write_voiceprint(env, n, name, 1, &s);
	free(name);
	return result;
}

JNIEXPORT jint JNICALL Java_com_ixnotec_dragon_toolkit_nvsl_NativeNVSLImpl_nvslStartCheckConsistency(JNIEnv *env, jobject self, jlong h,
		jobjectArray files, jint audio_end) {
	nvsl_t *n = handle_of(h);
	if (n == NULL) {
		return 6;
	}
	n->cancelled = 0;
	jsize count = files ? (*env)->GetArrayLength(env, files) : 0;
	double low = 1e9, high = -1e9;
	for (jsize i = 0; i < count; i++) {
		stats_t s;
		stats_init(&s, n->frequency);
		char *file = jstr(env, (jstring) (*env)->GetObjectArrayElement(env, files, i));
		int pulled = pull_audio(env, n, file, &s, NULL, 0);
		free(file);
		if (pulled != 0) {
			return 4;
		}
		if (s.speech_frames == 0) {
			return 8;
		}
		double db = speech_db(&s);
		low = db < low ? db : low;
		high = db > high ? db : high;
	}
	return (high - low) <= 12.0 ? 0 : 4;
}

/* Reads level_db from a voiceprint file; -1000 when unreadable. */
static double voiceprint_level(JNIEnv *env, nvsl_t *n, const char *name) {
	char *path = fm_path(env, n, "getAbsFilePathForReading", name);
	double level = -1000;
	if (path != NULL) {
		FILE *f = fopen(path, "r");
		char line[256];
		while (f != NULL && fgets(line, sizeof line, f)) {
			if (strncmp(line, "level_db=", 9) == 0) {
				level = atof(line + 9);
			}
		}
		if (f) fclose(f);
		free(path);
	}
	return level;
}

static jobject new_result(JNIEnv *env, jboolean detailed, jclass *cls) {
	*cls = (*env)->FindClass(env, "com/ixnotec/dragon/toolkit/nvsl/ResultJni");
	return (*env)->NewObject(env, *cls, (*env)->GetMethodID(env, *cls, "<init>", "(Z)V"), detailed);
}

static void deliver_result(JNIEnv *env, nvsl_t *n, jobject result) {
	jclass cls = (*env)->GetObjectClass(env, n->listener);
	jmethodID m = (*env)->GetMethodID(env, cls, "onIdentificationResult", "(Lcom/ixnotec/dragon/toolkit/nvsl/ResultJni;)V");
	(*env)->CallVoidMethod(env, n->listener, m, result);
	(*env)->DeleteLocalRef(env, cls);
}

JNIEXPORT jint JNICALL Java_com_ixnotec_dragon_toolkit_nvsl_NativeNVSLImpl_nvslStartIdentifying(JNIEnv *env, jobject self, jlong h,
		jobjectArray voiceprints, jint length, jint max_speakers, jboolean detailed, jint language) {
	nvsl_t *n = handle_of(h);
	if (n == NULL) {
		return 6;
	}
	n->cancelled = 0;
	stats_t s;
	stats_init(&s, n->frequency);
	if (pull_audio(env, n, "microphone", &s, NULL, length > 0 ? length : n->max_audio_ms) != 0) {
		return 4;
	}
	if (s.speech_frames == 0) {
		return 8;
	}
	jclass rcls;
	jobject result = new_result(env, detailed, &rcls);
	(*env)->CallVoidMethod(env, result, (*env)->GetMethodID(env, rcls, "addSpeakers", "(I)V"), 1);
	(*env)->CallVoidMethod(env, result, (*env)->GetMethodID(env, rcls, "setGenderResult", "(ICI)V"), 0, (jchar) '?', 0);
	jmethodID add_entry = (*env)->GetMethodID(env, rcls, "addEntry", "(ILjava/lang/String;II)V");
	jsize count = voiceprints ? (*env)->GetArrayLength(env, voiceprints) : 0;
	for (jsize i = 0; i < count; i++) {
		char *name = jstr(env, (jstring) (*env)->GetObjectArrayElement(env, voiceprints, i));
		double level = voiceprint_level(env, n, name);
		int score = level < -999 ? 0 : (int) (100 - 4 * fabs(level - speech_db(&s)));
		score = score < 0 ? 0 : score;
		/* voice id: the file name without folder, ".svm" and "_<config set>" */
		const char *base = strrchr(name, '/') ? strrchr(name, '/') + 1 : name;
		char id[512];
		snprintf(id, sizeof id, "%s", base);
		size_t len = strlen(id);
		if (len > 4 && strcmp(id + len - 4, ".svm") == 0) {
			id[len -= 4] = 0;
		}
		char suffix[260];
		snprintf(suffix, sizeof suffix, "_%s", n->config_set);
		size_t sl = strlen(suffix);
		if (n->config_set[0] && len > sl && strcmp(id + len - sl, suffix) == 0) {
			id[len - sl] = 0;
		}
		jstring jid = (*env)->NewStringUTF(env, id);
		(*env)->CallVoidMethod(env, result, add_entry, 0, jid, score, speech_ms(&s));
		(*env)->DeleteLocalRef(env, jid);
		free(name);
	}
	if (detailed) {
		(*env)->CallVoidMethod(env, result, (*env)->GetMethodID(env, rcls, "addInterval", "(IFF)V"), 0, 0.0f,
				(jfloat) (s.samples / (double) n->frequency));
	}
	deliver_result(env, n, result);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_ixnotec_dragon_toolkit_nvsl_NativeNVSLImpl_nvslStartDetectingLanuage(JNIEnv *env, jobject self, jlong h,
		jint length) {
	nvsl_t *n = handle_of(h);
	if (n == NULL) {
		return 6;
	}
	n->cancelled = 0;
	stats_t s;
	stats_init(&s, n->frequency);
	if (pull_audio(env, n, "microphone", &s, NULL, length > 0 ? length : n->max_audio_ms) != 0) {
		return 4;
	}
	if (s.speech_frames == 0) {
		return 8;
	}
	jclass rcls;
	jobject result = new_result(env, JNI_FALSE, &rcls);
	jstring lang = (*env)->NewStringUTF(env, "eng"), variant = (*env)->NewStringUTF(env, "USA");
	(*env)->CallVoidMethod(env, result, (*env)->GetMethodID(env, rcls, "addLanguage", "(Ljava/lang/String;Ljava/lang/String;I)V"), lang, variant,
			speech_ms(&s) > 1000 ? 90 : 50);
	deliver_result(env, n, result);
	return 0;
}

JNIEXPORT void JNICALL Java_com_ixnotec_dragon_toolkit_nvsl_NativeNVSLImpl_nvslCancel(JNIEnv *env, jobject self, jlong h) {
	nvsl_t *n = handle_of(h);
	if (n != NULL) {
		n->cancelled = 1;
	}
}

JNIEXPORT void JNICALL Java_com_ixnotec_dragon_toolkit_nvsl_NativeNVSLImpl_nvslEnableVerboseLogging(JNIEnv *env, jclass cls, jboolean on) {
	verbose = on ? 1 : 0;
}
