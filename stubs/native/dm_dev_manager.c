/*
 * Stand-in for the M90 terminal's device manager library libdm_dev_manager.so, which
 * com.dorroro.card.CardLibBase loads first from /data/ct/lib/: here it is the contact IC card slot
 * (a device). The card in the slot is the file /data/ct/card: its first line is the card's ATR in
 * hex, each further line the AID (hex) of an application on the card; no file, no card. SELECT by
 * name answers 90 00 for the card's applications and 6A 82 for others, any other command 6D 00,
 * as the r16 slot stand-in (iccard/ICCardDevice) does. libdm_ic_card_client uses these calls. The
 * build compiles it with gcc.
 */
#include <stdio.h>
#include <string.h>

#define CARD_FILE "/data/ct/card"
#define MAX_APPS 8

static int opened;
static int powered;

static int fromHex(const char *text, unsigned char *out, int max) {
    int n = 0;
    unsigned int b;
    while (n < max && sscanf(text + 2 * n, "%2x", &b) == 1) out[n++] = (unsigned char) b;
    return n;
}

/* Reads the card in the slot: the ATR's length (0 when there is no card), its applications. */
static int readCard(unsigned char *atr, unsigned char apps[][16], int *appLengths, int *appCount) {
    char line[128];
    int atrLength = 0;
    FILE *f = fopen(CARD_FILE, "r");
    *appCount = 0;
    if (f == NULL) return 0;
    if (fgets(line, sizeof line, f) != NULL) atrLength = fromHex(line, atr, 32);
    while (*appCount < MAX_APPS && fgets(line, sizeof line, f) != NULL) {
        appLengths[*appCount] = fromHex(line, apps[*appCount], 16);
        if (appLengths[*appCount] > 0) (*appCount)++;
    }
    fclose(f);
    return atrLength;
}

int dm_icc_open(void) {
    opened = 1;
    return 0;
}

int dm_icc_close(void) {
    opened = powered = 0;
    return 0;
}

/* 0 no card, 1 a card in the slot, 2 the card powered. */
int dm_icc_status(void) {
    unsigned char atr[32], apps[MAX_APPS][16];
    int lengths[MAX_APPS], count;
    if (readCard(atr, apps, lengths, &count) == 0) return powered = 0;
    return powered ? 2 : 1;
}

/* Powers the card: the ATR's length, -1 with no card, -3 with the slot closed. */
int dm_icc_power_on(unsigned char *atr) {
    unsigned char apps[MAX_APPS][16];
    int lengths[MAX_APPS], count, length;
    if (!opened) return -3;
    length = readCard(atr, apps, lengths, &count);
    powered = length > 0;
    return powered ? length : -1;
}

int dm_icc_power_off(void) {
    powered = 0;
    return 0;
}

/* Sends an APDU: the answer's length in out (2 bytes), -1 with no card, -2 with it unpowered. */
int dm_icc_apdu(const unsigned char *apdu, int length, unsigned char *out) {
    unsigned char atr[32], apps[MAX_APPS][16];
    int lengths[MAX_APPS], count, i;
    if (readCard(atr, apps, lengths, &count) == 0) return powered = 0, -1;
    if (!powered) return -2;
    out[0] = 0x6D;
    out[1] = 0x00;
    if (length >= 5 && apdu[1] == 0xA4 && apdu[2] == 0x04) {
        out[0] = 0x6A;
        out[1] = 0x82;
        for (i = 0; i < count; i++) {
            if (lengths[i] == apdu[4] && length >= 5 + lengths[i] && memcmp(apps[i], apdu + 5, lengths[i]) == 0) {
                out[0] = 0x90;
                out[1] = 0x00;
            }
        }
    }
    return 2;
}
