package com.pos.sdk.emvcore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the terminal's EMV kernel service "com.pos.service.emvcore" (an engine on the
 * device): it keeps the terminal's applications (AIDs), CA keys and terminal information, the data of the card being processed by tag (tags, with its tracks) and what
 * the issuer's answer brought (rspCode, arpc, script); its steps answer with the results set in
 * its fields (selectApp, transProc, qpbocTrans, readyApps). The kernel's events go to the
 * registered listener. Published by PosServiceManager.
 */
public class PosEmvCoreService {
    private static final PosEmvCoreService DEFAULT = new PosEmvCoreService();

    public final List<PosEmvAppList> apps = new ArrayList<>();
    public final List<PosEmvCapk> capks = new ArrayList<>();
    public final Map<Integer, byte[]> tags = new HashMap<>();
    public final Map<Integer, byte[]> tracks = new HashMap<>();
    public IPosEmvCoreListener listener;
    public PosTermInfo termInfo = new PosTermInfo();
    public int selectApp;
    public int transProc = -31;
    public int qpbocTrans = 1;
    public long offlineAmount = 9900;
    public PosEmvAppList[] readyApps;
    public byte[] arpc;
    public byte[] script;
    public String rspCode;

    public static PosEmvCoreService getDefault() {
        return DEFAULT;
    }

    public void registerListener(IPosEmvCoreListener listener) {
        this.listener = listener;
    }

    public void unregisterListener(IPosEmvCoreListener listener) {
    }

    public synchronized int EmvAddTermSptApp(PosEmvAppList app) {
        apps.add(app);
        return 0;
    }

    public synchronized int EmvDelAllTermSptApp() {
        apps.clear();
        return 0;
    }

    public synchronized int EmvAddCapk(PosEmvCapk capk) {
        capks.add(capk);
        return 0;
    }

    public synchronized void EmvDelAllCapk() {
        capks.clear();
    }

    public void EmvSetTermInfo(PosTermInfo info) {
        termInfo = info;
    }

    public PosTermInfo EmvGetTermInfo() {
        return termInfo;
    }

    public PosEmvParam EmvGetTermPara() {
        return new PosEmvParam();
    }

    public byte[] QPbocGetTerminalTransAttr() {
        return new byte[4];
    }

    public int EmvGetAppListNum() {
        return 1;
    }

    public PosEmvAppList[] EmvGetReadyAppList() {
        return readyApps;
    }

    public int EmvSelectApp(int index, int flag) {
        return selectApp;
    }

    public byte[] EmvReadMagData(int track) {
        return tracks.get(track);
    }

    public byte[] EmvGetTlvData(int tag) {
        return tags.get(tag & 0xFFFF);
    }

    public int EmvGetCvmList(byte[] cvm) {
        cvm[0] = 30;
        return 0;
    }

    public int EmvTransProc() {
        return transProc;
    }

    public int EmvOnlineTrans(int result, byte[] rspCode, byte[] authCode, int authCodeLen, byte[] arpc, int arpcLen,
            byte[] script, int scriptLen) {
        this.rspCode = rspCode == null ? null : new String(rspCode);
        this.arpc = arpc;
        this.script = script;
        return 0;
    }

    /** The issuer script's result: script 1 run, no error. */
    public byte[] EmvGetScriptResult() {
        return script == null ? null : new byte[]{0x20, 0, 0, 0, 0};
    }

    public int QPbocTerminalProcess() {
        return -70008;
    }

    public int QPbocTrans() {
        return qpbocTrans;
    }

    public long QPbocGetAvailableOffSpdAmt() {
        return offlineAmount;
    }
}
