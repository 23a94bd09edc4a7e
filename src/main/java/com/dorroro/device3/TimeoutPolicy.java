/*
 * Supplies a fixed IoOps policy. read returns 0, both readiness checks return false, the read
 * timeout comes from the constructor's seconds and the other timing values are constants. write
 * acts only on a non-null channel that is not ready.
 */
package com.dorroro.device3;

import com.dorroro.reply.ReaderResponse;
import com.dorroro.messaging.Channel;
import com.dorroro.messaging.IoOps;

import java.util.concurrent.TimeUnit;

public class TimeoutPolicy
  implements IoOps
{
  private int timeoutSeconds;
  
  public TimeoutPolicy(int timeoutSeconds)
  {
    this.timeoutSeconds = timeoutSeconds;
  }
  
  @Override
  public int read(Channel channel)
    throws Exception
  {
    return 0;
  }
  
  @Override
  public boolean isReadable()
  {
    return false;
  }
  
  @Override
  public void write(Channel channel)
    throws Exception
  {
    if (channel == null) {
      return;
    }
    if (!channel.isReady()) {
      // getCreatedAt's constant 3000 is passed as the second argument of sendRequest.
      channel.sendRequest(new ReaderResponse(), getCreatedAt());
    }
  }
  
  @Override
  public boolean isWritable()
  {
    return false;
  }
  
  @Override
  public long getReadTimeout()
  {
    // Converts seconds to milliseconds, so 30 gives 30000.
    return TimeUnit.SECONDS.toMillis(this.timeoutSeconds);
  }
  
  @Override
  public long getWriteTimeout()
  {
    return -1L;
  }
  
  @Override
  public int getRetries()
  {
    return -1;
  }
  
  @Override
  public long getLastActivity()
  {
    return -1L;
  }
  
  @Override
  public long getCreatedAt()
  {
    return 3000L;
  }
}
