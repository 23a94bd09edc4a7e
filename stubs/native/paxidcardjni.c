/*
 * Stand-in for the PAX terminal's "paxidcardjni" library (com.pax.idcard.IdCardReader). The contactless reader is a
 * device: commands go to the card in the field of the pax.util.OsPaxApi stand-in, through its PiccCmdExchange.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_pax_idcard_IdCardReader_nativePiccCmd(JNIEnv *env, jobject self, jint len,
        jbyteArray cmd, jintArray recLen, jbyteArray recBuf)
{
    jclass api = (*env)->FindClass(env, "pax/util/OsPaxApi");
    if (api == NULL) return -1;
    jmethodID m = (*env)->GetStaticMethodID(env, api, "PiccCmdExchange", "(I[B[I[B)B");
    if (m == NULL) return -1;
    jbyte ret = (*env)->CallStaticByteMethod(env, api, m, len, cmd, recLen, recBuf);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return -1;
    }
    return ret;
}

JNIEXPORT jbyte JNICALL Java_com_pax_idcard_IdCardReader_nativeGetDetectMode(JNIEnv *env, jobject self)
{
    return 0; /* ISO14443 */
}

JNIEXPORT jint JNICALL Java_com_pax_idcard_IdCardReader_nativeIsPaxDevice(JNIEnv *env, jobject self)
{
    return 1;
}
