/*
 * Stand-in for the absent native library libserialPortReader.so
 * (com.renletro.reader.serialport.SerialPortReader), the reader's serial-line protocol: the
 * reader speaks the same frames as over Bluetooth and USB (0x55 0xAA, a little-endian length,
 * command, status, data, checksum), so each call writes one frame to the SerialPort's output
 * stream and returns the reader's reply frame read from its input stream, or null. openId sends
 * the card open (command 0x90), cardPowerOn the SIM power-on frame (0x11);
 * authId, readInfo and transmitAPDU send the frame they are given. getFailCode tells why the
 * last call gave null: 0 none, -1 the frame could not be written, -2 no reply frame came.
 * The build compiles it with gcc.
 */
#include <jni.h>

static jint failCode = 0;

static jobject stream(JNIEnv *env, jobject serialPort, const char *getter, const char *type) {
    jclass cls = (*env)->GetObjectClass(env, serialPort);
    jmethodID get = (*env)->GetMethodID(env, cls, getter, type);
    return get == NULL ? NULL : (*env)->CallObjectMethod(env, serialPort, get);
}

/* Reads exactly length bytes into buffer at offset; 0 on success. */
static int readFully(JNIEnv *env, jobject in, jbyteArray buffer, jint offset, jint length) {
    jclass cls = (*env)->GetObjectClass(env, in);
    jmethodID read = (*env)->GetMethodID(env, cls, "read", "([BII)I");
    while (length > 0) {
        jint n = (*env)->CallIntMethod(env, in, read, buffer, offset, length);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
            return -1;
        }
        if (n <= 0) return -1;
        offset += n;
        length -= n;
    }
    return 0;
}

static jbyteArray exchange(JNIEnv *env, jobject serialPort, jbyteArray request) {
    jobject out = serialPort == NULL ? NULL : stream(env, serialPort, "getOutputStream", "()Ljava/io/OutputStream;");
    jobject in = serialPort == NULL ? NULL : stream(env, serialPort, "getInputStream", "()Ljava/io/InputStream;");
    if (out == NULL || in == NULL || request == NULL) {
        failCode = -1;
        return NULL;
    }
    jclass outCls = (*env)->GetObjectClass(env, out);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, outCls, "write", "([B)V"), request);
    if (!(*env)->ExceptionCheck(env)) {
        (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, outCls, "flush", "()V"));
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        failCode = -1;
        return NULL;
    }
    jbyteArray head = (*env)->NewByteArray(env, 4);
    if (readFully(env, in, head, 0, 4) != 0) {
        failCode = -2;
        return NULL;
    }
    jbyte h[4];
    (*env)->GetByteArrayRegion(env, head, 0, 4, h);
    jint length = (h[2] & 0xFF) | (h[3] & 0xFF) << 8;
    jbyteArray reply = (*env)->NewByteArray(env, 4 + length + 1);
    (*env)->SetByteArrayRegion(env, reply, 0, 4, h);
    if (readFully(env, in, reply, 4, length + 1) != 0) {
        failCode = -2;
        return NULL;
    }
    failCode = 0;
    return reply;
}

static jbyteArray command(JNIEnv *env, jobject serialPort, jbyte code) {
    jbyte frame[7] = {0x55, (jbyte) 0xAA, 2, 0, code, 0, code};
    jbyteArray request = (*env)->NewByteArray(env, 7);
    (*env)->SetByteArrayRegion(env, request, 0, 7, frame);
    return exchange(env, serialPort, request);
}

JNIEXPORT jbyteArray JNICALL Java_com_renletro_reader_serialport_SerialPortReader_openId(
        JNIEnv *env, jobject self, jobject serialPort) {
    jbyte frame[7] = {0x55, (jbyte) 0xAA, 2, 0, (jbyte) 0x90, 0, 0};
    jbyteArray request = (*env)->NewByteArray(env, 7);
    (*env)->SetByteArrayRegion(env, request, 0, 7, frame);
    return exchange(env, serialPort, request);
}

JNIEXPORT jbyteArray JNICALL Java_com_renletro_reader_serialport_SerialPortReader_authId(
        JNIEnv *env, jobject self, jobject serialPort, jbyteArray request) {
    return exchange(env, serialPort, request);
}

JNIEXPORT jbyteArray JNICALL Java_com_renletro_reader_serialport_SerialPortReader_readInfo(
        JNIEnv *env, jobject self, jobject serialPort, jbyteArray request) {
    return exchange(env, serialPort, request);
}

JNIEXPORT jbyteArray JNICALL Java_com_renletro_reader_serialport_SerialPortReader_transmitAPDU(
        JNIEnv *env, jobject self, jobject serialPort, jbyteArray request) {
    return exchange(env, serialPort, request);
}

JNIEXPORT jbyteArray JNICALL Java_com_renletro_reader_serialport_SerialPortReader_cardPowerOn(
        JNIEnv *env, jobject self, jobject serialPort) {
    return command(env, serialPort, 0x11);
}

JNIEXPORT jint JNICALL Java_com_renletro_reader_serialport_SerialPortReader_getFailCode(
        JNIEnv *env, jobject self) {
    return failCode;
}
