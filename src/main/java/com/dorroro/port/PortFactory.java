package com.dorroro.port;

import com.dorroro.messaging.FrameCodec;

/**
 * The frame format a port is opened with: AudioPortReader hands it to BaseConnection2, which
 * encodes requests and reads answer frames with it.
 */
public class PortFactory extends FrameCodec {
}
