/*
 * Stand-in for the embedded dictation engine's native libraries (libmrec, libtextproc, libserver,
 * libdmt_edr: closed, on no registry) that EdrRecognizerImpl loads. The dictation binding in
 * stubs/com/ixnotec/dragon/toolkit/edr/internal/jni is Java, so each library only has to load:
 * the build compiles this file under each of those names.
 */
int standin_empty_library;
