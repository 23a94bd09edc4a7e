/*
 * Turns file-record text from the native layer into FileRecord objects and can splice in a record
 * for each installed non-system app. buildPackageListing calls collectUserPackages first; that
 * call resets and counts into the shared packageCount field. The listing then raises the PkgNum
 * line by that count and inserts the records before EssentialNum. Every RemoteException from the
 * bridge is rethrown as TokenException.
 */
package com.dorroro.tms;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import com.dorroro.bridge.CharsetDetector;
import com.dorroro.bridge.Log2;
import com.dorroro.exception2.TokenException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class UpdateManager {
	NativeBridge bridge = null;

	private static final String TAG = "TMS";
	private int packageCount = 0;

	public UpdateManager() {
		bridge = new NativeBridge();
	}

	/**
	 * 解析一条文件记录
	 */
	private FileRecord parseRecord(String[] segments, int splitStart) {
		// Reads the fourteen lines starting at splitStart in a fixed order, which is the same
		// order buildRecordText writes. If fewer than fourteen lines remain, it throws
		// ArrayIndexOutOfBoundsException.
		FileRecord record = new FileRecord();
		int start = splitStart;
		record.setFileName(extractValue(segments[start++]));
		record.setFileSize(extractValue(segments[start++]));
		record.setProgramSize(extractValue(segments[start++]));
		record.setDataFileSize(extractValue(segments[start++]));
		record.setMemoryFileSize(extractValue(segments[start++]));
		record.setExtendLen(extractValue(segments[start++]));
		record.setFileType(extractValue(segments[start++]));
		record.setDisplayName(extractValue(segments[start++]));
		record.setVersion(extractValue(segments[start++]));
		record.setAreaName(extractValue(segments[start++]));
		record.setProcFlag(extractValue(segments[start++]));
		record.setBakFlag(extractValue(segments[start++]));
		record.setPriority(extractValue(segments[start++]));
		record.setDefaultApp(extractValue(segments[start++]));
		return record;
	}

	/**
	 * Takes the text between the first and second colon and trims it: "Version: 1.2" gives "1.2",
	 * "Version: 1:2" gives "1", and "DefaultApp:" gives "".
	 */
	private String extractValue(String s) {
		if (s.split(":").length > 1) {
			return s.split(":")[1].trim();
		} else {
			return "";
		}
	}

	private String buildRecordText(String fileName, String version) {
		StringBuilder bb = new StringBuilder();
		// Each record opens with a newline, so consecutive records, and the text they are spliced
		// into, stay on separate lines. Only the name and the version vary.
		bb.append("\n");
		bb.append("FileName: ").append(fileName).append("\n");
		bb.append("FileSize: ").append("0").append("\n");
		bb.append("ProgramSize: ").append("0").append("\n");
		bb.append("DataFileSize: ").append("0").append("\n");
		bb.append("MemoryFileSize: ").append("0").append("\n");
		bb.append("ExtendLen: ").append("0").append("\n");
		bb.append("FileType: ").append("EPT-AND-APK").append("\n");
		bb.append("DisplayName: ").append("").append("\n");
		bb.append("Version: ").append(version).append("\n");
		bb.append("AreaName: ").append("EPT_Super").append("\n");
		bb.append("ProcFlag: ").append("0").append("\n");
		bb.append("BakFlag: ").append("0").append("\n");
		bb.append("Priority: ").append("0").append("\n");
		bb.append("DefaultApp: ").append("0");
		return bb.toString();
	}

	private String buildPackageListing(Context context) throws RemoteException {
		// collectUserPackages has to run before the PkgNum edit, because it sets packageCount.
		// With a line "PkgNum: 3" and two user apps, the line becomes "PkgNum: 5". The text must
		// contain a PkgNum line that ends in a newline and has ": " before an integer, or this
		// throws.
		String text = CharsetDetector.decodeGbk(bridge.getPublicKey());
		String listing = collectUserPackages(context);
		String pkgNum = text.substring(text.indexOf("PkgNum"));
		pkgNum = pkgNum.substring(0, pkgNum.indexOf("\n"));
		text = text.replace(pkgNum, "PkgNum: " + (Integer.parseInt(pkgNum.substring(pkgNum.indexOf(": ") + 2)) + packageCount));
		if (listing.length() > 0) {
			// listing starts with a newline, so the substring keeps all of it. The records are
			// placed before every occurrence of EssentialNum.
			text = text.replace("EssentialNum", listing.substring(listing.indexOf("\n")) + "\n" + "EssentialNum");
		}
		return text;
	}

	private String collectUserPackages(Context context) {
		packageCount = 0;
		StringBuilder tmp = new StringBuilder();
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);

		// Apps flagged as system apps or as updated system apps are skipped. Each other package
		// adds one record and adds one to packageCount.
		for (PackageInfo packageInfo : packages) {
			// 如果不是系统预装的app
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
				++packageCount;
				tmp.append(buildRecordText(packageInfo.packageName, packageInfo.versionName));
			}
		}
		return tmp.toString();
	}

	public void collectRecords(Context context, List sink) throws TokenException {
		String text;
		try {
			text = buildPackageListing(context);
		} catch (RemoteException ex) {
			throw new TokenException();
		}

		String[] parts = text.split("\n");
		// Scanning starts at the sixth line, and each line that begins with FileName: starts one
		// record.
		for (int i = 5; i < parts.length; i++) {
			if (parts[i].indexOf("FileName:") == 0) {
				sink.add(parseRecord(parts, i));
			}
		}
	}

	public void startPolling(final UpdateCallback callback) throws TokenException {
		if (callback == null) {
			return;
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				String result = "";
				// Polls once a second until the property reads "2", then reports {"install":
				// true}. A RemoteException reports -1 and stops the loop. An interrupt during
				// sleep is printed, and polling goes on.
				while (true) {
					try {
						result = bridge.getSystemProperty();
					} catch (RemoteException e) {
						callback.onError(-1);
						break;
					}
					Log2.verbose(getClass().getName(), "getUpdateResult:" + result);

					if ("2".equals(result)) {
						JSONObject sink = new JSONObject();
						try {
							sink.put("install", true);
						} catch (JSONException e) {
							// If building the JSON fails, onSuccess receives null instead of an
							// object.
							e.printStackTrace();
							callback.onSuccess(null);
							break;
						}
						sink.toString();
						callback.onSuccess(sink);
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		t.start();
	}

	public void loadInfo(InfoBlock sink) throws TokenException {
		String text;
		try {
			text = new String(bridge.getSignature());
		} catch (RemoteException ex) {
			throw new TokenException();
		}
		// The text is decoded with the platform default charset. Its first four lines fill the
		// block, and fewer than four lines throw ArrayIndexOutOfBoundsException.
		String[] parts = text.split("\n");
		sink.setHeader(parts[0]);
		sink.setIdentifier(parts[1]);
		sink.setSignature(parts[2]);
		sink.setDate(parts[3]);
	}

	public void readRecords(List sink) throws TokenException {
		String text;
		try {
			text = CharsetDetector.decodeGbk(bridge.getPublicKey());
		} catch (RemoteException ex) {
			throw new TokenException();
		}

		// Parses the same way as collectRecords, but on the native text alone, without the
		// installed-app records or the change to PkgNum.
		String[] parts = text.split("\n");
		for (int i = 5; i < parts.length; i++) {
			if (parts[i].indexOf("FileName:") == 0) {
				sink.add(parseRecord(parts, i));
			}
		}
	}

	public boolean isInitialized() throws TokenException {
		try {
			return bridge.isAuthorized();
		} catch (RemoteException ex) {
			throw new TokenException();
		}
	}

	public byte[] getEncodedPackageList(Context context) throws TokenException {
		String text;
		try {
			text = buildPackageListing(context);
		} catch (RemoteException ex) {
			throw new TokenException();
		}
		return CharsetDetector.encodeGbk(text);
	}

	@Deprecated
	public boolean isAvailable() {
		return bridge.isActive();
	}

	public void reset() throws TokenException {
		try {
			bridge.reset();
		} catch (RemoteException ex) {
			throw new TokenException();
		}
	}

	public byte[] getPublicKey() throws TokenException {
		try {
			return bridge.getPublicKey();
		} catch (RemoteException ex) {
			throw new TokenException();
		}
	}

	public int getStatus() throws TokenException {
		try {
			return bridge.getStatus();
		} catch (RemoteException ex) {
			throw new TokenException();
		}
	}

	public String getVersion() throws TokenException {
		try {
			return bridge.getVersion();
		} catch (RemoteException ex) {
			throw new TokenException();
		}
	}

	public String getName() throws TokenException {
		try {
			return bridge.getName();
		} catch (RemoteException ex) {
			throw new TokenException();
		}
	}
}
