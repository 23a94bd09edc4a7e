package com.dorroro.misc;

import android.util.Log;

/**
 * <p>
 * <b>Class:</b> com.dorroro.misc.MiscDevice
 * </p>
 * <p>
 * <b>Type:</b> Hardware dependent utility
 * </p>
 * <p>
 * <b>Description:</b> This class is a convenience class for making various
 * basic control requests to various hardware devices.
 * </p>
 * <p>
 * <b>Usage:</b> <code>See Below</code>
 * </p>
 */

public class MiscDevice
{
    /** The TAG to define this class in logcat */
    private static final String TAG = "MiscDevice";
    // -------------------------------------------------------------------------
    // Static JNI Interface
    // -------------------------------------------------------------------------
    /*
     * Now attempt to load the Miscellaneous JNI Library
     */
    static
    {
        // The load failure is caught so the class still initialises. Any later call to b then
        // throws UnsatisfiedLinkError instead of returning a code.
        try
        {
            // On Android the name "miscjni" resolves to libmiscjni.so on the library path.
            System.loadLibrary("miscjni");
        } catch (UnsatisfiedLinkError e) { // Make sure to catch this exception
                                           // if the library does not exist...
            Log.e(TAG, "WARNING: Could not load libmiscjni.so");
        }
    }

    // -------------------------------------------------------------------------
    // Static Methods
    // -------------------------------------------------------------------------

    /**
     * <p>
     * <b>Function:</b> controlDevice
     * </p>
     * <p>
     * <b>Description:</b> This method issues an IOCTL command to a file specified by
     * a path. This is an generic implementation of the native method.
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li>path ==> String path to the file to issue the command to</li>
     * <li>mode ==> Mode to use to open the file.</li>
     * <li>request ==> The request to issue to the file</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>zero ==> Success</li>
     *         <li>one - plus ==> Failure</li>
     *         <li>minus one ==> Invalid Parameters</li>
     *         </ul>
     *         </p>
     */
    public static int controlDevice(String path, int mode, int request)
    {
        // A null or empty path returns -1 before the native call, so b is never handed a null or
        // empty path from here.
        if ((path != null) && (path.length() != 0))
        {
            // Zero is accepted for both mode and request. Only negative values are rejected.
            if ((mode >= 0) && (request >= 0))
            {
                // The native result is returned unchanged, so a -1 from b cannot be told apart
                // from the -1 produced by the checks above.
                return b(path, mode, request);
            } else
            {
                return -1;
            }
        } else
        {
            return -1;
        }
    }

    /**
     * <p>
     * <b>Function:</b> controlDeviceWithFlag
     * </p>
     * <p>
     * <b>Description:</b> This method issues an IOCTL command to a file specified by
     * a path. This is an generic implementation of the native method with an input
     * boolean flag parameter.
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li>path ==> String path to the file to issue the command to</li>
     * <li>mode ==> Mode to use to open the file.</li>
     * <li>request ==> The request to issue to the file</li>
     * <li>flag ==> The boolean supplied as an input flag</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>zero ==> Success</li>
     *         <li>one - plus ==> Failure</li>
     *         <li>minus one ==> Invalid Parameters</li>
     *         </ul>
     *         </p>
     */
    public static int controlDeviceWithFlag(String path, int mode, int request, int flag)
    {
        if ((path != null) && (path.length() != 0))
        {
            if ((mode >= 0) && (request >= 0))
            {
                // Any non-negative flag is passed through, not just 0 and 1. Only negative flags
                // are rejected.
                if (flag >= 0)
                {
                    return b(path, mode, request, flag);
                } else
                {
                    return -1;
                }
            } else
            {
                return -1;
            }
        } else
        {
            return -1;
        }
    }

    // -------------------------------------------------------------------------
    // Native Methods
    // -------------------------------------------------------------------------
    /**
     * <p>
     * <b>Function:</b> b
     * </p>
     * <p>
     * <b>Description:</b> This method issues an IOCTL command to a file specified
     * by a path. This is an generic implementation of the native method.
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li>path ==> String path to the file to issue the command to</li>
     * <li>mode ==> Mode to use to open the file.</li>
     * <li>request ==> The request to issue to the file</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>zero ==> Success</li>
     *         <li>one - plus ==> Failure</li>
     *         <li>minus one ==> Invalid Parameters</li>
     *         </ul>
     *         </p>
     */
    private static native int b(String path, int mode, int request);

    /**
     * <p>
     * <b>Function:</b> b
     * </p>
     * <p>
     * <b>Description:</b> This method issues an IOCTL command to a file specified
     * by a path. This is an generic implementation of the native method with an
     * input boolean flag parameter.
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li>path ==> String path to the file to issue the command to</li>
     * <li>mode ==> Mode to use to open the file.</li>
     * <li>request ==> The request to issue to the file</li>
     * <li>flag ==> The boolean supplied as an input flag</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>zero ==> Success</li>
     *         <li>one - plus ==> Failure</li>
     *         <li>minus one ==> Invalid Parameters</li>
     *         </ul>
     *         </p>
     */
    private static native int b(String path, int mode, int request, int flag);

    // -------------------------------------------------------------------------
    // Local Data
    // -------------------------------------------------------------------------
    /** The path to the device */
    private String devicePath = null;
    /** The mode to use to access the device with */
    private int mode = -1;

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    /**
     * <p>
     * <b>Function:</b> MiscDevice
     * </p>
     * <p>
     * <b>Description:</b> This method constructs a new instance of the MiscDevice
     * class.
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li>devicePath ==> String path to the file to issue the command to</li>
     * <li>mode ==> Mode to use to open the file.</li>
     * </ul>
     * </p>
     */
    public MiscDevice(String devicePath, int mode)
    {
        // Neither value is checked here. A null or empty path or a negative mode only shows up
        // later, as -1 from every ioControl, enableOption or disableOption call.
        this.devicePath = devicePath;
        this.mode = mode;
    }

    // -------------------------------------------------------------------------
    // Public Methods
    // -------------------------------------------------------------------------

    /**
     * <p>
     * <b>Function:</b> ioControl
     * </p>
     * <p>
     * <b>Description:</b> This method generically controls a device with the
     * supplied request.
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li>request ==> The request to issue to the file</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>zero ==> Success</li>
     *         <li>one - plus ==> Failure</li>
     *         <li>minus one ==> Invalid Parameters</li>
     *         </ul>
     *         </p>
     */
    public int ioControl(int request)
    {
        // Goes through the static checks, so the stored path and mode are validated again on every
        // call.
        return controlDevice(devicePath, mode, request);
    }

    /**
     * <p>
     * <b>Function:</b> ioControlWithFlag
     * </p>
     * <p>
     * <b>Description:</b> This method controls the device with the request and a
     * boolean flag setting.
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li>request ==> The request to issue to the file</li>
     * <li>flag ==> The boolean supplied as an input flag</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>zero ==> Success</li>
     *         <li>one - plus ==> Failure</li>
     *         <li>minus one ==> Invalid Parameters</li>
     *         </ul>
     *         </p>
     */
    public int ioControlWithFlag(int request, int flag)
    {
        // The same rules as controlDeviceWithFlag apply: null or empty path, negative mode,
        // request or flag all give -1.
        return controlDeviceWithFlag(devicePath, mode, request, flag);
    }

    /**
     * <p>
     * <b>Function:</b> getDevicePath
     * </p>
     * <p>
     * <b>Description:</b> This method returns the device path
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>string path</li>
     *         </ul>
     *         </p>
     */
    public String getDevicePath()
    {
        return devicePath;
    }

    /**
     * <p>
     * <b>Function:</b> getMode
     * </p>
     * <p>
     * <b>Description:</b> This method returns the mode of which the device was
     * intended to be opened with
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>mode</li>
     *         </ul>
     *         </p>
     */
    public int getMode()
    {
        return mode;
    }

    /**
     * <p>
     * <b>Function:</b> enableOption
     * </p>
     * <p>
     * <b>Description:</b> This method enables the option speficied by the
     * parameter index
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li>option ==> The index of the so-called option</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>zero ==> Success</li>
     *         <li>one - plus ==> Failure</li>
     *         <li>minus one ==> Invalid Parameters</li>
     *         </ul>
     *         </p>
     */
    public int enableOption(int option)
    {
        // Enabling is the flag call with flag 1. A negative option index gives -1 without reaching
        // native code.
        return controlDeviceWithFlag(devicePath, mode, option, 1);
    }

    /**
     * <p>
     * <b>Function:</b> disableOption
     * </p>
     * <p>
     * <b>Description:</b> This method disables the option speficied by the
     * parameter index
     * </p>
     * <p>
     * <b>Parameters:</b>
     * <ul>
     * <li>option ==> The index of the so-called option</li>
     * </ul>
     * </p>
     * <p>
     * 
     * @return
     *         <ul>
     *         <li>zero ==> Success</li>
     *         <li>one - plus ==> Failure</li>
     *         <li>minus one ==> Invalid Parameters</li>
     *         </ul>
     *         </p>
     */
    public int disableOption(int option)
    {
        // Disabling is the flag call with flag 0. The option index rules are the same as for
        // enableOption.
        return controlDeviceWithFlag(devicePath, mode, option, 0);
    }
}
