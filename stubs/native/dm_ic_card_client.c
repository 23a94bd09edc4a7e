/*
 * Stand-in for the M90 terminal's IC card client library libdm_ic_card_client.so, which
 * com.dorroro.card.CardExtendClient loads from /data/ct/lib/: the natives that device.d's card
 * calls reach (c open, d close, e status, f read the ATR, b exchange an APDU, a(cmd, data) a slot
 * command, 0x09 resetting the card), on the slot of libdm_dev_manager. An answer starts with 0
 * and the data; a failure is {1, device 1 (the IC slot), error}: 1 no card, 2 card not powered,
 * 3 slot not open, 4 unknown command. The build compiles it with gcc, linked to libdm_dev_manager.
 */
#include <jni.h>

int dm_icc_open(void);
int dm_icc_close(void);
int dm_icc_status(void);
int dm_icc_power_on(unsigned char *atr);
int dm_icc_power_off(void);
int dm_icc_apdu(const unsigned char *apdu, int length, unsigned char *out);

static jbyteArray answer(JNIEnv *env, int result, const unsigned char *data) {
    unsigned char frame[40] = {0};
    jbyteArray out;
    int length = 1;
    if (result < 0) {
        frame[0] = 1;
        frame[1] = 1;
        frame[2] = (unsigned char) -result;
        length = 3;
    } else {
        for (int i = 0; i < result && i < 39; i++) frame[length++] = data[i];
    }
    out = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, out, 0, length, (const jbyte *) frame);
    return out;
}

JNIEXPORT jint JNICALL Java_com_dorroro_card_CardExtendClient_c__(JNIEnv *env, jclass cls) {
    return dm_icc_open();
}

JNIEXPORT jint JNICALL Java_com_dorroro_card_CardExtendClient_d(JNIEnv *env, jclass cls) {
    return dm_icc_close();
}

JNIEXPORT jbyteArray JNICALL Java_com_dorroro_card_CardExtendClient_e(JNIEnv *env, jclass cls) {
    unsigned char status = (unsigned char) dm_icc_status();
    return answer(env, 1, &status);
}

JNIEXPORT jbyteArray JNICALL Java_com_dorroro_card_CardExtendClient_f(JNIEnv *env, jclass cls) {
    unsigned char atr[32];
    return answer(env, dm_icc_power_on(atr), atr);
}

JNIEXPORT jbyteArray JNICALL Java_com_dorroro_card_CardExtendClient_b(JNIEnv *env, jclass cls, jbyteArray apdu) {
    unsigned char in[261], out[2];
    jsize length = apdu == NULL ? 0 : (*env)->GetArrayLength(env, apdu);
    if (length > (jsize) sizeof in) length = sizeof in;
    if (length > 0) (*env)->GetByteArrayRegion(env, apdu, 0, length, (jbyte *) in);
    return answer(env, dm_icc_apdu(in, length, out), out);
}

/* 0x09 resets the card (powers it off; the next read powers it again) and answers nothing. */
JNIEXPORT jbyteArray JNICALL Java_com_dorroro_card_CardExtendClient_a__I_3B(
        JNIEnv *env, jclass cls, jint cmd, jbyteArray data) {
    if (cmd == 0x09) {
        dm_icc_power_off();
        return NULL;
    }
    return answer(env, -4, NULL);
}
