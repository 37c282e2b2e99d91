/*
 * Stand-in for the native host program's console, which is not on this machine.
 * Loaded with System.loadLibrary("hostconsole"), it binds nativePrint of
 * com.cyroro.javab.outputTrap and com.cyroro.javab.logOutput and writes each
 * string to this process's standard output as it is.
 */
#include <jni.h>
#include <stdio.h>

static void JNICALL nativePrint(JNIEnv *env, jclass cls, jstring message)
{
    const char *text = (*env)->GetStringUTFChars(env, message, NULL);
    if (text == NULL) return;
    fputs(text, stdout);
    fflush(stdout);
    (*env)->ReleaseStringUTFChars(env, message, text);
}

static JNINativeMethod methods[] = {
    {"nativePrint", "(Ljava/lang/String;)V", (void *) nativePrint}
};

/* RegisterNatives binds the classes of whichever class loader loads this library. */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    static const char *classes[] = {"com/cyroro/javab/outputTrap", "com/cyroro/javab/logOutput"};
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    for (int i = 0; i < 2; i++) {
        jclass cls = (*env)->FindClass(env, classes[i]);
        if (cls == NULL || (*env)->RegisterNatives(env, cls, methods, 1) != 0) return JNI_ERR;
    }
    return JNI_VERSION_1_6;
}
