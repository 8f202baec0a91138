/*
 * Stand-in for the native library "mongoose" (an embedded web server in the original app), not
 * that server: it only gives the JNI entry points the Java code declares,
 * native int plus(String, int, int, Object) of GameNewsActivity and GameNewsPlugin, each
 * answering a + b.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_privaria_project_gamenews_ui_GameNewsActivity_plus(JNIEnv *env, jobject self, jstring targetClass, jint a, jint b, jobject object)
{
	return a + b;
}

JNIEXPORT jint JNICALL Java_com_privaria_project_gamenews_plugins_GameNewsPlugin_plus(JNIEnv *env, jobject self, jstring targetClass, jint a, jint b, jobject object)
{
	return a + b;
}
