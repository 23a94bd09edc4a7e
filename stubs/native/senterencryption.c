/*
 * Stand-in for the absent native library libSenterEncryption.so (com.dorroro.senter.SenterCrypto
 * and SenterCodec), the Senter readers' cipher for the frames they exchange with the SAM server.
 * The vendor's algorithms are not in the project. Here the session cipher (SenterCrypto.a
 * encrypts, b decrypts) XORs the data with the session key, repeated. The handshake: a() makes a
 * fresh 16-byte key and hands it to the server as the request; a(answer, length) opens the
 * server's answer with that key (XOR), which holds a two-byte little-endian length and that many
 * bytes (the 9-byte serial and the 32-byte session key). com.dorroro.standin.SamServer speaks the
 * same. The build compiles it with gcc.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <time.h>

static unsigned char handshakeKey[16];

static jbyteArray xorWith(JNIEnv *env, jbyteArray key, jbyteArray data, jint length) {
    jsize keyLength = (*env)->GetArrayLength(env, key);
    jsize dataLength = (*env)->GetArrayLength(env, data);
    if (length < 0 || length > dataLength) length = dataLength;
    jbyte *k = (*env)->GetByteArrayElements(env, key, NULL);
    jbyte *d = (*env)->GetByteArrayElements(env, data, NULL);
    jbyteArray out = (*env)->NewByteArray(env, length);
    jbyte *o = (*env)->GetByteArrayElements(env, out, NULL);
    for (jint i = 0; i < length; i++) o[i] = keyLength > 0 ? d[i] ^ k[i % keyLength] : d[i];
    (*env)->ReleaseByteArrayElements(env, out, o, 0);
    (*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, data, d, JNI_ABORT);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_dorroro_senter_SenterCrypto_a(
        JNIEnv *env, jobject self, jbyteArray key, jbyteArray data, jint length) {
    return xorWith(env, key, data, length);
}

JNIEXPORT jbyteArray JNICALL Java_com_dorroro_senter_SenterCrypto_b(
        JNIEnv *env, jobject self, jbyteArray key, jbyteArray data, jint length) {
    return xorWith(env, key, data, length);
}

JNIEXPORT jbyteArray JNICALL Java_com_dorroro_senter_SenterCodec_a__(JNIEnv *env, jobject self) {
    FILE *random = fopen("/dev/urandom", "rb");
    if (random == NULL || fread(handshakeKey, 1, sizeof handshakeKey, random) != sizeof handshakeKey) {
        srand((unsigned) time(NULL));
        for (unsigned i = 0; i < sizeof handshakeKey; i++) handshakeKey[i] = (unsigned char) rand();
    }
    if (random != NULL) fclose(random);
    jbyteArray out = (*env)->NewByteArray(env, sizeof handshakeKey);
    (*env)->SetByteArrayRegion(env, out, 0, sizeof handshakeKey, (const jbyte *) handshakeKey);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_dorroro_senter_SenterCodec_a___3BI(
        JNIEnv *env, jobject self, jbyteArray answer, jint length) {
    jsize answerLength = (*env)->GetArrayLength(env, answer);
    if (length > answerLength) length = answerLength;
    jbyte *a = (*env)->GetByteArrayElements(env, answer, NULL);
    unsigned char *plain = malloc(length > 0 ? length : 1);
    for (jint i = 0; i < length; i++) plain[i] = (unsigned char) a[i] ^ handshakeKey[i % sizeof handshakeKey];
    (*env)->ReleaseByteArrayElements(env, answer, a, JNI_ABORT);
    jint count = length >= 2 ? plain[0] | (plain[1] << 8) : -1;
    if (count < 0 || count > length - 2) count = 0;
    jbyteArray out = (*env)->NewByteArray(env, count);
    (*env)->SetByteArrayRegion(env, out, 0, count, (const jbyte *) plain + 2);
    free(plain);
    return out;
}
