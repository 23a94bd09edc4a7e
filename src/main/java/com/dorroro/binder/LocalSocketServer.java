/*
 * Serves an Android local socket bound by name on a background thread, passing each accepted
 * client's streams to the subclass's processStream. start launches the thread, which binds a fresh
 * server socket and accepts clients in a loop. In single mode the server socket closes right after
 * the first accept, so one client is served and the thread ends. shutdown closes the server and
 * client sockets held in shared fields and sets the flag that ends the read loop.
 */
package com.dorroro.binder;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class LocalSocketServer {
  /** 本地 Socket 名称 */
  private String name;

  /** 服务线程 */
  private Thread thread;

  /** 本地 Socket 服务端 */
  private LocalServerSocket serverSocket;

  /** 本地 Socket 客户端，交给子类使用 */
  private LocalSocket clientSocket;

  /** 为 true 时结束读取循环 */
  private boolean stopped;

  /**
   * true 则 Client 连接一次后立即关闭 Server 这样就必然只能连接 1 次，读取若干次后可以自动离开循环，不需要额外处理
   */
  boolean closeAfterAccept;

  public LocalSocketServer(String host, boolean singly) {
    name = host;
    closeAfterAccept = singly;
  }

  private LocalSocket acceptClient(LocalServerSocket socket) throws IOException {
    clientSocket = socket.accept();
    return clientSocket;
  }

  /**
   * 创建 Socket 服务线程
   *
   * @see android.net.LocalServerSocket#LocalServerSocket(String)
   */
  private Thread createThread() {
    return new Thread() {
      @Override
      public void run() {
        LocalServerSocket socket;
        try {
          // Releases a server socket left from an earlier run before binding the name again.
          closeServerSocket();
          socket = openServerSocket();
          do {
            LocalSocket in = acceptClient(socket);
            // Closing the server here lets no second client connect, and the while condition then
            // ends the thread after this one client.
            if (closeAfterAccept) {
              closeServerSocket();
            }
            handleClient(in);
            // In multi-client mode each client is closed before the next accept.
            if (!closeAfterAccept) {
              closeClientSocket();
            }
          } while (!closeAfterAccept);

        } catch (IOException e) {
          Log.i("LocalSocketService", "--- io exception ---", e);
        }
      }
    };
  }

  final LocalServerSocket openServerSocket() throws IOException {
    serverSocket = new LocalServerSocket(name);
    return serverSocket;
  }

  final void closeServerSocket() {
    try {
      // Reading the field once keeps the check and the close on one object even if another thread
      // clears the field.
      LocalServerSocket socket = serverSocket;
      if (socket != null) {
        synchronized (socket) {
          socket.close();
          serverSocket = null;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void closeClientSocket() {
    try {
      LocalSocket s = clientSocket;
      if (s != null) {
        synchronized (s) {
          s.close();
          clientSocket = null;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  protected void handleClient(LocalSocket input) {
    try {
      InputStream in = input.getInputStream();
      while (true) {
        // available() does not block, so with nothing buffered the loop spins, and stopped is
        // checked only on passes where no bytes are waiting.
        if (in.available() != 0) {
          synchronized (input) {
            if (!processStream(in, input.getOutputStream())) {
              break;
            }
            continue;
          }
        }

        if (stopped) {
          break;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public boolean isRunning() {
    return thread != null && thread.isAlive();
  }

  /* 由子类处理 in 和 out 的转换逻辑 */
  protected abstract boolean processStream(InputStream in, OutputStream out);

  /** 启动不阻塞 */
  public void start() {
    if (isRunning()) {
      return;
    }
    stopped = false;
    thread = createThread();
    thread.start();
  }

  /** 关闭服务端与客户端 Socket，并结束读取循环 */
  public void shutdown() {
    Log.d("LocalSocketService", "shutdown");

    // In single mode the client socket is closed only here, because handleClient leaves it open.
    closeServerSocket();
    closeClientSocket();
    stopped = true;
  }

  protected LocalSocket getClientSocket() {
    return clientSocket;
  }

  /**
   * The running thread's anonymous class holds this instance, so finalize cannot run while the
   * service thread is alive.
   */
  @Override
  protected void finalize() throws Throwable {
    shutdown();
    super.finalize();
  }
}
