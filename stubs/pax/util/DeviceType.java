package pax.util;

/** Stand-in for the PAX SDK's device kinds that RpcClient marks as in use. */
public enum DeviceType {
    baseSystem, computing, fileOperate, icc, magic, ped, picc, port, printer
}
