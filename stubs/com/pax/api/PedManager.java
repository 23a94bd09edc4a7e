package com.pax.api;

/** Stand-in for the PAX terminal SDK's PIN-entry device manager; RpcClient only tells its instances apart. */
public class PedManager {
}
