/*
 * Stand-in for the absent native library of com.telvetor.invswlt, which it loads under the empty
 * name (System.loadLibrary(""), so the file is lib.so). Only Wlt2Bmp is here, the ID-card photo
 * decoder that the INVS300 reading screen calls: the WLT photo format is the card issuer's and not
 * in the project, so a 1024-byte WLT photo is checked and a plain placeholder photo comes back in
 * its place, a 102x126 24-bit BMP (38862 bytes) in one light grey. Any other input gives null.
 * The build compiles it with gcc.
 */
#include <jni.h>
#include <string.h>

#define W 102
#define H 126
#define ROW 308 /* 102 * 3 bytes, padded to four */
#define SIZE (54 + ROW * H)

static void le32(unsigned char *p, int v) {
    p[0] = v & 0xff; p[1] = (v >> 8) & 0xff; p[2] = (v >> 16) & 0xff; p[3] = (v >> 24) & 0xff;
}

JNIEXPORT jbyteArray JNICALL Java_com_telvetor_invswlt_Wlt2Bmp(JNIEnv *env, jclass cls, jbyteArray wlt) {
    static unsigned char bmp[SIZE];
    jbyteArray out;
    if (wlt == NULL || (*env)->GetArrayLength(env, wlt) != 1024) {
        return NULL;
    }
    memset(bmp, 0, 54);
    bmp[0] = 'B'; bmp[1] = 'M';
    le32(bmp + 2, SIZE);
    le32(bmp + 10, 54);
    le32(bmp + 14, 40);
    le32(bmp + 18, W);
    le32(bmp + 22, H);
    bmp[26] = 1;
    bmp[28] = 24;
    le32(bmp + 34, ROW * H);
    memset(bmp + 54, 0xd0, ROW * H);
    out = (*env)->NewByteArray(env, SIZE);
    (*env)->SetByteArrayRegion(env, out, 0, SIZE, (const jbyte *) bmp);
    return out;
}
