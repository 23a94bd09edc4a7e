package com.dorroro.comm;

import com.dorroro.messaging.FrameCodec;

/**
 * The frame format a channel is opened with: K21Connection and the other links hand it to
 * BaseConnection2, which encodes requests and reads answer frames with it.
 */
public class ChannelFactory extends FrameCodec {
}
