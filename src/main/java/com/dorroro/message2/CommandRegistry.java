/*
 * Static registry from integer command codes to Packet classes, used by PacketCodec to create the
 * right packet for each incoming frame.
 */
package com.dorroro.message2;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class CommandRegistry {
    private static Log LOG = LogFactory.getLog(CommandRegistry.class);
    private static Map commands = new HashMap();

    static {
        // Matches EmptyResponse.getCommand, so empty replies can be decoded.
        register(-99, EmptyResponse.class);
    }

    private CommandRegistry() {
    }

    public static Packet create(int command) {
        Class packetClass = (Class) commands.get(command);

        if (packetClass == null) {
            return null;
        } else {
            try {
                // Needs a public no-argument constructor; any reflection failure is rethrown
                // unchecked.
                return (Packet) packetClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void register(int command, Class packetClass) {
        if (packetClass == null) {
            LOG.warn("不能注册空的指令");
        } else if (commands.containsKey(command) &&
                !packetClass.getName().equals(((Class) commands.get(command)).getName())) {
            // Reached when a different class already holds this code, and the old mapping stays.
            // Re-registering the same class name falls through to put instead.
            LOG.error("由于已经存在相同的指令 [" +
                ((Class) commands.get(command)).getName() + "]，无法注册指令 [" +
                packetClass.getName() + "]");
        } else {
            LOG.debug("注册指令 [" + packetClass.getName() + "]");
            commands.put(command, packetClass);
        }
    }

    public static void unregister(int command) {
        commands.remove(command);
    }
}
