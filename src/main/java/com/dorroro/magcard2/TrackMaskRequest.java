/*
 * Builds the command with code {-47, 4}, which asks for the given tracks and expects a
 * TrackReadResult. Its one field is a mask byte that holds bit 1 for track one, 2 for track two
 * and 4 for track three.
 */
package com.dorroro.magcard2;

import com.dorroro.protocol.Command;
import com.dorroro.protocol.PacketField;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.track.Track;

/**
 * 读卡命令请求实体
 */
@Command(code = {-47, 4}, response = TrackReadResult.class)
public class TrackMaskRequest extends BaseConnection {

    //磁道屏蔽掩码位 第一磁道 第二磁道 第三磁道
    private final static int TRACK_1_FLAG = 1;
    private final static int TRACK_2_FLAG = 2;
    private final static int TRACK_3_FLAG = 4;

    // This is the only field, and it carries index 1; no field uses index 0.
    @PacketField(description = "", index = 1, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte trackMask;

    public TrackMaskRequest(Track[] tracks) {
        this.trackMask = this.toTrackMask(tracks);
    }

    // For example, {READ_SECOND_TRACK, READ_THIRD_TRACK} gives 2|4 = 6. An empty array gives 0,
    // and a null array throws NullPointerException in the loop.
    private byte toTrackMask(Track[] tracks) {
        int mask = 0;
        for (Track track : tracks) {
            switch (track) {
                case READ_FIRST_TRACK:
                    mask |= TRACK_1_FLAG;
                    break;
                case READ_SECOND_TRACK:
                    mask |= TRACK_2_FLAG;
                    break;
                case READ_THIRD_TRACK:
                    mask |= TRACK_3_FLAG;
                    break;
                default:
                    throw new IllegalArgumentException("not support read model!");
            }
        }
        return (byte) (mask & 0xff);
    }

}
