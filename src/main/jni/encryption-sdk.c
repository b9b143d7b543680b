/*
 * libencryption-sdk: native part of com.cognizant.trumobi.security.SecureSdk.
 *
 * getTime(path) answers the file's status-change time as C's ctime() writes it
 * ("Www Mmm dd hh:mm:ss yyyy\n"), in the JVM's default time zone, so that
 * SecureSdk.getGMTTime can parse it with "EE MMM dd HH:mm:ss yyyy".
 */
#include <jni.h>
#include <stdio.h>
#include <sys/stat.h>
#include <time.h>

static jlong jvm_zone_offset_ms(JNIEnv *env, jlong when_ms)
{
    jclass tz = (*env)->FindClass(env, "java/util/TimeZone");
    jmethodID get_default = (*env)->GetStaticMethodID(env, tz, "getDefault", "()Ljava/util/TimeZone;");
    jmethodID get_offset = (*env)->GetMethodID(env, tz, "getOffset", "(J)I");
    jobject zone = (*env)->CallStaticObjectMethod(env, tz, get_default);
    return (*env)->CallIntMethod(env, zone, get_offset, when_ms);
}

JNIEXPORT jstring JNICALL
Java_com_cognizant_trumobi_security_SecureSdk_getTime(JNIEnv *env, jclass clazz, jstring path)
{
    const char *file = (*env)->GetStringUTFChars(env, path, NULL);
    struct stat st;
    int rc = stat(file, &st);
    (*env)->ReleaseStringUTFChars(env, path, file);
    if (rc != 0) {
        return (*env)->NewStringUTF(env, "");
    }
    time_t local = st.st_ctime + (time_t) (jvm_zone_offset_ms(env, (jlong) st.st_ctime * 1000) / 1000);
    struct tm tm;
    char text[64];
    gmtime_r(&local, &tm);
    asctime_r(&tm, text);
    return (*env)->NewStringUTF(env, text);
}
