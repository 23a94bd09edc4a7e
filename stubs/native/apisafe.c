/*
 * Stand-in for the absent native library libApiSafe.so (com.soltalor.apisafe.ApiSafe): signs a
 * request as the lower-case hex FNV-1a 64-bit hash of token, timestamp and nonce joined by '&'.
 * The build compiles it with gcc; the backend stand-in does not check it.
 */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>

static uint64_t fnv(uint64_t h, const char *s) {
    for (; s && *s; s++) {
        h ^= (unsigned char) *s;
        h *= 1099511628211ULL;
    }
    return h;
}

JNIEXPORT jstring JNICALL Java_com_soltalor_apisafe_ApiSafe_getApiSignature(
        JNIEnv *env, jclass cls, jstring a, jstring b, jstring c) {
    jstring parts[3] = {a, b, c};
    uint64_t h = 14695981039346656037ULL;
    for (int i = 0; i < 3; i++) {
        const char *s = parts[i] ? (*env)->GetStringUTFChars(env, parts[i], NULL) : NULL;
        h = fnv(h, s);
        if (s) (*env)->ReleaseStringUTFChars(env, parts[i], s);
        if (i < 2) h = fnv(h, "&");
    }
    char out[17];
    snprintf(out, sizeof out, "%016llx", (unsigned long long) h);
    return (*env)->NewStringUTF(env, out);
}
