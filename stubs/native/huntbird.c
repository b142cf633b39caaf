/*
 * Stand-in for the game's native library (stubs/): it implements HuntBird's native methods by
 * writing one line each through android.util.Log, naming the call and its argument. There is no
 * game here.
 */
#include <jni.h>
#include <stdio.h>

static void log_line(JNIEnv *env, const char *line) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "HuntBirdNative");
    jstring message = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticIntMethod(env, log, info, tag, message);
    (*env)->DeleteLocalRef(env, message);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

JNIEXPORT void JNICALL Java_com_miretec_huntbird_HuntBird_receiveBannerAd(JNIEnv *env, jobject self) {
    log_line(env, "receiveBannerAd()");
}

JNIEXPORT void JNICALL Java_com_miretec_huntbird_HuntBird_addMoney(JNIEnv *env, jobject self, jint money) {
    char line[64];
    snprintf(line, sizeof line, "addMoney(%d)", (int) money);
    log_line(env, line);
}

JNIEXPORT void JNICALL Java_com_miretec_huntbird_HuntBird_finishedWatchingAd(JNIEnv *env, jobject self) {
    log_line(env, "finishedWatchingAd()");
}
