/*
 * Background reader for a USB connection. It repeatedly performs a bulk transfer on the
 * connection's endpoint into a new 16 KB buffer and passes any bytes received to onDataReceived.
 * It closes the connection when the thread is interrupted or an exception escapes.
 */
package com.dorroro.usb2;

class ReadLoop implements Runnable {
    final UsbConnection connection;

    ReadLoop(UsbConnection connection)
    {
        this.connection =connection;
    }

    @Override
    public void run() {

        // read data until we are instructed to stop
        try {
            while (!Thread.currentThread().isInterrupted())
            {
                // A new buffer on each pass means a later read never overwrites an array already
                // handed to onDataReceived.
                byte[] array = new byte[1024 * 16];
                int bytesRead;
                bytesRead=connection.deviceConnection.bulkTransfer(connection.endpoint,array,array.length,0);
                if (bytesRead > 0)
                {
                    // handle the read array
                    connection.onDataReceived(array, 0, bytesRead);

                    // If the thread is interrupted, sleep throws InterruptedException, which
                    // leaves the loop through the catch and then closes the connection.
                    Thread.sleep(60);
                }
            }

        }
        catch (Exception e)
        {

            connection.logger.error("read inputstream failed!",e);

        }
        finally {
          try{
              connection.close();
          }
          catch (Exception e)
          {
              connection.logger.error("close connection failed!",e);
          }
        }

    }
}
