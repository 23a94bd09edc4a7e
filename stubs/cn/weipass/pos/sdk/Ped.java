package cn.weipass.pos.sdk;

/**
 * Stand-in for the Weipos SDK's PIN entry device type (vendor SDK, not served by any registry).
 * The project only names the type: WuiServiceManager.getPedDevice asks its service registry for
 * it, which maps no implementation to it on this machine.
 */
public interface Ped {
}
