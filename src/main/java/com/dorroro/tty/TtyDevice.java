package com.dorroro.tty;

import android.util.Log;

/**
 * Holds one device path and at most one open descriptor. baudRate, blocking and flowControl are
 * cached Java copies of the last requested settings, not values read back from the device. Nothing
 * here is synchronized, so one instance should be driven from one thread at a time.
 */
public class TtyDevice {
    /*
     * ==========================================================================
     * Public Constants
     * ==========================================================================
     */
    public static final int OPEN_READ_ONLY    = 0x00; //< Open the device in read only mode
    public static final int OPEN_WRITE_ONLY   = 0x01; //< Open the device in write only mode
    public static final int OPEN_READ_WRITE   = 0x02; //< Open the device in read write mode
    /**
     * The OPEN_FLAG values use bits separate from the access modes 0 to 2, so one flag can be
     * OR-ed with an access mode. open passes the combined int on unchanged.
     */
    public static final int OPEN_FLAG_NONBLOCK = 0x400; //< Open the device in non-blocking mode
    public static final int OPEN_FLAG_SYNC    = 0x4000; //< Open the device in synchronous mode
    public static final int OPEN_FLAG_APPEND  = 0x2000; //< Open the device in append mode
    public static final int OPEN_FLAG_NONE    = 0x00; //< Open the device without a mode
    /**
     * Each baud constant equals its literal rate. applyConfiguration accepts any non-negative baud
     * rate, so these values are not enforced.
     */
    public static final int BAUD_1200         = 1200; //< 1200 Baud
    public static final int BAUD_2400         = 2400; //< 2400 Baud
    public static final int BAUD_4800         = 4800; //< 4800 Baud
    public static final int BAUD_9600         = 9600; //< 9600 Baud
    public static final int BAUD_19200        = 19200; //< 19200 Baud
    public static final int BAUD_38400        = 38400; //< 38400 Baud
    public static final int BAUD_57600        = 57600; //< 57600 Baud
    public static final int BAUD_115200       = 115200; //< 115200 Baud
    public static final int BAUD_230400       = 230400; //< 230400 Baud
    public static final int BAUD_460800       = 460800; //< 460800 Baud
    public static final int BAUD_921600       = 921600; //< 921600 Baud
    /**
     * Only these four data bit counts pass applyConfiguration. Any other value returns -1 without
     * a native call.
     */
    public static final int DATA_BITS_5       = 5; //< 5 Data bits
    public static final int DATA_BITS_6       = 6; //< 6 Data bits
    public static final int DATA_BITS_7       = 7; //< 7 Data bits
    public static final int DATA_BITS_8       = 8; //< 8 Data bits (stardard)
    /**
     * Only 1 or 2 stop bits are accepted by applyConfiguration.
     */
    public static final int STOP_BITS_1       = 1; //< One Stop Bit (standard)
    public static final int STOP_BITS_2       = 2; //< Two Stop Bits
    /**
     * Parity must be 0, 1 or 2 to pass applyConfiguration.
     */
    public static final int PARITY_NONE       = 0; //< No parity (standard)
    public static final int PARITY_ODD        = 1; //< Odd parity
    public static final int PARITY_EVEN       = 2; //< Even parity
    /*
     * ==========================================================================
     * Default Constants
     * ==========================================================================
     */
    /** The default open mode */
    public static final int DEFAULT_OPEN_MODE      = OPEN_READ_WRITE;
    /** The default number of data bits */
    public static final int DEFAULT_DATA_BITS      = DATA_BITS_8;
    /** The default number of stop bits */
    public static final int DEFAULT_STOP_BITS      = STOP_BITS_1;
    /** The default parity mode */
    public static final int DEFAULT_PARITY         = PARITY_NONE;
    /** The default setting indicating whether flow control is enabled or not */
    public static final boolean DEFAULT_FLOW_CONTROL = false;
    /** The default minimum number of bytes to read per read call */
    public static final int DEFAULT_MIN_READ       = 1;
    /** The default timeout for read attempts */
    public static final int DEFAULT_TIMEOUT        = 10; //< Represents 1 second
    /** The default setting for the RTS Flag */
    public static final int DEFAULT_RTS            = 0;
    /** The default setting for the DTR Flag */
    public static final int DEFAULT_DTR            = 0;

    
    /** The TAG to define this class in logcat */
    private static final String TAG = "TtyDevice";
    // -------------------------------------------------------------------------
    // Static JNI Interface
    // -------------------------------------------------------------------------
    /*
     * Now attempt to load the Tty JNI Library
     */
    static {
        // As in MiscDevice, a missing library is only logged. Every later native call then throws
        // UnsatisfiedLinkError.
        try {
            System.loadLibrary("ttyjni");
        } catch (UnsatisfiedLinkError e) { // Make sure to catch this exception
                                           // if the library does not exist...
            Log.e(TAG, "WARNING: Could not load libttyjni.so");
        }
    }

    // -------------------------------------------------------------------------
    // Native Methods
    // -------------------------------------------------------------------------
    /**
     * <p>
     * <b>Function:</b> a
     * </p>
     * <p>
     * <b>Description:</b> This method attempts to open a tty device at path
     * <i>absolutePath</i> with the mode of <i>mode</i>
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>absolutePath</b> ==> String absolute path to the tty device</li>
     * <li><b>mode</b> ==> Mode to open the file in with (ex: read-only)</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>Positive Number ==> The opened file descriptor</li>
     *         <li>Negative Number ==> An error occurred (-1 for invalid
     *         parameters)</li>
     *         </ul>
     *         </p>
     */
    private static native int a(String absolutePath, int mode);
    /**
     * <p>
     * <b>Function:</b> a
     * </p>
     * <p>
     * <b>Description:</b> This method issues a custom command to the file
     * pointed to by the file descriptor
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>fd</b> ==> The file descriptor to issue the command to</li>
     * <li><b>request</b> ==> The request code to issue rn</li>
     * <li><b>value</b> ==> The value passed to the kernal for this request</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>Positive Number ==> The opened file descriptor</li>
     *         <li>Negative Number ==> An error occurred (-1 for invalid
     *         parameters)</li>
     *         </ul>
     *         </p>
     */
    private static native int a(int fd, int request, int value);
    /**
     * <p>
     * <b>Function:</b> b
     * </p>
     * <p>
     * <b>Description:</b> This method issues a control command to a Tty Device
     * with an option code and a value
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>option</b> ==> The option index to set</li>
     * <li><b>value</b> ==> The value for the option being set</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>Positive Number ==> The opened file descriptor</li>
     *         <li>Negative Number ==> An error occurred (-1 for invalid
     *         parameters)</li>
     *         </ul>
     *         </p>
     */
    private static native int b(int option, int value);
    /**
     * <p>
     * <b>Function:</b> a
     * </p>
     * <p>
     * <b>Description:</b> This method configures the termios descriptor for the
     * given file descriptor
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>fd</b> ==> The file descriptor to configure</li>
     * <li><b>baudRate</b> ==> The baudrate for the opened file to run at.</li>
     * <li><b>ByteSize/NumDataBits</b> ==> The number of data bits.</li>
     * <li><b>numStopBits</b> ==> The number of stop bits to use.</li>
     * <li><b>parityMode</b> ==> The parity mode being used.</li>
     * <li><b>minBytes</b> ==> The minimum number of bytes to read</li>
     * <li><b>timeout</b> ==> The timeout for the read operation</li>
     * <li><b>flowControl</b> ==> The setting for flow control</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>Zero ==> Success</li>
     *         <li>Negative 1 ==> Invalid Parameter</li>
     *         <li>Negative >2 ==> An error occurred (error code is returned)</li>
     *         </ul>
     *         </p>
     */
    private static native int a(int fd, int baudRate, int byteSize,
            int numStopBits, int parityMode, int minBytes, int timeout, boolean flowControl);
    /**
     * <p>
     * <b>Function:</b> a
     * </p>
     * <p>
     * <b>Description:</b> This method writes a bytes of data to a file
     * descriptor.
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>writeAtom</b> ==> The array of bytes to write</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>1 or Greater ==> The number of bytes written.</li>
     *         <li>Zero ==> An error occurred, check errno value</li>
     *         <li>Negative One ==> Invalid Parameters</li>
     *         </ul>
     *         </p>
     */
    private static native int a(int fileDescriptor, boolean blocking,
            byte[] writeAtom, int startingIndex, int numBytes);

    /**
     * <p>
     * <b>Function:</b> a
     * </p>
     * <p>
     * <b>Description:</b> This method writes a bytes of data to a file
     * descriptor (ignores the blocking flag and always does a raw write with no
     * blocking considerations).
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>writeAtom</b> ==> The array of bytes to write</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>1 or Greater ==> The number of bytes written.</li>
     *         <li>Zero ==> An error occurred, check errno value</li>
     *         <li>Negative One ==> Invalid Parameters</li>
     *         </ul>
     *         </p>
     */
    private static native int a(int fileDescriptor, byte[] writeAtom, int startingIndex,
            int numBytes);
    /**
     * <p>
     * <b>Function:</b> b
     * </p>
     * <p>
     * <b>Description:</b> This method attempts to read some data from a file
     * descriptor.
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>fileDescriptor</b> ==> The file descriptor to read from</li>
     * <li><b>blocking</b> ==> A boolean indicating whether to block or not
     * while waiting for reads.</li>
     * <li><b>readAtom</b> ==> The buffer to store the read data to</li>
     * <li><b>startingIndex</b> ==> The start index of the readAtom buffer.</li>
     * <li><b>numBytes</b> ==> The number of bytes to read.</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>Positive Number ==> The number of successfully read bytes</li>
     *         <li>Zero ==> And error occurred, check errno value</li>
     *         <li>Negative 1 ==> Invalid Parameter</li>
     *         </ul>
     *         </p>
     */
    private static native int b(int fileDescriptor, boolean blocking, byte[] readAtom,
            int startingIndex, int numBytes);
    /**
     * <p>
     * <b>Function:</b> d
     * </p>
     * <p>
     * <b>Description:</b> This method attempts to close a devices opened file
     * descriptor.
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>fd</b> ==> The file descriptor to close</li>
     * </ul>
     * </p>
     */
    private static native int d(int fd);
    /**
     * <p>
     * <b>Function:</b> e
     * </p>
     * <p>
     * <b>Description:</b> This method attempts to flush the input/output
     * streams.
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>Negative 1 ==> Invalid Descriptor</li>
     *         <li>Zero ==> Success</li>
     *         <li>Positive Number ==> Kernel Error</li>
     *         </ul>
     *         </p>
     */
    private static native int e(int fileDescriptor);

    // -------------------------------------------------------------------------
    // Local Data
    // -------------------------------------------------------------------------
    /** The path to the device */
    private String devicePath = null;
    /** The baud rate of the last accepted configuration */
    private int baudRate = 0;
    /** The opened file descriptor, -1 while closed */
    private int fileDescriptor = -1;
    /** Whether reads and writes block */
    private boolean blocking = false;
    /** Whether flow control is enabled */
    private boolean flowControl = false;

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------
    /**
     * <p>
     * <b>Function:</b> TtyDevice
     * </p>
     * <p>
     * <b>Description:</b> This method constructs a new instance of the
     * TtyDevice class from the device path (pointed to file).
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>devicePath</b> ==> Path to the device</li>
     * </ul>
     * </p>
     */
    public TtyDevice(String devicePath) {
        // The path is not checked here. open leaves the descriptor at -1 when the path is null or
        // empty.
        this.devicePath = devicePath; // Asign the private path
    }

    // -------------------------------------------------------------------------
    // Getters
    // -------------------------------------------------------------------------

    /**
     * <p>
     * <b>Function:</b> getFileDescriptor
     * </p>
     * <p>
     * <b>Description:</b> This method gets the file descriptor of the file once
     * it is opened. The value is set to negative 1 initially.
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>file descriptor</li>
     *         </ul>
     *         </p>
     */
    public int getFileDescriptor() {
        // -1 before open and again after close. After a failed open it holds whatever negative
        // value the native call returned.
        return fileDescriptor;
    }

    // -------------------------------------------------------------------------
    // Public Methods
    // -------------------------------------------------------------------------

    /**
     * <p>
     * <b>Function:</b> open
     * </p>
     * <p>
     * <b>Description:</b> This method opens the file descriptor.
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li>Open mode</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>negative one ==> failure</li>
     *         <li>file descriptor ==> success</li>
     *         </ul>
     *         </p>
     */
    public int open(int mode) {
        // Make sure that the file descriptor doesn't already exist
        // Also make sure that we haven't unassigned the device path
        if ((fileDescriptor <= 0) && ((devicePath != null) && (devicePath.length() > 0))) {
            // Reached only while fileDescriptor is not positive and the path is non-empty.
            // Otherwise the current value is returned and mode is ignored, so a second open does
            // not reopen the device. A negative result is stored, which leaves isOpen false and
            // allows a retry.
            fileDescriptor = TtyDevice.a(devicePath, mode);
        }
        return fileDescriptor;
    }

    /**
     * <p>
     * <b>Function:</b> controlOption
     * </p>
     * <p>
     * <b>Description:</b> This method controls some option setting of a
     * device...
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li>option ==> Int code for the parameter to set</li>
     * <li>value ==> Int value for the parameter to set</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>Positive Number ==> The opened file descriptor</li>
     *         <li>Negative Number ==> An error occurred (-1 for invalid
     *         parameters)</li>
     *         </ul>
     *         </p>
     */
    public int controlOption(int option, int value) {
        // Uses neither fileDescriptor nor devicePath. option and value reach b exactly as given.
        return b(option, value);
    }

    /**
     * <p>
     * <b>Function:</b> configure
     * </p>
     * <p>
     * <b>Description:</b> This method configures the descriptor for the
     * specified setup
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>baudRate</b> ==> The baudrate for the opened file to run at.</li>
     * <li><b>ByteSize/NumDataBits</b> ==> The number of data bits.</li>
     * <li><b>numStopBits</b> ==> The number of stop bits to use.</li>
     * <li><b>parityMode</b> ==> The parity mode being used.</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>Zero ==> Success</li>
     *         <li>Negative 1 ==> Bad File Descriptor</li>
     *         <li>Negative >2 ==> An error occurred (error code is returned)</li>
     *         </ul>
     *         </p>
     */
    public int configure(int baudRate, int byteSize, int numStopBits, int parityMode) {
        // Simply call the method with blocking false
        return configureBlocking(baudRate, byteSize, numStopBits, parityMode, false);
    }

    /**
     * <p>
     * <b>Function:</b> configureReadLimits
     * </p>
     * <p>
     * <b>Description:</b> This method configures the descriptor for the
     * specified setup
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>baudRate</b> ==> The baudrate for the opened file to run at.</li>
     * <li><b>ByteSize/NumDataBits</b> ==> The number of data bits.</li>
     * <li><b>numStopBits</b> ==> The number of stop bits to use.</li>
     * <li><b>parityMode</b> ==> The parity mode being used.</li>
     * <li><b>minBytesToRead</b> ==> The minimum number of bytes to read</li>
     * <li><b>timeout</b> ==> The timeout for the read operation</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>Zero ==> Success</li>
     *         <li>Negative 1 ==> Bad File Descriptor</li>
     *         <li>Negative >2 ==> An error occurred (error code is returned)</li>
     *         </ul>
     *         </p>
     */
    public int configureReadLimits(int baudRate, int byteSize, int numStopBits, int parityMode,
            int minBytesToRead, int timeout) {
        // Reuses the flowControl field, so flow control stays at the last applied setting. It is
        // false until something sets it.
        return applyConfiguration(baudRate, byteSize, numStopBits, parityMode, minBytesToRead, timeout,
                flowControl);
    }

    /**
     * <p>
     * <b>Function:</b> applyConfiguration
     * </p>
     * <p>
     * <b>Description:</b> This method configures the descriptor for the
     * specified setup
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>baudRate</b> ==> The baudrate for the opened file to run at.</li>
     * <li><b>ByteSize/NumDataBits</b> ==> The number of data bits.</li>
     * <li><b>numStopBits</b> ==> The number of stop bits to use.</li>
     * <li><b>parityMode</b> ==> The parity mode being used.</li>
     * <li><b>minBytesToRead</b> ==> The minimum number of bytes to read</li>
     * <li><b>timeout</b> ==> The timeout for the read operation</li>
     * <li><b>flowControl</b> ==> The setting for flow control</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>Zero ==> Success</li>
     *         <li>Negative 1 ==> Bad File Descriptor</li>
     *         <li>Negative >2 ==> An error occurred (error code is returned)</li>
     *         </ul>
     *         </p>
     */
    public int applyConfiguration(int baudRate, int byteSize, int numStopBits, int parityMode,
            int minBytesToRead, int timeout, boolean flowControl) {
        // ret keeps -1 when baudRate or minBytesToRead is negative. Those cases return without the
        // native call and without changing any field.
        int ret = -1;
        // Ensure that the parameters are range checked...
        if ((baudRate >= 0) && (minBytesToRead >= 0)) {
            // A negative timeout is rejected. Zero is allowed and makes the configuration
            // non-blocking.
            if (timeout < 0) {
                return -1;
            } else {
                if ((byteSize == DATA_BITS_5) || (byteSize == DATA_BITS_6) || (byteSize == DATA_BITS_7)
                        || (byteSize == DATA_BITS_8)) {
                    if ((numStopBits == STOP_BITS_1) || (numStopBits == STOP_BITS_2)) {
                        if ((parityMode == PARITY_ODD) || (parityMode == PARITY_EVEN)
                                || (parityMode == PARITY_NONE)) {
                            // The fields are set after the Java checks pass but before the native
                            // call, so they hold the requested settings even when the native call
                            // fails. blocking becomes true only when both values are positive. For
                            // example, minBytes 1 with timeout 10 gives true, and minBytes 1 with
                            // timeout 0 gives false.
                            this.baudRate = baudRate;
                            this.flowControl = flowControl;
                            // The timeout must be positive to block...
                            if ((minBytesToRead > 0) && (timeout > 0))
                                blocking = true;
                            else
                                blocking = false;
                            // Pass along the parameters
                            ret = a(fileDescriptor, baudRate, byteSize, numStopBits,
                                    parityMode, minBytesToRead, timeout, flowControl);
                        } else {
                            return -1;
                        }
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            }
        }
        // Either the -1 from the outer guard or the native result, passed through unchanged.
        return ret;
    }

    /**
     * <p>
     * <b>Function:</b> configureBlocking
     * </p>
     * <p>
     * <b>Description:</b> This method configures the descriptor for the
     * specified setup
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>baudRate</b> ==> The baudrate for the opened file to run at.</li>
     * <li><b>byteSize or numDataBits</b> ==> The number of data bits.</li>
     * <li><b>numStopBits</b> ==> The number of stop bits to use.</li>
     * <li><b>parityMode</b> ==> The parity mode being used.</li>
     * <li><b>blocking</b> ==> The blocking setting.</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>Zero ==> Success</li>
     *         <li>Negative 1 ==> Bad File Descriptor</li>
     *         <li>Negative >2 ==> An error occurred (error code is returned)</li>
     *         </ul>
     *         </p>
     */
    public int configureBlocking(int baudRate, int byteSize, int numStopBits, int parityMode,
            boolean blocking) {
        // use values for a typical device by default
        int minBytesToRead = 0;
        // These zeros make applyConfiguration set blocking to false.
        int timeout = 0;
        if (blocking) {
            // DEFAULT_MIN_READ and DEFAULT_TIMEOUT are both positive, so applyConfiguration sets
            // blocking to true. The parameter only selects these values; the field is assigned
            // inside applyConfiguration.
            minBytesToRead = DEFAULT_MIN_READ;
            timeout = DEFAULT_TIMEOUT; //< This represents 1 second
        }
        // Call the complete configure setup with the mixed parameters
        return configureReadLimits(baudRate, byteSize, numStopBits, parityMode, minBytesToRead,
                timeout);
    }

    /**
     * <p>
     * <b>Function:</b> configureBlockingFlow
     * </p>
     * <p>
     * <b>Description:</b> This method configures the descriptor for the
     * specified setup (with blocking and flow control)
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>baudRate</b> ==> The baudrate for the opened file to run at.</li>
     * <li><b>byteSize or numDataBits</b> ==> The number of data bits.</li>
     * <li><b>numStopBits</b> ==> The number of stop bits to use.</li>
     * <li><b>parityMode</b> ==> The parity mode being used.</li>
     * <li><b>blocking</b> ==> The blocking setting</li>
     * <li><b>flowControl</b> ==> The setting for flow control</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>Zero ==> Success</li>
     *         <li>Negative 1 ==> Bad File Descriptor</li>
     *         <li>Negative >2 ==> An error occurred (error code is returned)</li>
     *         </ul>
     *         </p>
     */
    public int configureBlockingFlow(int baudRate, int byteSize, int numStopBits, int parityMode,
            boolean blocking, boolean flowControl) {
        // use values for a typical device by default
        int minBytesToRead = 0;
        // Same read limits as configureBlocking. The difference is that flowControl is passed
        // explicitly and stored, not taken from the field.
        int timeout = 0;
        if (blocking) {
            minBytesToRead = DEFAULT_MIN_READ;
            timeout = DEFAULT_TIMEOUT; //< This represents 1 second
        }
        // Call the complete configure setup with the mixed parameters
        return applyConfiguration(baudRate, byteSize, numStopBits, parityMode, minBytesToRead,
                timeout, flowControl);
    }

    /**
     * <p>
     * <b>Function:</b> configureBaudBlocking
     * </p>
     * <p>
     * <b>Description:</b> This method configures the descriptor for the
     * specified setup (with blocking)
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>baudRate</b> ==> The baudrate for the opened file to run at.</li>
     * <li><b>blocking</b> ==> The blocking setting</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>Zero ==> Success</li>
     *         <li>Negative 1 ==> Bad File Descriptor</li>
     *         <li>Negative >2 ==> An error occurred (error code is returned)</li>
     *         </ul>
     *         </p>
     */
    public int configureBaudBlocking(int baudRate, boolean blocking) {
        // use values for a typical device by default
        int minBytesToRead = 0;
        // Uses DEFAULT_DATA_BITS, DEFAULT_STOP_BITS and DEFAULT_PARITY, which is 8 data bits, 1
        // stop bit and no parity. Flow control is kept from the field.
        int timeout = 0;
        if (blocking) {
            minBytesToRead = DEFAULT_MIN_READ;
            timeout = DEFAULT_TIMEOUT; //< this represents 1 second
        }
        // Call the complete configure setup with the mixed parameters
        return configureReadLimits(baudRate, DEFAULT_DATA_BITS, DEFAULT_STOP_BITS, DEFAULT_PARITY,
                minBytesToRead, timeout);
    }

    /**
     * <p>
     * <b>Function:</b> setBlocking
     * </p>
     * <p>
     * <b>Description:</b> This method configures blocking on the device
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>blocking</b> ==> The setting for blocking</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>positive ==> error code from the kernal</li>
     *         <li>zero ==> success</li>
     *         <li>negative 1 ==> invalid parameters</li>
     *         </ul>
     *         </p>
     */
    public int setBlocking(boolean blocking) {
        // The field is set before the native call and is not rolled back if the call fails. Later
        // read and write calls pass this field on.
        this.blocking = blocking;
        int ret;
        // Check the blocking setting for the device
        if (blocking) {
            // Passes 10, the same value configureBlocking uses as its timeout.
            ret = TtyDevice.a(fileDescriptor, 0x01, 10); //< set the blocking
        } else {
            ret = TtyDevice.a(fileDescriptor, 0x00, 0); //< Otherwise set the
        } // non-blocking
        // Return the result of the native call...
        return ret;
    }

    /**
     * <p>
     * <b>Function:</b> setBlockingTimeout
     * </p>
     * <p>
     * <b>Description:</b> This method configures blocking on the device
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>blocking</b> ==> The setting for blocking</li>
     * <li><b>timeout</b> ==> The timeout, passed on divided by 100</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>positive ==> error code from the kernal</li>
     *         <li>zero ==> success</li>
     *         <li>negative 1 ==> invalid parameters</li>
     *         </ul>
     *         </p>
     */
    public int setBlockingTimeout(boolean blocking, int timeout) {
        this.blocking = blocking;
        int ret;
        // Check the blocking setting for the device
        if (blocking) {
            // Integer division: 1000 becomes 10, the same as setBlocking(true). 250 becomes 2, and
            // anything from 0 to 99 becomes 0.
            ret = TtyDevice.a(fileDescriptor, 0x01, timeout / 100); //< set
        } // blocking
        else {
            ret = TtyDevice.a(fileDescriptor, 0x00, 0); //< Otherwise set
        } // non-blocking
        // Return the result of the native call...
        return ret;
    }

    /**
     * <p>
     * <b>Function:</b> write
     * </p>
     * <p>
     * <b>Description:</b> This method writes a string of bytes to the open file
     * descriptor
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>bytesToWrite</b> ==> The bytes to write</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>positive ==> The number of writen bytes</li>
     *         <li>zero ==> And error occurred, check errno value</li>
     *         <li>negative 1 ==> Invalid Parameters</li>
     *         </ul>
     *         </p>
     */
    public int write(byte[] bytesToWrite) {
        // bytesToWrite.length is read in Java, so a null array throws NullPointerException before
        // the native call. The current blocking field is passed along.
        return a(fileDescriptor, blocking, bytesToWrite, 0, bytesToWrite.length);
    }

    /**
     * <p>
     * <b>Function:</b> write
     * </p>
     * <p>
     * <b>Description:</b> This method writes a specified length of bytes to the
     * open file descriptor
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>bytesToWrite</b> ==> The bytes to write</li>
     * <li><b>length</b> ==> Number of bytes to write</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>positive ==> The number of written bytes</li>
     *         <li>zero ==> And error occurred, check errno value</li>
     *         <li>negative 1 ==> Invalid Parameters</li>
     *         </ul>
     *         </p>
     */
    public int write(byte[] bytesToWrite, int length) {
        // length is not checked against the array size here.
        return a(fileDescriptor, blocking, bytesToWrite, 0, length);
    }

    /**
     * <p>
     * <b>Function:</b> write
     * </p>
     * <p>
     * <b>Description:</b> This method writes a subsection of bytes to the open
     * file descriptor
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>bytesToWrite</b> ==> Array of bytes to write</li>
     * <li><b>startIndex</b> ==> The starting index of the array from which to
     * write from</li>
     * <li><b>numBytes</b> ==> Number of bytes to be written</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>positive ==> The number of written bytes</li>
     *         <li>zero ==> And error occurred, check errno value</li>
     *         <li>negative 1 ==> Invalid Parameters</li>
     *         </ul>
     *         </p>
     */
    public int write(byte[] bytesToWrite, int startIndex, int numBytes) {
        // startIndex and numBytes are passed unchecked. The current blocking field applies.
        return a(fileDescriptor, blocking, bytesToWrite, startIndex, numBytes);
    }

    /**
     * <p>
     * <b>Function:</b> configureDefault
     * </p>
     * <p>
     * <b>Description:</b> This method configures the descriptor for the
     * specified setup
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>baudRate</b> ==> The baudrate for the opened file to run at.</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>Zero ==> Success</li>
     *         <li>Negative 1 ==> Bad File Descriptor</li>
     *         <li>Negative >2 ==> An error occurred (error code is returned)</li>
     *         </ul>
     *         </p>
     */
    public int configureDefault(int baudRate) {
        // 0x08, 0x01 and 0 equal DATA_BITS_8, STOP_BITS_1 and PARITY_NONE. This gives 8 data bits,
        // 1 stop bit, no parity, non-blocking, with flow control left as stored.
        return configureBlocking(baudRate, 0x08, 0x01, 0, false);
    }

    /**
     * <p>
     * <b>Function:</b> read
     * </p>
     * <p>
     * <b>Description:</b> This method attempts to read some number of bytes from
     * the device to the method ( number of bytes read == size of read data
     * buffer), and returns the number of bytes successfully read.
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>store</b> ==> The buffer to store the read data. The size of the
     * buffer will determine the allowable data reads.
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>Positive Number ==> The number of successfully read bytes</li>
     *         <li>Zero ==> And error occurred, check errno value</li>
     *         <li>Negative 1 ==> Invalid Parameter</li>
     *         </ul>
     *         </p>
     */
    public int read(byte[] store) {
        // Asks for at most store.length bytes starting at index 0. A null buffer throws
        // NullPointerException here.
        return b(fileDescriptor, blocking, store, 0, store.length);
    }

    /**
     * <p>
     * <b>Function:</b> read
     * </p>
     * <p>
     * <b>Description:</b> This method attempts to read some number of bytes from
     * the device to the method ( number of bytes read == size of read data
     * buffer), and returns the number of bytes successfully read.
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>store</b> ==> The buffer to store the read data. The size of the
     * buffer will determine the allowable data reads.
     * <li><b>lengthToRead</b> ==> The number of bytes to read
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>Positive Number ==> The number of successfully read bytes</li>
     *         <li>Zero ==> And error occurred, check errno value</li>
     *         <li>Negative 1 ==> Invalid Parameter</li>
     *         </ul>
     *         </p>
     */
    public int read(byte[] store, int lengthToRead) {
        // lengthToRead is not checked against store.length in Java.
        return b(fileDescriptor, blocking, store, 0, lengthToRead);
    }

    /**
     * <p>
     * <b>Function:</b> read
     * </p>
     * <p>
     * <b>Description:</b> This method attempts to read some number of bytes from
     * the device to the method ( number of bytes read == size of read data
     * buffer), and returns the number of bytes successfully read.
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>store</b> ==> The buffer to store the read data. The size of the
     * buffer will determine the allowable data reads.
     * <li><b>startIndex</b> ==> The starting index in the buffer.
     * <li><b>lengthToRead</b> ==> The number of bytes to read
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>Positive Number ==> The number of successfully read bytes</li>
     *         <li>Zero ==> And error occurred, check errno value</li>
     *         <li>Negative 1 ==> Invalid Parameter</li>
     *         </ul>
     *         </p>
     */
    public int read(byte[] store, int startIndex, int lengthToRead) {
        // startIndex and lengthToRead are passed unchecked. The current blocking field applies.
        return b(fileDescriptor, blocking, store, startIndex, lengthToRead);
    }

    /**
     * <p>
     * <b>Function:</b> getDevicePath
     * </p>
     * <p>
     * <b>Description:</b> This method returns the path to the device
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>String Path to the device</li>
     *         </ul>
     *         </p>
     */
    public String getDevicePath() {
        return devicePath;
    }

    /**
     * <p>
     * <b>Function:</b> getBaudRate
     * </p>
     * <p>
     * <b>Description:</b> This method returns the set baudrate for the device
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>baudRate</li>
     *         </ul>
     *         </p>
     */
    public int getBaudRate() {
        return baudRate;
    }

    /**
     * <p>
     * <b>Function:</b> flushDevice
     * </p>
     * <p>
     * <b>Description:</b> This method issues a flush command to the device
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>queue</b> ==> The queue flags</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>positive => error code from kernal</li>
     *         <li>zero => success</li>
     *         <li>negative 1 => invalid parameter</li>
     *         </ul>
     *         </p>
     */
    public int flushDevice(int queue) {
        return TtyDevice.e(fileDescriptor);
    }

    /**
     * <p>
     * <b>Function:</b> writeRaw
     * </p>
     * <p>
     * <b>Description:</b> This method writes raw data to the device (ignores all
     * blocking and moves right on to writing)
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>data</b> ==> The data to be written</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>1 or Greater ==> The number of bytes written.</li>
     *         <li>Zero ==> An error occurred, check errno value</li>
     *         <li>Negative One ==> Invalid Parameters</li>
     *         </ul>
     *         </p>
     */
    public int writeRaw(byte[] data) {
        // Ignores the blocking field. A null array throws NullPointerException on data.length.
        return TtyDevice.a(fileDescriptor, data, 0, data.length);
    }

    /**
     * <p>
     * <b>Function:</b> writeRaw
     * </p>
     * <p>
     * <b>Description:</b> This method writes raw data to the device (ignores all
     * blocking and moves right on to writing)
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>data</b> ==> The data to be written</li>
     * <li><b>length</b> ==> The number of bytes to write</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>1 or Greater ==> The number of bytes written.</li>
     *         <li>Zero ==> An error occurred, check errno value</li>
     *         <li>Negative One ==> Invalid Parameters</li>
     *         </ul>
     *         </p>
     */
    public int writeRaw(byte[] data, int length) {
        // length is not checked against data.length here.
        return TtyDevice.a(fileDescriptor, data, 0, length);
    }

    /**
     * <p>
     * <b>Function:</b> writeRaw
     * </p>
     * <p>
     * <b>Description:</b> This method writes raw data to the device (ignores all
     * blocking and moves right on to writing)
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li><b>data</b> ==> The data to be written</li>
     * <li><b>startIndex</b> ==> The starting index in the array of data</li>
     * <li><b>length</b> ==> The number of bytes to write</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>1 or Greater ==> The number of bytes written.</li>
     *         <li>Zero ==> An error occurred, check errno value</li>
     *         <li>Negative One ==> Invalid Parameters</li>
     *         </ul>
     *         </p>
     */
    public int writeRaw(byte[] data, int startIndex, int length) {
        return TtyDevice.a(fileDescriptor, data, startIndex, length);
    }

    /**
     * <p>
     * <b>Function:</b> isOpen
     * </p>
     * <p>
     * <b>Description:</b> This method returns whether the device is open or not
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>boolean == true if open</li>
     *         <li>boolean == false if not open</li>
     *         </ul>
     *         </p>
     */
    public boolean isOpen() {
        // Only a positive descriptor counts as open. The -1 after close and a negative result from
        // a failed open both read as closed.
        return fileDescriptor > 0;
    }

    /**
     * <p>
     * <b>Function:</b> isBlocking
     * </p>
     * <p>
     * <b>Description:</b> This method returns whether the device is blocking or not
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>boolean == true if blocking</li>
     *         <li>boolean == false if not blocking</li>
     *         </ul>
     *         </p>
     */
    public boolean isBlocking() {
        // Reports the last value set by applyConfiguration, setBlocking or setBlockingTimeout,
        // whether or not the native call succeeded.
        return blocking;
    }
    
    /**
     * <p><b>Function:</b> isFlowControl</p>
     * <p><b>Description:</b> This method returns whether flow control was
     * enabled on the tty device or not.</p>
     * <p>
     * @return
     * <ul>
     * <li>boolean == true if flow control is enabled</li>
     * <li>boolean == false if flow control is disabled</li>
     * </ul>
     * </p>
     */
    public boolean isFlowControl()
    {
        // Reports the last value stored by applyConfiguration, which it keeps even if the native
        // configure call fails.
        return flowControl;
    }
    
    /**
     * <p><b>Function:</b> openReadWrite</p>
     * <p><b>Description:</b> This method opens the tty device with
     * read write permissions (OPEN_READ_WRITE).
     * <p>
     * @return
     * <ul>
     * <li>file descriptor == If open call is success</li>
     * <li>less than zero == If failed to open</li>
     * </ul>
     * </p>
     */
    public int openReadWrite()
    {
        // Follows the rules of open, so it returns the existing descriptor if one is already open.
        return open(OPEN_READ_WRITE);
    }

    /**
     * <p>
     * <b>Function:</b> close
     * </p>
     * <p>
     * <b>Description:</b> This method closes the open file
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>positive ==> kernal error code</li>
     *         <li>zero ==> success</li>
     *         <li>negative 1 ==> invalid descriptor</li>
     *         </ul>
     *         </p>
     */
    public int close() {
        // Only a positive descriptor is passed to the native close. Anything else returns -1 with
        // no native call.
        if (fileDescriptor > 0) {
            // Make the native call to close...
            int result = TtyDevice.d(fileDescriptor);
            // Set the file descriptor to -1 to indicate that the file is
            // closed or will be attempted to be closed...
            fileDescriptor = -1;
            // fileDescriptor is already -1 here even when result reports an error. Close cannot be
            // retried through this object, and a later open starts a new descriptor.
            return result;
        } else {
            return -1; //< indicates invalid parameters that prevents from
        } // attempting to close the supposedly closed file...
    }
}
