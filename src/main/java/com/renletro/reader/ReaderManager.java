package com.renletro.reader;

/** The apps' entry to the server list: sets the control server and starts the list refresh. */
public class ReaderManager {
    private static final ReaderManager manager = new ReaderManager();

    public static ReaderManager getManager() {
        return manager;
    }

    /**
     * Sets the control server; with none (null or empty host) only the servers the app sets are
     * used.
     */
    public void intManagerHost(String host, int port) {
        ReaderManagerService service = ReaderManagerService.getManager();
        service.getManagerInfo().host(host == null ? "" : host).port(port);
        service.start();
    }
}
