/*
 * Implements the device operations shared by concrete terminals on top of Device's submit and
 * executor calls: most methods wrap one request object, submit it and unwrap a typed response.
 * Subclasses fill two handler maps in registerHandlers, one keyed by DeviceType and one by service
 * name, and the open, listing and key methods read those maps. Firmware upload reads the file in
 * getBufferSize chunks and sends each one. Each chunk's SHA-1 is checked against the hash the
 * device returns, and an END request goes out even when a chunk fails. Two protocol variants
 * exist, one resumable and one legacy.
 */
package com.dorroro.device3;

import com.dorroro.device9.CardInfo;
import com.dorroro.device9.DataResult;
import com.dorroro.device9.DeviceDescriptor;
import com.dorroro.device9.DeviceType;
import com.dorroro.device9.Notifier;
import com.dorroro.device9.WorkMode;
import com.dorroro.device8.BehaviorCommand;
import com.dorroro.device5.Device;
import com.dorroro.reply.ReaderResponse;
import com.dorroro.messaging.SessionOps;
import com.dorroro.store.Store;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbstractDevice
  extends Device
{
  private com.dorroro.logging.Logger2 log = com.dorroro.logging.LogManager.getLogger(getClass().getName());
  /**
   * Maps DeviceType to a handler object; openDeviceByType, getSupportedTypes, getCardInfo and
   * setName read it. The map is a raw type, so every value is cast where it is used.
   */
  protected final Map commandHandlers = new HashMap();
  /**
   * Maps a service name string to a handler; openDeviceByName and getFeatures read it.
   */
  protected final Map serviceHandlers = new HashMap();
  
  public AbstractDevice(SessionOps sessionOps)
  {
    super(sessionOps);
    // registerHandlers runs here, before any subclass field initializers, so an implementation
    // must not rely on its own instance fields.
    registerHandlers();
  }
  
  /**
   * Sends one resumable-protocol chunk and checks it. The SHA-1 of the valid bytes is computed
   * before the send, and the reply must carry code "00" and an identical hash. A different code
   * throws the code-bearing NativeException; a hash mismatch throws one that shows both digests in
   * hex.
   */
  private void sendUpdateBlock(com.dorroro.device8.FirmwareChunkRequest firmwareChunkRequest, byte[] bytes, int start, int length) throws NoSuchAlgorithmException {
    byte[] localSha1 = sha1Digest(bytes, start, length);
    com.dorroro.device8.CommandResponse response = (com.dorroro.device8.CommandResponse)submit(firmwareChunkRequest);
    if (response.getCode().equals("00"))
    {
      byte[] hash = response.getHash();
      if (Arrays.equals(localSha1, hash)) {
        return;
      }
      throw new com.dorroro.device9.NativeException("expected sha-1 :" + com.dorroro.util4.HexUtil.toHex(localSha1) + ", but actually is: " + com.dorroro.util4.HexUtil.toHex(hash));
    }
    
    throw new com.dorroro.device9.NativeException(response.getCode(), "failed to invode update!");
  }
  
  /**
   * Makes the same check as sendUpdateBlock for the legacy FirmwareUpdateRequest protocol, reading
   * a FirmwareResponse instead.
   */
  private void sendUpdateBlockV2(com.dorroro.device8.FirmwareUpdateRequest firmwareUpdateRequest, byte[] bytes, int start, int length) throws NoSuchAlgorithmException {
    byte[] localSha1 = sha1Digest(bytes, start, length);
    com.dorroro.device8.FirmwareResponse response = (com.dorroro.device8.FirmwareResponse)submit(firmwareUpdateRequest);
    if (response.getCode().equals("00"))
    {
      byte[] hash = response.getHash();
      if (Arrays.equals(localSha1, hash)) {
        return;
      }
      throw new com.dorroro.device9.NativeException("expected sha-1 :" + com.dorroro.util4.HexUtil.toHex(localSha1) + ", but actually is: " + com.dorroro.util4.HexUtil.toHex(hash));
    }
    
    throw new com.dorroro.device9.NativeException(response.getCode(), "failed to invode update!");
  }
  /**
   *
   * @param inputStream 数据流
   * @param fileSize 文件总长度
   * @param offset 发送循环的起始位置
   */
  private void streamFirmware(InputStream inputStream, Notifier notifier, int fileSize, int offset) throws IOException, NoSuchAlgorithmException {
    // Resumable upload. offset is the file offset to resume from, and fileSize holds the total
    // length. From offset 0 the first chunk is START; when resuming, no START is sent and the
    // first chunk is UPDATING at the given offset.
    byte[] bs = new byte[getBufferSize()];
    // resuming stays true only until the first chunk is built, so the first request keeps the
    // caller's offset unchanged.
    boolean resuming=offset>0;
    // 仅在从头开始更新时发送 START
    boolean sendStart = !resuming;
    boolean completed = false;
    try
    {
      int i = 0;
      int length = 0;
      do
      {
        // length, not bs.length, limits both the request payload and the hash, so a short final
        // read sends only its valid bytes.
        length = inputStream.read(bs);
        // A return of -1 at end of stream, or 0, leaves the loop before anything is sent for that
        // read.
        if (length <= 0) {
          break;
        }

        com.dorroro.device8.FirmwareChunkRequest request;
        if (sendStart) {
          sendStart = false;
          request = new com.dorroro.device8.FirmwareChunkRequest(com.dorroro.device8.TransferState.START,bs, offset, length, fileSize);
        } else {
          // After the first chunk, the offset grows by getBufferSize. With 1024-byte buffers
          // starting at 0, chunks go out at 0 (START), then 1024 and 2048. Resuming at 3072, they
          // go out at 3072, then 4096.
          if (resuming) {
            resuming = false;
          }
          else
            offset += getBufferSize();
          request = new com.dorroro.device8.FirmwareChunkRequest(com.dorroro.device8.TransferState.UPDATING,bs, offset, length, fileSize);
        }
        sendUpdateBlock(request, bs, 0, length);
        i++;
        // Reports progress every fifth chunk using int arithmetic: offset 5120 of 20480 gives 25.
        // Above about 21 MB, offset * 100 exceeds Integer.MAX_VALUE.
        if ((notifier != null) && (i % 5 == 0)) {
          notifier.onStep(offset * 100 / fileSize, offset);
        }
      } while (length > 0);
      // Set only when the loop ends without an exception; the finally block uses it to decide on
      // onComplete and powerOff.
      completed = true;
    } finally {
      // END goes out even after a failed chunk. If END itself fails, its NativeException is thrown
      // from finally and replaces any exception already in flight.
      com.dorroro.device8.CommandResponse endResponse = (com.dorroro.device8.CommandResponse)submit(new com.dorroro.device8.FirmwareChunkRequest(com.dorroro.device8.TransferState.END,null, -1, -1, fileSize));
      if (!endResponse.getCode().equals("00")) {
        throw new com.dorroro.device9.NativeException(endResponse.getCode(), "failed to invode update!");
      }
      if (completed) {
        if (notifier != null)
          notifier.onComplete();
        this.log.info("update firmware finished! bluetooth disconnected!");
        // Reached only after the loop and END succeed; as the log line records, the link is gone afterwards.
        powerOff();
      }
    }
  }
  
  /**
   * When length differs from data.length, this hashes a copy of the first length bytes. For
   * example, a 1024-byte buffer after a 300-byte final read hashes bytes 0 to 299. Both callers
   * pass start 0.
   */
  private byte[] sha1Digest(byte[] data, int start, int length) throws NoSuchAlgorithmException {
    byte[] bs = data;
    if (length != data.length) {
      bs = new byte[length];
      System.arraycopy(data, 0, bs, 0, length);
    }
    MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
    messageDigest.update(bs, start, length);
    return messageDigest.digest();
  }
  
  /**
   * Non-resumable upload. fileSize is the total length, and offset is sent unchanged in every request.
   * The first chunk is always START.
   */
  private void streamFirmwareLegacy(InputStream inputStream, Notifier notifier, int fileSize, int offset) throws IOException, NoSuchAlgorithmException {
    byte[] bs = new byte[getBufferSize()];
    boolean first = true;
    boolean completed = false;
    try
    {
      int i = 0;
      int length = 0;
      do
      {
        length = inputStream.read(bs);
        if (length <= 0) {
          break;
        }
        com.dorroro.device8.FirmwareUpdateRequest request;
        if (first) {
          first = false;
          request = new com.dorroro.device8.FirmwareUpdateRequest(com.dorroro.device8.TransferState.START,bs, offset, length);
        } else {
          request = new com.dorroro.device8.FirmwareUpdateRequest(com.dorroro.device8.TransferState.UPDATING,bs, offset, length);
        }
        sendUpdateBlockV2(request, bs, 0, length);
        i++;
        if ((notifier != null) && (i % 5 == 0)) {
          // Progress here counts chunks, not bytes. With 1024-byte buffers, after 10 chunks of a
          // 20480-byte file it reports 10240 bytes and 50.
          notifier.onStep(i * getBufferSize() * 100 / fileSize, i * getBufferSize());
        }
      } while (length > 0);
      completed = true;
    } finally {
      // Follows the same END-in-finally rule as streamFirmware, using the legacy request, which
      // carries no file size.
      com.dorroro.device8.FirmwareResponse endResponse = (com.dorroro.device8.FirmwareResponse)submit(new com.dorroro.device8.FirmwareUpdateRequest(com.dorroro.device8.TransferState.END,null, -1, -1));
      if (!endResponse.getCode().equals("00")) {
        throw new com.dorroro.device9.NativeException(endResponse.getCode(), "failed to invode update!");
      }
      if (completed) {
        if (notifier != null)
          notifier.onComplete();
        this.log.info("update firmware finished! bluetooth disconnected!");
        powerOff();
      }
    }
  }
  
  @Override
  public DeviceDescriptor openDeviceByType(DeviceType type) {
    // Returns null when no handler is registered for the type. A registered value that is not a
    // DeviceDescriptor fails the cast with ClassCastException.
    return (DeviceDescriptor)this.commandHandlers.get(type);
  }
  
  @Override
  public DeviceDescriptor openDeviceByName(String name)
  {
    // Returns null for any name that registerHandlers did not put into serviceHandlers.
    return (DeviceDescriptor)this.serviceHandlers.get(name);
  }
  
  @Override
  public Store sendCommand(int... args) {
    // The int arguments go out as one ParamTypesRequest, and the reply is parsed into a Store.
    return ((com.dorroro.device8.ParamResponse)submit(new com.dorroro.device8.ParamTypesRequest(args))).parseParams();
  }
  
  protected abstract void registerHandlers();
  
  @Override
  public void setCallback(Store store)
  {
    // The whole store is serialized with toBytes and sent in a single ParamDataRequest.
    submit(new com.dorroro.device8.ParamDataRequest(store.toBytes()));
  }
  
  /**
   * 固件文件更新
   * @param file
   * @param notifier
   */
  @Override
  public void saveFile(File file, Notifier notifier) {
    InputStream inputStream = null;
    // With a notifier, every failure goes to onError and the method returns normally. Without one,
    // a NativeException propagates unchanged and any other exception is wrapped in a
    // NativeException.
    try {
      // A file longer than Integer.MAX_VALUE bytes wraps when cast to int.
      int fileSize = (int)file.length();
      if (notifier != null) {
        // The total size is reported before the stream is opened.
        notifier.onProgress(fileSize);
      }
      inputStream = new FileInputStream(file);
      streamFirmwareLegacy(inputStream, notifier, fileSize, 0);
    } catch (com.dorroro.device9.NativeException e) {
      if (notifier == null)
        throw e;
      notifier.onError("固件更新指令异常！", e);
    } catch (Exception e) {
      if (notifier == null)
        throw new com.dorroro.device9.NativeException("固件更新异常！", e);
      notifier.onError("固件更新异常！", e);
    } finally {
      // Errors from close are swallowed, so they cannot replace the outcome of the upload.
      if (inputStream != null)
        try {
          inputStream.close();
        } catch (Exception ignored) {
        }
    }
  }
  /**
   * 从指定偏移处开始更新固件
   * @param file
   * @param notifier
   * @param offset 本次更新偏移的大小位置
   */
  @Override
  public void saveFileWithMode(File file, Notifier notifier,int offset)
  {
	    InputStream inputStream = null;
	    // Routes errors the same way as saveFile. Only the start differs: the stream is moved
	    // forward first, and the resumable streamFirmware runs in place of the legacy one.
	    try {
	      int fileSize = (int)file.length();
	      if (notifier != null) {
	        notifier.onProgress(fileSize);
	      }
	      inputStream = new FileInputStream(file);
	      // skip may move fewer bytes than asked, but streamFirmware still receives the whole
	      // offset, so offset must lie within the file.
	      long skip=inputStream.skip(offset);
	      System.out.println("skip="+skip);
	      streamFirmware(inputStream, notifier, fileSize, offset);
	    } catch (com.dorroro.device9.NativeException e) {
	      if (notifier == null)
	        throw e;
	      notifier.onError("固件更新指令异常！", e);
	    } catch (Exception e) {
	      if (notifier == null)
	        throw new com.dorroro.device9.NativeException("固件更新异常！", e);
	      notifier.onError("固件更新异常！", e);
	    } finally {
	      if (inputStream != null)
	        try {
	          inputStream.close();
	        } catch (Exception ignored) {
	        }
	    }
  }


  /**
   * 从数据流更新固件
   * @param in stream数据流
   */
  @Override
  public void writeStream(InputStream in) {
    try {
      // With a null notifier and fileSize -1, no progress or completion callbacks run, so the
      // division by fileSize never happens, and END carries -1 as the size.
      streamFirmware(in, null, -1, 0);
    } catch (com.dorroro.device9.NativeException e) {
      // A NativeException is rethrown as it is, so it is not wrapped a second time.
      throw e;
    } catch (Exception e) {
      throw new com.dorroro.device9.NativeException("failed to update app!", e);
    }
  }
  
  @Override
  public void setDate(Date date) {
    submit(new com.dorroro.device8.ClockSetRequest(date));
  }
  
  @Override
  public boolean verifySignature(byte[] content) {
    // Returns true only when the device sends back byte-for-byte the same array it was given.
    com.dorroro.device8.CustomDataResponse response = (com.dorroro.device8.CustomDataResponse)submit(new com.dorroro.device8.CustomDataRequest(content));
    byte[] data = response.getContent();
    return Arrays.equals(content, data);
  }
  
  @Override
  public CardInfo getCardInfo() {
    // The COMMON_SECURITY handler must be a KeyManager. Without one, the method throws
    // UnsupportedOperationException rather than returning null.
    Object handler = this.commandHandlers.get(DeviceType.COMMON_SECURITY);
    if (handler == null) {
      throw new UnsupportedOperationException("not support this method!");
    }
    return ((com.dorroro.keymanager.KeyManager)handler).getPublicKey();
  }
  
  @Override
  public void readStream(InputStream in) {
    throw new UnsupportedOperationException("not supported this method!");
  }
  
  @Override
  public void setName(String name) {
    // Uses the same lookup, failure and cast as getCardInfo.
    Object handler = this.commandHandlers.get(DeviceType.COMMON_SECURITY);
    if (handler == null) {
      throw new UnsupportedOperationException("not support this method!");
    }
    ((com.dorroro.keymanager.KeyManager)handler).setKeyName(name);
  }
  
  @Override
  public WorkMode getWorkMode() {
    throw new UnsupportedOperationException("not support this method");
  }
  
  @Override
  public Date getDate() {
    return ((com.dorroro.device8.ClockResponse)submit(new com.dorroro.device8.ClockRequest())).getTime();
  }
  
  @Override
  public DeviceType[] getSupportedTypes() {
    Set keys = this.commandHandlers.keySet();
    // HashMap key order is unspecified, so callers must not rely on the order of the returned
    // types; getFeatures has the same rule.
    return (DeviceType[])keys.toArray(new DeviceType[keys.size()]);
  }
  
  @Override
  public String[] getFeatures() {
    Set keys = this.serviceHandlers.keySet();
    return (String[])keys.toArray(new String[keys.size()]);
  }
  
  @Override
  public void reset() {
    try {
      // Resets first, then always tries to send a ReaderResponse. Errors from the send are
      // ignored, so only a reset failure reaches the caller.
      this.executor.reset();
    } finally {
      try {
        this.executor.send(new ReaderResponse());
      } catch (Exception ignored) {
      }
    }
  }
  
  @Override
  public void open() {
    submit(BehaviorCommand.createModeOne());
  }
  
  @Override
  public void close() {
    submit(BehaviorCommand.createModeTwo());
  }
  
  @Override
  public void powerOn() {
    // Only resets the executor; unlike reset, it sends no ReaderResponse afterwards.
    this.executor.reset();
  }
  
  @Override
  public DataResult getDataResult() {
    // The reply to the ack request is cast to BatteryStatus. A null reply becomes a
    // NativeException, while a reply of another type fails the cast.
    com.dorroro.device8.BatteryStatus status = (com.dorroro.device8.BatteryStatus)submit(new com.dorroro.device8.AckRequest());
    if (status == null) {
      throw new com.dorroro.device9.NativeException("failed to invode getBatteryInfo!");
    }
    return new DataResult(status.getBattery(), status.getCharging(), status.getUsbPlugged());
  }
  
  /**
   * Sets the chunk size for both firmware uploads: it is the length of the read buffer and, in
   * streamFirmware, the step between chunk offsets.
   */
  public abstract int getBufferSize();
}
