/*
 * Storage module that turns file calls into device requests. Each method wraps its arguments in a
 * record, passes it to the inherited submit, casts the reply to the type it expects, and converts
 * that reply to a status or data result. A null reply becomes a failure value rather than an
 * exception, such as -1 from fileSize or CMD_SYSTEM_FAILED from writeFile and createFile. The
 * casts assume the reply type matches the request, since any other type throws ClassCastException.
 */
package com.dorroro.storage;

import com.dorroro.device5.Device;
import com.dorroro.device5.DeviceRequest;
import com.dorroro.file2.FileCommand;
import com.dorroro.file2.ReadResult2;
import com.dorroro.file2.ReadStatus;
import com.dorroro.file2.SystemStatus;
import com.dorroro.file2.WriteResult;
import com.dorroro.file2.WriteStatus;
import com.dorroro.filerecord.ContentResponse;
import com.dorroro.filerecord.ExecResultAckResponse;
import com.dorroro.filerecord.ExecResultResponse;
import com.dorroro.filerecord.FileChunkRequest;
import com.dorroro.filerecord.FileChunkResponse;
import com.dorroro.filerecord.FileContentRecord;
import com.dorroro.filerecord.KeywordContentRecord;
import com.dorroro.filerecord.KeywordRecord;
import com.dorroro.filerecord.NameRecord;
import com.dorroro.filerecord.NamedBlobRecord;
import com.dorroro.filerecord.RecordCountResponse;
import com.dorroro.filerecord.RecordIndexRecord;
import com.dorroro.filerecord.ResultCodeResponse;
import com.dorroro.device9.DeviceType;
import com.dorroro.logging.Logger2;
import com.dorroro.logging.LogManager;

public class StorageDevice extends DeviceRequest implements FileCommand {

    private Logger2 log = LogManager.getLogger(StorageDevice.class);

    public StorageDevice(Device device) {
        super(device);
    }

    @Override
    public int fileSize(String filePath) {
        // Sends the path alone and returns the reply's count, or -1 when there is no reply.
        RecordCountResponse response = (RecordCountResponse) submit(new NameRecord(filePath));
        return response != null ? response.getCount() : -1;
    }

    @Override
    public ReadResult2 readFile(String filePath, int offset, int size) {
        // With no reply, the result carries CMD_READFILE_FAILED, length -1 and null content;
        // otherwise status, length and content come from the reply.
        FileChunkResponse response = (FileChunkResponse) submit(new FileChunkRequest(
                filePath, offset, size));
        if (response != null) {
            return new ReadResult2(response.getResult(), response.getLength(), response.getContent());
        } else {
            return new ReadResult2(ReadStatus.CMD_READFILE_FAILED, -1, null);
        }
    }

    @Override
    public SystemStatus writeFile(String filePath, int recordLength, String keyword, String index,
                                  byte[] buffer) {
        // Keyword, index and record length travel with the bytes; no reply maps to
        // CMD_SYSTEM_FAILED.
        ExecResultAckResponse response = (ExecResultAckResponse) submit(new KeywordContentRecord(filePath,
                recordLength, keyword, index, buffer));
        return response != null ? response.getResult() : SystemStatus.CMD_SYSTEM_FAILED;
    }

    @Override
    public SystemStatus createFile(String filePath, byte[] buffer) {
        ExecResultResponse response = (ExecResultResponse) submit(new NamedBlobRecord(filePath, buffer));
        return response != null ? response.getResult() : SystemStatus.CMD_SYSTEM_FAILED;
    }

    @Override
    public WriteResult writeAt(String filePath, int offset, byte[] buffer) {
        // Only the reply status is kept, and a missing reply yields CMD_WRITE_FAILED.
        ResultCodeResponse response = (ResultCodeResponse) submit(new FileContentRecord(filePath,
                offset, buffer));
        if (response != null) {
            return new WriteResult(response.getResult());
        } else {
            return new WriteResult(WriteStatus.CMD_WRITE_FAILED);
        }
    }

    @Override
    public boolean isReady() {
        // Reports ready without asking the device.
        return true;
    }

    @Override
    public String getName() {
        // No name is kept, so callers get null.
        return null;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.COMMON_STORAGE;
    }

    @Override
    public boolean checkRange(String filePath, int recordLength, int keywordLeftOffset,
                              int keywordLength, int indexLeftOffset, int indexLength) {
        // Success means only that submit did not throw: the reply is ignored, so any reply,
        // including null, gives true, and any exception gives false.
        try {
            submit(new RecordIndexRecord(filePath, recordLength,
                    keywordLeftOffset, keywordLength, indexLeftOffset, indexLength));
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public byte[] readSegment(String filePath, int recordLength, String keywords, String index) {
        // Returns the reply's content, or null with no reply, so a missing reply looks the same as
        // null content.
        ContentResponse response = (ContentResponse) submit(new KeywordRecord(filePath, recordLength,
                keywords, index));
        return response != null ? response.getContent() : null;
    }
}
