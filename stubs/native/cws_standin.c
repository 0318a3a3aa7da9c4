/*
 * Stand-in for the DRM vendor's native engine library "cws_7.4.0" (libcws_*.so, closed, not on any
 * registry), which com.obteria.drm.NativeMediaBridge loads and whose native methods it declares.
 * It protects nothing and decrypts nothing: it keeps the engine's plain state (initialised,
 * options, the provisioning data in <files dir>/devicestore.hds, the open stream handles) and
 * answers each call with plain values. An open stream renders the content URL itself (a clear
 * stream), without licence requests.
 *
 * Build (Linux, JDK 17):
 *   gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *       -o target/native/libcws_7.4.0.so stubs/native/cws_standin.c
 * and run the JVM with -Djava.library.path=target/native (NativeMediaBridge tries
 * System.loadLibrary("cws_7.4.0") after the device-specific names).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define VERSION "cws stand-in 7.4.0"
#define MAX_OPTIONS 32
#define MAX_STREAMS 64

/* MediaResult values (com.obteria.drm.MediaResult). */
#define RESULT_GENERIC 1
#define RESULT_STREAM_NOT_OPEN 2
#define RESULT_DRM_INIT_FAILED 3
#define RESULT_ROOT_DETECTION_FAILED 4

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int initialized = 0;
static char files_dir[1024] = "";
static char fingerprint[64] = "";
static char config_path[1024] = "";
static jint options[MAX_OPTIONS];
static jlong long_options[MAX_OPTIONS];
static jboolean perf_enabled = JNI_FALSE;
static jlong next_handle = 0;
static jlong streams[MAX_STREAMS];

/* Throws com.obteria.drm.MediaException("<text> Result: <code>"), whose constructor maps the code. */
static void throw_media(JNIEnv *env, const char *text, int code) {
	char message[256];
	jclass cls = (*env)->FindClass(env, "com/obteria/drm/MediaException");
	if (cls == NULL) {
		return;
	}
	snprintf(message, sizeof message, "%s Result: %d", text, code);
	(*env)->ThrowNew(env, cls, message);
}

static int check_initialized(JNIEnv *env) {
	if (!initialized) {
		throw_media(env, "The engine is not initialised.", RESULT_DRM_INIT_FAILED);
		return 0;
	}
	return 1;
}

static void store_path(char *path, size_t size) {
	snprintf(path, size, "%s/devicestore.hds", files_dir);
}

static int is_provisioned(void) {
	char path[1100];
	struct stat st;
	store_path(path, sizeof path);
	return initialized && stat(path, &st) == 0 && st.st_size > 0;
}

static int stream_index(jlong handle) {
	int i;
	for (i = 0; i < MAX_STREAMS; i++) {
		if (handle != 0 && streams[i] == handle) {
			return i;
		}
	}
	return -1;
}

static int check_stream(JNIEnv *env, jlong handle) {
	int open;
	pthread_mutex_lock(&lock);
	open = stream_index(handle) >= 0;
	pthread_mutex_unlock(&lock);
	if (!open) {
		throw_media(env, "The stream is not open.", RESULT_STREAM_NOT_OPEN);
	}
	return open;
}

static jstring new_string(JNIEnv *env, const char *text) {
	return (*env)->NewStringUTF(env, text);
}

/* initialize(configPath = files dir, fingerprint, context) */
static void n_init(JNIEnv *env, jobject self, jstring path, jstring print, jobject context) {
	const char *p;
	const char *f;
	if (path == NULL || print == NULL) {
		throw_media(env, "Missing files directory or fingerprint.", RESULT_DRM_INIT_FAILED);
		return;
	}
	p = (*env)->GetStringUTFChars(env, path, NULL);
	f = (*env)->GetStringUTFChars(env, print, NULL);
	pthread_mutex_lock(&lock);
	snprintf(files_dir, sizeof files_dir, "%s", p);
	snprintf(fingerprint, sizeof fingerprint, "%s", f);
	initialized = 1;
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, path, p);
	(*env)->ReleaseStringUTFChars(env, print, f);
}

/* acquireSession: opens a stream; the result holds the URL to render and the stream handle. */
static jobject n_acquire(JNIEnv *env, jobject self, jstring url, jobject urlCallback, jobject handleRef,
		jobject listener, jobject source, jstring contentId, jstring tag, jint flags, jstring extra) {
	jclass cls;
	jmethodID init;
	jlong handle = 0;
	int i;
	if (!check_initialized(env)) {
		return NULL;
	}
	if (url == NULL) {
		throw_media(env, "No content URL.", RESULT_GENERIC);
		return NULL;
	}
	if (!is_provisioned()) {
		throw_media(env, "The device is not provisioned.", RESULT_GENERIC);
		return NULL;
	}
	pthread_mutex_lock(&lock);
	for (i = 0; i < MAX_STREAMS; i++) {
		if (streams[i] == 0) {
			handle = ++next_handle;
			streams[i] = handle;
			break;
		}
	}
	pthread_mutex_unlock(&lock);
	if (handle == 0) {
		throw_media(env, "Too many open streams.", RESULT_GENERIC);
		return NULL;
	}
	cls = (*env)->FindClass(env, "com/obteria/drm/SessionResult");
	if (cls == NULL) {
		return NULL;
	}
	init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;J)V");
	if (init == NULL) {
		return NULL;
	}
	return (*env)->NewObject(env, cls, init, url, handle);
}

/* acquireLicense (both forms): clear content needs no licence. */
static void n_create_session(JNIEnv *env, jobject self, jstring url, jstring deviceId, jstring extra,
		jobject urlCallback, jobject handleRef, jobject listener, jobject source, jstring mime) {
	if (check_initialized(env) && url == NULL) {
		throw_media(env, "No licence URL.", RESULT_GENERIC);
	}
}

static void n_open_session(JNIEnv *env, jobject self, jstring url, jobject urlCallback, jobject handleRef,
		jobject listener, jobject source, jstring mime) {
	if (check_initialized(env) && url == NULL) {
		throw_media(env, "No licence URL.", RESULT_GENERIC);
	}
}

static void n_set_config_path(JNIEnv *env, jobject self, jstring path) {
	const char *p;
	if (path == NULL) {
		throw_media(env, "No configuration path.", RESULT_GENERIC);
		return;
	}
	p = (*env)->GetStringUTFChars(env, path, NULL);
	pthread_mutex_lock(&lock);
	snprintf(config_path, sizeof config_path, "%s", p);
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, path, p);
}

/* forceReconnect */
static void n_close_session(JNIEnv *env, jobject self, jlong handle) {
	check_stream(env, handle);
}

static void n_finalize_session(JNIEnv *env, jobject self) {
}

/* sendRequest: the stand-in engine makes no requests of its own. */
static void n_send_request(JNIEnv *env, jobject self, jlong handle, jobject handleRef, jstring headers,
		jstring url, jbyteArray data, jint length, jint remaining) {
	check_stream(env, handle);
}

/* processUrlResponse */
static void n_write_data(JNIEnv *env, jobject self, jlong handle, jbyteArray data, jint length, jint remaining) {
	check_stream(env, handle);
}

/* provision (data), restoreClient (empty data) and revokeClient (null): the device store. */
static void n_write_bytes(JNIEnv *env, jobject self, jbyteArray data, jint length, jint remaining) {
	char path[1100];
	FILE *file;
	jbyte *bytes;
	if (!check_initialized(env)) {
		return;
	}
	store_path(path, sizeof path);
	if (data == NULL || length <= 0) {
		unlink(path);
		return;
	}
	bytes = (*env)->GetByteArrayElements(env, data, NULL);
	file = fopen(path, "wb");
	if (file == NULL || fwrite(bytes, 1, (size_t) length, file) != (size_t) length) {
		if (file != NULL) {
			fclose(file);
		}
		(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
		throw_media(env, "Cannot write the device store.", RESULT_GENERIC);
		return;
	}
	fclose(file);
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
}

/* verifyIV: the integrity check of the engine. */
static void n_verify(JNIEnv *env, jobject self) {
	check_initialized(env);
}

/* detectRoot: a su binary means a rooted device. */
static void n_detect_root(JNIEnv *env, jobject self) {
	static const char *su[] = { "/system/bin/su", "/system/xbin/su", "/sbin/su", NULL };
	int i;
	if (!check_initialized(env)) {
		return;
	}
	for (i = 0; su[i] != NULL; i++) {
		if (access(su[i], F_OK) == 0) {
			throw_media(env, "Rooting detected.", RESULT_ROOT_DETECTION_FAILED);
			return;
		}
	}
}

/* cancelCleanLicenseStore: nothing is running. */
static void n_release(JNIEnv *env, jobject self) {
	check_initialized(env);
}

static void n_set_option(JNIEnv *env, jobject self, jint option, jint value) {
	if (option < 0 || option >= MAX_OPTIONS) {
		throw_media(env, "Unknown option.", RESULT_GENERIC);
		return;
	}
	pthread_mutex_lock(&lock);
	options[option] = value;
	pthread_mutex_unlock(&lock);
}

static void n_set_option_long(JNIEnv *env, jobject self, jint option, jlong value) {
	if (option >= 0 && option < MAX_OPTIONS) {
		pthread_mutex_lock(&lock);
		long_options[option] = value;
		pthread_mutex_unlock(&lock);
	}
}

static jint n_query_option(JNIEnv *env, jobject self, jint option) {
	jint value;
	if (option < 0 || option >= MAX_OPTIONS) {
		throw_media(env, "Unknown option.", RESULT_GENERIC);
		return 0;
	}
	pthread_mutex_lock(&lock);
	value = options[option];
	pthread_mutex_unlock(&lock);
	return value;
}

/* deleteLicenseUsingKId: number of licences deleted; the stand-in holds none. */
static jint n_delete_license(JNIEnv *env, jobject self, jstring keyId) {
	check_initialized(env);
	return 0;
}

/* getDeviceId */
static jstring n_device_id(JNIEnv *env, jobject self, jobject callback, jobject type) {
	char id[96];
	if (!check_initialized(env)) {
		return NULL;
	}
	pthread_mutex_lock(&lock);
	snprintf(id, sizeof id, "SID%s", fingerprint);
	pthread_mutex_unlock(&lock);
	return new_string(env, id);
}

/* getContentHeader: a clear stream has no DRM header. */
static jstring n_content_header(JNIEnv *env, jobject self, jstring url, jint type) {
	if (!check_initialized(env)) {
		return NULL;
	}
	return new_string(env, "");
}

static void n_set_string_property(JNIEnv *env, jobject self, jstring name, jstring data, jstring contentId,
		jboolean fromFile) {
}

/* getLicenseState: no licence is held for any key. */
static jobject n_license_rights(JNIEnv *env, jobject self, jstring keyId, jint rightType) {
	jclass cls;
	jmethodID init;
	if (!check_initialized(env)) {
		return NULL;
	}
	cls = (*env)->FindClass(env, "com/obteria/drm/MediaContentLicenseRights");
	if (cls == NULL) {
		return NULL;
	}
	init = (*env)->GetMethodID(env, cls, "<init>", "(ZIIJJJLjava/lang/String;ZZZZ)V");
	if (init == NULL) {
		return NULL;
	}
	return (*env)->NewObject(env, cls, init, JNI_FALSE, (jint) 0, (jint) 0, (jlong) 0, (jlong) 0, (jlong) 0,
			keyId, JNI_FALSE, JNI_FALSE, JNI_FALSE, JNI_FALSE);
}

/* close */
static void n_release_handle(JNIEnv *env, jobject self, jlong handle) {
	int i;
	pthread_mutex_lock(&lock);
	i = stream_index(handle);
	if (i >= 0) {
		streams[i] = 0;
	}
	pthread_mutex_unlock(&lock);
}

static void n_set_enabled(JNIEnv *env, jobject self, jboolean enable) {
	perf_enabled = enable;
}

/* getContentHeaderInfo */
static jobject n_header_info(JNIEnv *env, jobject self, jstring url, jint type) {
	jclass cls;
	jmethodID init;
	if (!check_initialized(env)) {
		return NULL;
	}
	cls = (*env)->FindClass(env, "com/obteria/drm/MediaContentHeaderInfo");
	if (cls == NULL) {
		return NULL;
	}
	init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;Ljava/lang/String;)V");
	if (init == NULL) {
		return NULL;
	}
	return (*env)->NewObject(env, cls, init, url, new_string(env, ""));
}

/* startCleanLicenseStore: the store holds no licences, so there is nothing to clean. */
static void n_register_listener(JNIEnv *env, jobject self, jobject listener, jobject source) {
	check_initialized(env);
}

/* isProvisioned */
static jboolean n_is_active(JNIEnv *env, jobject self) {
	if (!check_initialized(env)) {
		return JNI_FALSE;
	}
	return is_provisioned() ? JNI_TRUE : JNI_FALSE;
}

/* getProvisioningData: what the provisioning server needs to know about this engine. */
static jstring n_provisioning_data(JNIEnv *env, jobject self) {
	char data[256];
	if (!check_initialized(env)) {
		return NULL;
	}
	pthread_mutex_lock(&lock);
	snprintf(data, sizeof data, "{\"deviceId\":\"SID%s\",\"fingerprint\":\"%s\",\"version\":\"%s\"}",
			fingerprint, fingerprint, VERSION);
	pthread_mutex_unlock(&lock);
	return new_string(env, data);
}

static jboolean n_is_ready(JNIEnv *env, jobject self, jlong handle) {
	int open;
	pthread_mutex_lock(&lock);
	open = stream_index(handle) >= 0;
	pthread_mutex_unlock(&lock);
	return open ? JNI_TRUE : JNI_FALSE;
}

/* deleteLicenseStore */
static void n_reset(JNIEnv *env, jobject self) {
}

/* getBitRate, getDuration, getPosition: the engine does not play; the player knows these. */
static jint n_status(JNIEnv *env, jobject self, jlong handle) {
	check_stream(env, handle);
	return 0;
}

static jlong n_duration(JNIEnv *env, jobject self, jlong handle) {
	check_stream(env, handle);
	return 0;
}

static jlong n_timestamp(JNIEnv *env, jobject self, jlong handle) {
	check_stream(env, handle);
	return 0;
}

/* getOutputRestrictions: clear content restricts no output. */
static jobject n_output_restrictions(JNIEnv *env, jobject self, jlong handle) {
	jclass cls;
	jmethodID init;
	if (!check_stream(env, handle)) {
		return NULL;
	}
	cls = (*env)->FindClass(env, "com/obteria/drm/MediaOutputRestrictions");
	if (cls == NULL) {
		return NULL;
	}
	init = (*env)->GetMethodID(env, cls, "<init>", "(IIIII)V");
	if (init == NULL) {
		return NULL;
	}
	return (*env)->NewObject(env, cls, init, (jint) 0, (jint) 0, (jint) 0, (jint) 0, (jint) 0);
}

/* getVersionString */
static jstring n_version(JNIEnv *env, jobject self) {
	return new_string(env, VERSION);
}

#define DRM "Lcom/obteria/drm/"
static JNINativeMethod methods[] = {
	{ "a", "(Ljava/lang/String;" DRM "UrlRequestCallback;" DRM "StreamHandle;" DRM "MediaEventListener;" DRM
			"MediaEventSource;Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;)" DRM "SessionResult;",
			(void *) n_acquire },
	{ "ab", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;" DRM "UrlRequestCallback;" DRM "StreamHandle;"
			DRM "MediaEventListener;" DRM "MediaEventSource;Ljava/lang/String;)V", (void *) n_create_session },
	{ "c", "(Ljava/lang/String;)V", (void *) n_set_config_path },
	{ "a", "(Ljava/lang/String;Ljava/lang/String;Landroid/content/Context;)V", (void *) n_init },
	{ "aa", "(Ljava/lang/String;" DRM "UrlRequestCallback;" DRM "StreamHandle;" DRM "MediaEventListener;" DRM
			"MediaEventSource;Ljava/lang/String;)V", (void *) n_open_session },
	{ "c", "(J)V", (void *) n_close_session },
	{ "e", "()V", (void *) n_finalize_session },
	{ "m", "(J" DRM "StreamHandle;Ljava/lang/String;Ljava/lang/String;[BII)V", (void *) n_send_request },
	{ "u", "(J[BII)V", (void *) n_write_data },
	{ "y", "([BII)V", (void *) n_write_bytes },
	{ "j", "()V", (void *) n_verify },
	{ "l", "()V", (void *) n_detect_root },
	{ "ad", "()V", (void *) n_release },
	{ "q", "(II)V", (void *) n_set_option },
	{ "b", "(IJ)V", (void *) n_set_option_long },
	{ "w", "(I)I", (void *) n_query_option },
	{ "t", "(Ljava/lang/String;)I", (void *) n_delete_license },
	{ "ae", "(" DRM "DeviceIdCallback;" DRM "PlaceholderType;)Ljava/lang/String;", (void *) n_device_id },
	{ "d", "(Ljava/lang/String;I)Ljava/lang/String;", (void *) n_content_header },
	{ "b", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)V", (void *) n_set_string_property },
	{ "v", "(Ljava/lang/String;I)" DRM "MediaContentLicenseRights;", (void *) n_license_rights },
	{ "s", "(J)V", (void *) n_release_handle },
	{ "p", "(Z)V", (void *) n_set_enabled },
	{ "e", "(Ljava/lang/String;I)" DRM "MediaContentHeaderInfo;", (void *) n_header_info },
	{ "z", "(" DRM "MediaEventListener;" DRM "MediaEventSource;)V", (void *) n_register_listener },
	{ "ag", "()Z", (void *) n_is_active },
	{ "af", "()Ljava/lang/String;", (void *) n_provisioning_data },
	{ "n", "(J)Z", (void *) n_is_ready },
	{ "h", "()V", (void *) n_reset },
	{ "g", "(J)I", (void *) n_status },
	{ "k", "(J)J", (void *) n_duration },
	{ "i", "(J)J", (void *) n_timestamp },
	{ "o", "(J)" DRM "MediaOutputRestrictions;", (void *) n_output_restrictions },
	{ "f", "()Ljava/lang/String;", (void *) n_version },
};

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	JNIEnv *env;
	jclass bridge;
	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
		return JNI_ERR;
	}
	/* FindClass here uses the class loader of the class that loads this library. */
	bridge = (*env)->FindClass(env, "com/obteria/drm/NativeMediaBridge");
	if (bridge == NULL) {
		return JNI_ERR;
	}
	if ((*env)->RegisterNatives(env, bridge, methods, sizeof methods / sizeof methods[0]) != 0) {
		return JNI_ERR;
	}
	return JNI_VERSION_1_6;
}
