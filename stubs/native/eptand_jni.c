/*
 * Stand-in for the absent native library libeptand_jni.so, the terminal's driver layer under
 * com.dorroro.cardreader (NativeHandle, NativeDevice, NativeBridge: the "MODEM" port that
 * CryptoModule opens) and com.dorroro.tms (NativeCore: the TMS agent). The terminal is a device
 * that can't be had here:
 * - the port is a loopback: what is sent is kept and handed back by the next read into a
 *   ByteArray; status 0, version 1, mode 0, idle when nothing waits;
 * - the TMS agent is active and authorized, and lists this terminal's firmware as its one package
 *   ("PkgNum", one 14-line record, "EssentialNum"), signed with the listing's FNV-1a hash;
 *   properties read as their default.
 * The build compiles it with gcc.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static jbyte pending[4096];
static jsize pendingLen = 0;

static jint put(const jbyte *data, jsize len) {
    if (len > (jsize) sizeof pending - pendingLen) len = (jsize) sizeof pending - pendingLen;
    memcpy(pending + pendingLen, data, len);
    pendingLen += len;
    return len;
}

static jint putBytes(JNIEnv *env, jbyteArray bytes, jint off, jint len) {
    if (bytes == NULL) return -1;
    jbyte *b = (*env)->GetByteArrayElements(env, bytes, NULL);
    jint n = put(b + off, len);
    (*env)->ReleaseByteArrayElements(env, bytes, b, JNI_ABORT);
    return n;
}

static jint putString(JNIEnv *env, jstring text) {
    if (text == NULL) return 0;
    const char *s = (*env)->GetStringUTFChars(env, text, NULL);
    jint n = put((const jbyte *) s, (jsize) strlen(s));
    (*env)->ReleaseStringUTFChars(env, text, s);
    return n;
}

/* hands what waits to ByteArray.setData and empties the port */
static jint take(JNIEnv *env, jobject target) {
    jbyteArray out = (*env)->NewByteArray(env, pendingLen);
    (*env)->SetByteArrayRegion(env, out, 0, pendingLen, pending);
    jmethodID setData = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, target), "setData", "([B)V");
    (*env)->CallVoidMethod(env, target, setData, out);
    jint n = pendingLen;
    pendingLen = 0;
    return n;
}

JNIEXPORT jboolean JNICALL Java_com_dorroro_cardreader_NativeHandle_a(JNIEnv *env, jobject self, jstring name, jint mode) {
    jclass c = (*env)->GetObjectClass(env, self);
    (*env)->SetIntField(env, self, (*env)->GetFieldID(env, c, "handle", "I"), 1);
    (*env)->SetIntField(env, self, (*env)->GetFieldID(env, c, "value", "I"), 0);
    pendingLen = 0;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_dorroro_cardreader_NativeHandle_e(JNIEnv *env, jobject self) {
    pendingLen = 0;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_dorroro_cardreader_NativeBridge_b(JNIEnv *env, jclass c, jint mode) {
}

JNIEXPORT jint JNICALL Java_com_dorroro_cardreader_NativeDevice_send__IIII(JNIEnv *env, jobject self, jint h, jint i, jint j, jint k) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_dorroro_cardreader_NativeDevice_sendSecure(JNIEnv *env, jobject self, jint h, jint i, jint j, jint k) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_dorroro_cardreader_NativeDevice_send__IILcom_dorroro_bridge_ByteArray_2(JNIEnv *env, jobject self, jint h, jint i, jobject target) {
    return take(env, target);
}

JNIEXPORT jint JNICALL Java_com_dorroro_cardreader_NativeDevice_send__ILcom_dorroro_bridge_ByteArray_2(JNIEnv *env, jobject self, jint h, jobject target) {
    return take(env, target);
}

JNIEXPORT jint JNICALL Java_com_dorroro_cardreader_NativeDevice_send__IILjava_lang_String_2(JNIEnv *env, jobject self, jint h, jint i, jstring text) {
    return putString(env, text);
}

JNIEXPORT jint JNICALL Java_com_dorroro_cardreader_NativeDevice_send__ILjava_lang_String_2(JNIEnv *env, jobject self, jint h, jstring text) {
    return putString(env, text);
}

JNIEXPORT jint JNICALL Java_com_dorroro_cardreader_NativeDevice_send__II_3B(JNIEnv *env, jobject self, jint h, jint i, jbyteArray bytes) {
    return bytes == NULL ? -1 : putBytes(env, bytes, 0, (*env)->GetArrayLength(env, bytes));
}

JNIEXPORT jint JNICALL Java_com_dorroro_cardreader_NativeDevice_send__II_3BII(JNIEnv *env, jobject self, jint h, jint i, jbyteArray bytes, jint off, jint len) {
    return putBytes(env, bytes, off, len);
}

JNIEXPORT jint JNICALL Java_com_dorroro_cardreader_NativeDevice_readStatus(JNIEnv *env, jobject self, jint h) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_dorroro_cardreader_NativeDevice_readVersion(JNIEnv *env, jobject self, jint h) {
    return 1;
}

JNIEXPORT jint JNICALL Java_com_dorroro_cardreader_NativeDevice_readMode(JNIEnv *env, jobject self, jint h) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_dorroro_cardreader_NativeDevice_isIdle(JNIEnv *env, jobject self, jint h) {
    return pendingLen == 0;
}

static const char *LISTING =
    "TermSN: STANDIN0001\n"
    "Model: EPT\n"
    "Manufacturer: stand-in\n"
    "TmsVersion: 1.0\n"
    "PkgType: EPT\n"
    "PkgNum: 1\n"
    "FileName: EPT-FW\n"
    "FileSize: 0\n"
    "ProgramSize: 0\n"
    "DataFileSize: 0\n"
    "MemoryFileSize: 0\n"
    "ExtendLen: 0\n"
    "FileType: EPT-FW\n"
    "DisplayName: Firmware\n"
    "Version: 1.0\n"
    "AreaName: EPT_Super\n"
    "ProcFlag: 0\n"
    "BakFlag: 0\n"
    "Priority: 0\n"
    "DefaultApp: 0\n"
    "EssentialNum: 0\n";

static jbyteArray bytesOf(JNIEnv *env, const char *s) {
    jsize n = (jsize) strlen(s);
    jbyteArray out = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) s);
    return out;
}

JNIEXPORT jboolean JNICALL Java_com_dorroro_tms_NativeCore_b__(JNIEnv *env, jobject self) {
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_dorroro_tms_NativeCore_d(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "1.0");
}

JNIEXPORT jint JNICALL Java_com_dorroro_tms_NativeCore_e(JNIEnv *env, jobject self) {
    return 0;
}

/* header, terminal, signature (FNV-1a of the listing, hex) and date lines */
JNIEXPORT jbyteArray JNICALL Java_com_dorroro_tms_NativeCore_f(JNIEnv *env, jobject self) {
    unsigned long long h = 14695981039346656037ULL;
    for (const char *p = LISTING; *p; p++) {
        h ^= (unsigned char) *p;
        h *= 1099511628211ULL;
    }
    char out[128];
    snprintf(out, sizeof out, "EPT TMS\nSTANDIN0001\n%016llx\n%s\n", h, __DATE__);
    return bytesOf(env, out);
}

JNIEXPORT jbyteArray JNICALL Java_com_dorroro_tms_NativeCore_g(JNIEnv *env, jobject self) {
    return bytesOf(env, LISTING);
}

JNIEXPORT jstring JNICALL Java_com_dorroro_tms_NativeCore_h(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "EPT");
}

JNIEXPORT void JNICALL Java_com_dorroro_tms_NativeCore_c(JNIEnv *env, jobject self) {
}

JNIEXPORT jstring JNICALL Java_com_dorroro_tms_NativeCore_a__Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env, jobject self, jstring prop, jstring defVal) {
    return defVal;
}
