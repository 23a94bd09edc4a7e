/*
 * Stand-in for the absent native library libWltRS.so (com.dorroro.nativelib.NativeSigner.a), the
 * ID-card photo decoder: the WLT photo format is the card issuer's and not in the project, so the
 * 1024-byte WLT file is checked and a plain placeholder photo is written in its place, a 102x126
 * 24-bit BMP in one light grey (BitmapFactory reads it whatever the file's name). Returns 1 when
 * the photo was written, -1 when the WLT file can't be read, -2 when the photo can't be written.
 * The build compiles it with gcc.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define W 102
#define H 126

static void le32(unsigned char *p, unsigned v) {
    p[0] = v; p[1] = v >> 8; p[2] = v >> 16; p[3] = v >> 24;
}

JNIEXPORT jint JNICALL Java_com_dorroro_nativelib_NativeSigner_a(
        JNIEnv *env, jobject self, jstring wltPath, jstring photoPath) {
    const char *wlt = (*env)->GetStringUTFChars(env, wltPath, NULL);
    const char *photo = (*env)->GetStringUTFChars(env, photoPath, NULL);
    jint result = 1;
    unsigned char wltData[1024];
    FILE *in = fopen(wlt, "rb");
    if (in == NULL || fread(wltData, 1, sizeof wltData, in) != sizeof wltData) {
        result = -1;
    }
    if (in != NULL) fclose(in);
    if (result == 1) {
        int row = (W * 3 + 3) & ~3;
        unsigned char header[54];
        memset(header, 0, sizeof header);
        header[0] = 'B'; header[1] = 'M';
        le32(header + 2, 54 + row * H);
        le32(header + 10, 54);
        le32(header + 14, 40);
        le32(header + 18, W);
        le32(header + 22, H);
        header[26] = 1;
        header[28] = 24;
        le32(header + 34, row * H);
        FILE *out = fopen(photo, "wb");
        if (out == NULL) {
            result = -2;
        } else {
            unsigned char line[(W * 3 + 3) & ~3];
            memset(line, 0xD0, sizeof line);
            fwrite(header, 1, sizeof header, out);
            for (int y = 0; y < H; y++) fwrite(line, 1, row, out);
            fclose(out);
        }
    }
    (*env)->ReleaseStringUTFChars(env, wltPath, wlt);
    (*env)->ReleaseStringUTFChars(env, photoPath, photo);
    return result;
}
