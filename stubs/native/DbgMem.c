/*
 * Stand-in for the anti-hack vendor's native library DbgMem, which can't be had here.
 * Only the JNI method that the app calls (MemDbg.mau, the MAU call) is given: it prints the call
 * to stderr and checks nothing.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_meldelor_Appzerver_MemDbg_mau(JNIEnv *env, jobject self, jobject mgr,
		jobject ctx, jstring apppkg) {
	const char *pkg = (*env)->GetStringUTFChars(env, apppkg, NULL);
	fprintf(stderr, "[DbgMem] mau %s\n", pkg);
	fflush(stderr);
	(*env)->ReleaseStringUTFChars(env, apppkg, pkg);
}
