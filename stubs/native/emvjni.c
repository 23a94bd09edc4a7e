/*
 * Stand-in for the absent native library libemvjni.so, the local EMV level 2 kernel under
 * com.dorroro.emvjni.EmvNative (used by com.dorroro.emv8.EmvKernelService). The kernel is a device
 * that can't be had here; this one keeps its tables in memory:
 * - terminal parameters (configure 32 read, 64 write; factory parameters are a fresh object's
 *   values), the AID table (configure 1 delete, 2 add or replace,
 *   16 read by AID, 128 clear; readAid, getAidCount) and the CA public key table (configureCapk
 *   1 delete, 2 add or replace, 16 read, 32 clear; readCapk, getCapkCount, clearCapks), each entry
 *   a copy of the Java object's public fields; AIDs match on keyBuffer's first pinByte bytes, keys
 *   on signatureBytes (RID) and statusCode (index);
 * - kernel data by tag (putData, getData, readTagValue, readTags as BER-TLV); the amount handed over
 *   under DF7E is kept as the transaction's amount 9F02 too;
 * - a transaction's first step (or the card-reading step, params.amount 0) reads the chip card through
 *   the host the library was loaded with (loadProfile's PaymentContext): its session's IC card
 *   reader (COMMON_ICCARDREADER, slot IC1, a CPU card) powers the card on, the kernel selects the
 *   first application of its AID table that the card has, reads records 1 to 10 of SFI 1 and
 *   keeps the card's data (57 track 2 and 5F20 as read; 5A account, 5F24 expiry and 5F34 as the
 *   text of their digits, as the host reads them) with the AID (4F);
 *   the later steps go on with that card until a finish (finishOnline, finishOffline) ends the
 *   transaction. No card, or a card without an application of the table, ends the step with -1
 *   and getLastError gives -3 (failed). There are no log records; flags answer 0.
 * The build compiles it with gcc.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define MAX_ENTRIES 64
#define MAX_TAGS 128

static jobject terminal = NULL;
static jobject aids[MAX_ENTRIES];
static int aidCount = 0;
static jobject capks[MAX_ENTRIES];
static int capkCount = 0;

static jobject host = NULL;
static int cardRead = 0;
static int lastError = 0;

static int tagIds[MAX_TAGS];
static jbyte tagData[MAX_TAGS][256];
static int tagLens[MAX_TAGS];
static int tagCount = 0;

/* copies every public field of from into to; arrays are cloned */
static void copyFields(JNIEnv *env, jobject from, jobject to) {
	jclass classClass = (*env)->FindClass(env, "java/lang/Class");
	jclass fieldClass = (*env)->FindClass(env, "java/lang/reflect/Field");
	jclass objectClass = (*env)->FindClass(env, "java/lang/Object");
	jmethodID getFields = (*env)->GetMethodID(env, classClass, "getFields", "()[Ljava/lang/reflect/Field;");
	jmethodID get = (*env)->GetMethodID(env, fieldClass, "get", "(Ljava/lang/Object;)Ljava/lang/Object;");
	jmethodID set = (*env)->GetMethodID(env, fieldClass, "set", "(Ljava/lang/Object;Ljava/lang/Object;)V");
	jmethodID clone = (*env)->GetMethodID(env, objectClass, "clone", "()Ljava/lang/Object;");
	jobjectArray fields = (*env)->CallObjectMethod(env, (*env)->GetObjectClass(env, from), getFields);
	jsize n = (*env)->GetArrayLength(env, fields);
	for (jsize i = 0; i < n; i++) {
		jobject field = (*env)->GetObjectArrayElement(env, fields, i);
		jobject value = (*env)->CallObjectMethod(env, field, get, from);
		if (value != NULL && (*env)->IsInstanceOf(env, value, (*env)->FindClass(env, "[B")))
			value = (*env)->CallNonvirtualObjectMethod(env, value, objectClass, clone);
		(*env)->CallVoidMethod(env, field, set, to, value);
	}
}

static jobject copyOf(JNIEnv *env, jobject obj) {
	jclass cls = (*env)->GetObjectClass(env, obj);
	jobject copy = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
	copyFields(env, obj, copy);
	return (*env)->NewGlobalRef(env, copy);
}

static jbyteArray bytesField(JNIEnv *env, jobject obj, const char *name) {
	return (*env)->GetObjectField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "[B"));
}

static jbyte byteField(JNIEnv *env, jobject obj, const char *name) {
	return (*env)->GetByteField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "B"));
}

/* the first len bytes of field name in a and b are equal */
static int sameBytes(JNIEnv *env, jobject a, jobject b, const char *name, int len) {
	jbyteArray x = bytesField(env, a, name), y = bytesField(env, b, name);
	if (x == NULL || y == NULL || (*env)->GetArrayLength(env, x) < len || (*env)->GetArrayLength(env, y) < len)
		return 0;
	jbyte bx[256], by[256];
	(*env)->GetByteArrayRegion(env, x, 0, len, bx);
	(*env)->GetByteArrayRegion(env, y, 0, len, by);
	return memcmp(bx, by, len) == 0;
}

static int findAid(JNIEnv *env, jobject cfg) {
	int len = byteField(env, cfg, "pinByte") & 0xFF;
	for (int i = 0; i < aidCount; i++)
			if ((byteField(env, aids[i], "pinByte") & 0xFF) == len && sameBytes(env, aids[i], cfg, "keyBuffer", len))
			return i;
	return -1;
}

static int findCapk(JNIEnv *env, jobject capk) {
	for (int i = 0; i < capkCount; i++)
		if (byteField(env, capks[i], "statusCode") == byteField(env, capk, "statusCode")
				&& sameBytes(env, capks[i], capk, "signatureBytes", 5))
			return i;
	return -1;
}

static void removeAt(JNIEnv *env, jobject *table, int *count, int i) {
	(*env)->DeleteGlobalRef(env, table[i]);
	memmove(&table[i], &table[i + 1], (*count - i - 1) * sizeof(jobject));
	(*count)--;
}

static int findTag(int tag) {
	for (int i = 0; i < tagCount; i++)
		if (tagIds[i] == tag)
			return i;
	return -1;
}

/* the tag's entry, a new one when the kernel holds no such tag; -1 when the table is full */
static int slotFor(int tag) {
	int i = findTag(tag);
	if (i < 0) {
		if (tagCount >= MAX_TAGS)
			return -1;
		i = tagCount++;
		tagIds[i] = tag;
	}
	return i;
}

JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_loadProfile(JNIEnv *env, jobject self, jstring path, jobject callbacks) {
	if (host != NULL)
		(*env)->DeleteGlobalRef(env, host);
	host = callbacks == NULL ? NULL : (*env)->NewGlobalRef(env, callbacks);
	return 0;
}

static void storeTag(int tag, const jbyte *value, int len) {
	int i = len > 256 ? -1 : slotFor(tag);
	if (i < 0)
		return;
	memcpy(tagData[i], value, len);
	tagLens[i] = len;
}

static void forgetTag(int tag) {
	int i = findTag(tag);
	if (i >= 0) {
		tagCount--;
		tagIds[i] = tagIds[tagCount];
		tagLens[i] = tagLens[tagCount];
		memcpy(tagData[i], tagData[tagCount], tagLens[tagCount]);
	}
}

static jobject enumValue(JNIEnv *env, const char *cls, const char *name) {
	char sig[128];
	jclass c = (*env)->FindClass(env, cls);
	snprintf(sig, sizeof sig, "L%s;", cls);
	return (*env)->GetStaticObjectField(env, c, (*env)->GetStaticFieldID(env, c, name, sig));
}

/* a byte[] the Java call returned, copied into out (up to size); its length, or -1 if the call threw or gave nothing */
static int bytesOf(JNIEnv *env, jbyteArray value, jbyte *out, int size) {
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return -1;
	}
	if (value == NULL)
		return -1;
	int len = (*env)->GetArrayLength(env, value);
	if (len > size)
		len = size;
	(*env)->GetByteArrayRegion(env, value, 0, len, out);
	return len;
}

/* the chip's reply (data and status word) to apdu through the host's IC card reader, or -1 */
static int exchange(JNIEnv *env, jobject reader, const jbyte *apdu, int len, jbyte *reply, int size) {
	jclass cls = (*env)->GetObjectClass(env, reader);
	jmethodID call = (*env)->GetMethodID(env, cls, "call",
			"(Lcom/dorroro/iccard/ICCardSlot;Lcom/dorroro/iccard/ICCardType;[BJLjava/util/concurrent/TimeUnit;)[B");
	jbyteArray command = (*env)->NewByteArray(env, len);
	(*env)->SetByteArrayRegion(env, command, 0, len, apdu);
	jobject reply0 = (*env)->CallObjectMethod(env, reader, call, enumValue(env, "com/dorroro/iccard/ICCardSlot", "IC1"),
			enumValue(env, "com/dorroro/iccard/ICCardType", "CPUCARD"), command, (jlong) 10,
			enumValue(env, "java/util/concurrent/TimeUnit", "SECONDS"));
	int n = bytesOf(env, reply0, reply, size);
	return n < 2 ? -1 : n;
}

/* keeps a numeric element (BCD, F-padded) as the text of its digits, the form the host reads */
static void storeDigits(int tag, const jbyte *value, int len) {
	jbyte text[256];
	int n = 0;
	for (int i = 0; i < len && n < 254; i++) {
		int high = (value[i] >> 4) & 0x0F, low = value[i] & 0x0F;
		if (high > 9)
			break;
		text[n++] = (jbyte) ('0' + high);
		if (low > 9)
			break;
		text[n++] = (jbyte) ('0' + low);
	}
	storeTag(tag, text, n);
}

/* keeps the card data elements found in the BER-TLV data, looking into constructed templates */
static void keepCardData(const jbyte *data, int len) {
	int pos = 0;
	while (pos < len) {
		int first = data[pos] & 0xFF;
		int tag = data[pos++] & 0xFF;
		if (tag == 0 || tag == 0xFF)
			continue;
		if ((tag & 0x1F) == 0x1F && pos < len)
			tag = tag << 8 | (data[pos++] & 0xFF);
		if (pos >= len)
			return;
		int n = data[pos++] & 0xFF;
		if (n == 0x81 && pos < len)
			n = data[pos++] & 0xFF;
		if (pos + n > len)
			return;
		if (first & 0x20)
			keepCardData(data + pos, n);
		else if (tag == 0x5A || tag == 0x5F24 || tag == 0x5F34)
			storeDigits(tag, data + pos, n);
		else if (tag == 0x57 || tag == 0x5F20)
			storeTag(tag, data + pos, n);
		pos += n;
	}
}

/* the card-reading step: 0 with the card's data kept, or -1 and the kernel's error */
static int readCard(JNIEnv *env) {
	static const int cardTags[] = { 0x4F, 0x57, 0x5A, 0x5F24, 0x5F20, 0x5F34 };
	jbyte reply[512];
	cardRead = 0;
	lastError = -3;
	for (int i = 0; i < (int) (sizeof cardTags / sizeof cardTags[0]); i++)
		forgetTag(cardTags[i]);
	if (host == NULL)
		return -1;
	jobject session = (*env)->CallObjectMethod(env, host,
			(*env)->GetMethodID(env, (*env)->GetObjectClass(env, host), "getSession", "()Lcom/dorroro/device9/DeviceSession;"));
	if ((*env)->ExceptionCheck(env) || session == NULL) {
		(*env)->ExceptionClear(env);
		return -1;
	}
	jobject reader = (*env)->CallObjectMethod(env, session,
			(*env)->GetMethodID(env, (*env)->FindClass(env, "com/dorroro/device9/DeviceSession"), "openDeviceByType",
					"(Lcom/dorroro/device9/DeviceType;)Lcom/dorroro/device9/DeviceDescriptor;"),
			enumValue(env, "com/dorroro/device9/DeviceType", "COMMON_ICCARDREADER"));
	if ((*env)->ExceptionCheck(env) || reader == NULL) {
		(*env)->ExceptionClear(env);
		return -1;
	}
	jobject atr = (*env)->CallObjectMethod(env, reader,
			(*env)->GetMethodID(env, (*env)->GetObjectClass(env, reader), "powerOn",
					"(Lcom/dorroro/iccard/ICCardSlot;Lcom/dorroro/iccard/ICCardType;)[B"),
			enumValue(env, "com/dorroro/iccard/ICCardSlot", "IC1"), enumValue(env, "com/dorroro/iccard/ICCardType", "CPUCARD"));
	if (bytesOf(env, atr, reply, sizeof reply) <= 0)
		return -1;
	int selected = -1;
	jbyte aid[16];
	int aidLen = 0;
	for (int i = 0; i < aidCount && selected < 0; i++) {
		aidLen = byteField(env, aids[i], "pinByte") & 0xFF;
		jbyteArray key = bytesField(env, aids[i], "keyBuffer");
		if (aidLen < 5 || aidLen > 16 || key == NULL || (*env)->GetArrayLength(env, key) < aidLen)
			continue;
		(*env)->GetByteArrayRegion(env, key, 0, aidLen, aid);
		jbyte select[22] = { 0x00, (jbyte) 0xA4, 0x04, 0x00, (jbyte) aidLen };
		memcpy(select + 5, aid, aidLen);
		select[5 + aidLen] = 0;
		int n = exchange(env, reader, select, 6 + aidLen, reply, sizeof reply);
		if (n >= 2 && (reply[n - 2] & 0xFF) == 0x90 && reply[n - 1] == 0)
			selected = i;
	}
	if (selected < 0)
		return -1;
	storeTag(0x4F, aid, aidLen);
	for (int record = 1; record <= 10; record++) {
		jbyte readRecord[5] = { 0x00, (jbyte) 0xB2, (jbyte) record, 0x0C, 0x00 };
		int n = exchange(env, reader, readRecord, 5, reply, sizeof reply);
		if (n < 2 || (reply[n - 2] & 0xFF) != 0x90 || reply[n - 1] != 0)
			break;
		keepCardData(reply, n - 2);
	}
	if (findTag(0x5A) < 0)
		return -1;
	cardRead = 1;
	lastError = 0;
	return 0;
}

/* the card-reading step (0), or the first step of a transaction, reads the card; the later steps go on with it */
static int runStep(JNIEnv *env, jobject params) {
	jint step = (*env)->GetIntField(env, params, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, params), "amount", "I"));
	if (step == 0 || !cardRead)
		return readCard(env);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_configure(JNIEnv *env, jobject self, jobject cfg, jint mode) {
	int i;
	switch (mode) {
	case 1:
		if ((i = findAid(env, cfg)) < 0)
			return -1;
		removeAt(env, aids, &aidCount, i);
		return 0;
	case 2:
		if (aidCount >= MAX_ENTRIES)
			return -1;
		if ((i = findAid(env, cfg)) >= 0)
			removeAt(env, aids, &aidCount, i);
		aids[aidCount++] = copyOf(env, cfg);
		return 0;
	case 16:
		if ((i = findAid(env, cfg)) < 0)
			return -1;
		copyFields(env, aids[i], cfg);
		return 0;
	case 32:
		/* until parameters are written the kernel has its factory ones: the object's own values */
		if (terminal != NULL)
			copyFields(env, terminal, cfg);
		return 0;
	case 64:
		if (terminal != NULL)
			(*env)->DeleteGlobalRef(env, terminal);
		terminal = copyOf(env, cfg);
		return 0;
	case 128:
		while (aidCount > 0)
			removeAt(env, aids, &aidCount, aidCount - 1);
		return 0;
	}
	return -1;
}

JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_configureCapk(JNIEnv *env, jobject self, jobject capk, jint mode) {
	int i;
	switch (mode) {
	case 1:
		if ((i = findCapk(env, capk)) < 0)
			return -1;
		removeAt(env, capks, &capkCount, i);
		return 0;
	case 2:
		if (capkCount >= MAX_ENTRIES)
			return -1;
		if ((i = findCapk(env, capk)) >= 0)
			removeAt(env, capks, &capkCount, i);
		capks[capkCount++] = copyOf(env, capk);
		return 0;
	case 16:
		if ((i = findCapk(env, capk)) < 0)
			return -1;
		copyFields(env, capks[i], capk);
		return 0;
	case 32:
		while (capkCount > 0)
			removeAt(env, capks, &capkCount, capkCount - 1);
		return 0;
	}
	return -1;
}

JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_getAidCount(JNIEnv *env, jobject self) {
	return aidCount;
}

JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_getCapkCount(JNIEnv *env, jobject self) {
	return capkCount;
}

JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_readAid(JNIEnv *env, jobject self, jint index, jobject cfg) {
	if (index < 0 || index >= aidCount)
		return -1;
	copyFields(env, aids[index], cfg);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_readCapk(JNIEnv *env, jobject self, jint index, jobject capk) {
	if (index < 0 || index >= capkCount)
		return -1;
	copyFields(env, capks[index], capk);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_clearCapks(JNIEnv *env, jobject self, jbyteArray rid) {
	jbyte r[5] = { 0 };
	(*env)->GetByteArrayRegion(env, rid, 0, (*env)->GetArrayLength(env, rid) < 5 ? (*env)->GetArrayLength(env, rid) : 5, r);
	for (int i = capkCount - 1; i >= 0; i--) {
		jbyte s[5];
		(*env)->GetByteArrayRegion(env, bytesField(env, capks[i], "signatureBytes"), 0, 5, s);
		if (memcmp(r, s, 5) == 0)
			removeAt(env, capks, &capkCount, i);
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_putData(JNIEnv *env, jobject self, jint tag, jbyteArray data, jint len) {
	int i = len < 0 || len > 256 ? -1 : slotFor(tag);
	if (i < 0)
		return -1;
	(*env)->GetByteArrayRegion(env, data, 0, len, tagData[i]);
	tagLens[i] = len;
	/* the sale's amount, which the host hands over under DF7E, is kept as the transaction's amount (9F02) too */
	if (tag == 0xDF7E)
		storeTag(0x9F02, tagData[i], len);
	return 0;
}

/* the value's length, or -1 when the kernel holds no such tag */
JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_getData(JNIEnv *env, jobject self, jint tag, jbyteArray buffer, jint size) {
	int i = findTag(tag);
	if (i < 0 || tagLens[i] > size)
		return -1;
	(*env)->SetByteArrayRegion(env, buffer, 0, tagLens[i], tagData[i]);
	return tagLens[i];
}

JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_readTagValue(JNIEnv *env, jobject self, jint tag, jbyteArray buffer, jintArray length) {
	int i = findTag(tag);
	if (i < 0 || tagLens[i] > (*env)->GetArrayLength(env, buffer))
		return -1;
	(*env)->SetByteArrayRegion(env, buffer, 0, tagLens[i], tagData[i]);
	jint len = tagLens[i];
	(*env)->SetIntArrayRegion(env, length, 0, 1, &len);
	return 0;
}

/* the held tags among tags as BER-TLV (one- or two-byte tags, lengths up to 255) */
JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_readTags(JNIEnv *env, jobject self, jintArray tags, jint count, jbyteArray buffer, jint size) {
	jbyte out[9216];
	int pos = 0;
	for (jint k = 0; k < count; k++) {
		jint tag;
		(*env)->GetIntArrayRegion(env, tags, k, 1, &tag);
		int i = findTag(tag);
		if (i < 0)
			continue;
		int need = (tag > 0xFF ? 2 : 1) + (tagLens[i] > 127 ? 2 : 1) + tagLens[i];
		if (pos + need > size || pos + need > (int) sizeof(out))
			break;
		if (tag > 0xFF)
			out[pos++] = (jbyte) (tag >> 8);
		out[pos++] = (jbyte) tag;
		if (tagLens[i] > 127)
			out[pos++] = (jbyte) 0x81;
		out[pos++] = (jbyte) tagLens[i];
		memcpy(out + pos, tagData[i], tagLens[i]);
		pos += tagLens[i];
	}
	(*env)->SetByteArrayRegion(env, buffer, 0, pos, out);
	return pos;
}

JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_readParam(JNIEnv *env, jobject self, jint param, jbyteArray buffer, jintArray length) {
	return -1;
}

JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_readRecord(JNIEnv *env, jobject self, jint index, jbyteArray buffer, jint size) {
	return -1;
}

JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_runTransaction__Lcom_dorroro_emvdata_TransactionParams_2(JNIEnv *env, jobject self, jobject params) {
	return runStep(env, params);
}

JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_runTransaction__Lcom_dorroro_emvdata_TransactionParams_2J(JNIEnv *env, jobject self, jobject params, jlong amount) {
	return runStep(env, params);
}

JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_setFlag(JNIEnv *env, jobject self, jint flag) {
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_setRfFlag(JNIEnv *env, jobject self, jint flag) {
	return 0;
}

/* a finish ends the transaction: the next one reads its card again */
JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_finishOnline(JNIEnv *env, jobject self, jint code) {
	cardRead = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_finishOffline(JNIEnv *env, jobject self, jint code) {
	cardRead = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dorroro_emvjni_EmvNative_getLastError(JNIEnv *env, jobject self) {
	return lastError;
}
