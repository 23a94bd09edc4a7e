/*
 * Singleton registry that hands out card driver objects and RF protocol objects by name and caches
 * each one. The constructor preloads both maps under bare type names, such as AT24C02 or S50.
 * getDriver and getProtocol build a key from the driver and type: for USERCARD the key is the bare
 * type, otherwise it is driver/type. On a miss they create an object for that type bound to the
 * driver name and store it, so the same key always returns the same object afterwards. Both
 * lookups are synchronized on the shared instance, which guards the two HashMaps.
 */
package com.dorroro.cache;

import com.dorroro.card3.Card;
import com.dorroro.card3.CardOperations;
import com.dorroro.card3.CardProxy;
import com.dorroro.card3.MemoryCard;
import com.dorroro.card3.RfCpuCard;
import com.dorroro.card3.RfMifareReader;
import com.dorroro.card3.Sim4428Card;
import com.dorroro.card3.Sim4442Card;
import com.dorroro.card3.UserCard;
import com.dorroro.card3.UserCard2;

import java.util.HashMap;

public class CardManager
{
    /**
     * Created eagerly when the class loads, so both maps are filled before any caller can reach
     * getInstance.
     */
    private static CardManager instance = new CardManager();
    /**
     * Keyed by a bare type for the default driver or by driver/type for any other; values are
     * CardOperations objects.
     */
    private HashMap drivers;
    private HashMap protocols;

    protected CardManager()
    {
        drivers = new HashMap();
        protocols = new HashMap();
        registerDrivers();
        registerProtocols();
    }

    public static CardManager getInstance()
    {
        return instance;
    }

    /**
     * Defaults go under bare type names because that is the key getDriver builds when the driver
     * is USERCARD, so those lookups hit without creating anything.
     */
    private void registerDrivers()
    {
        drivers.put("CPU", new UserCard2());
        drivers.put("AT102", new CardProxy(4));
        drivers.put("SIM4442", new Sim4442Card());
        drivers.put("SIM4428", new Sim4428Card());
        drivers.put("AT24C01", new MemoryCard(0));
        drivers.put("AT24C02", new MemoryCard(1));
        drivers.put("AT24C04", new MemoryCard(2));
        drivers.put("AT24C08", new MemoryCard(3));
        drivers.put("AT24C16", new MemoryCard(4));
        drivers.put("AT24C32", new MemoryCard(5));
        drivers.put("AT24C64", new MemoryCard(6));
        drivers.put("AT1608", new UserCard());
        drivers.put("AT153", new UserCard());
    }

    /**
     * Built with USERCARD and stored under bare names, matching the keys getProtocol forms for
     * that driver.
     */
    private void registerProtocols()
    {
        protocols.put("CPU", new RfCpuCard("USERCARD"));
        protocols.put("PRO", new RfCpuCard("USERCARD"));
        protocols.put("S50", new RfMifareReader("USERCARD"));
        protocols.put("S70", new RfMifareReader("USERCARD"));
    }

    /**
     * Example: getDriver(USERCARD, AT24C02) returns the preloaded MemoryCard(1); getDriver(R1,
     * AT24C02) builds key R1/AT24C02, misses, creates MemoryCard(1, R1) and caches it.
     * Synchronization keeps two threads from creating two objects for one key.
     */
    public synchronized CardOperations getDriver(String driver, String type)
    {
        String key = driver.equals("USERCARD") ? type : driver + "/" + type;
        CardOperations card = (CardOperations)drivers.get(key);
        if (card != null) {
            return card;
        }
        if (type.equals("CPU")) {
            card = new UserCard2(driver);
        }
        else if (type.equals("AT153")) {
            card = new UserCard(driver);
        }
        else if (type.equals("AT1608")) {
            card = new UserCard(driver);
        }
        else if (type.equals("AT102")) {
            card = new CardProxy(4, driver);
        }
        else if (type.equals("SIM4442")) {
            card = new Sim4442Card(driver);
        }
        else if (type.equals("SIM4428")) {
            card = new Sim4428Card(driver);
        }
        else if (type.equals("AT24C01")) {
            card = new MemoryCard(0, driver);
        }
        else if (type.equals("AT24C02")) {
            card = new MemoryCard(1, driver);
        }
        else if (type.equals("AT24C04")) {
            card = new MemoryCard(2, driver);
        }
        else if (type.equals("AT24C08")) {
            card = new MemoryCard(3, driver);
        }
        else if (type.equals("AT24C16")) {
            card = new MemoryCard(4, driver);
        }
        else if (type.equals("AT24C32")) {
            card = new MemoryCard(5, driver);
        }
        else if (type.equals("AT24C64")) {
            card = new MemoryCard(6, driver);
        }
        // Storing here means later calls with the same key get this same object back for the life
        // of the singleton.
        drivers.put(key, card);
        return card;
    }

    /**
     * Same key rule as getDriver; CPU and PRO both yield an RfCpuCard, and S50 and S70 both yield
     * an RfMifareReader, each bound to the given driver name.
     */
    public synchronized Card getProtocol(String driver, String type)
    {
        String key = driver.equals("USERCARD") ? type : driver + "/" + type;
        Card protocol = (Card)protocols.get(key);
        if (protocol != null) {
            return protocol;
        }
        if (type.equals("CPU")) {
            protocol = new RfCpuCard(driver);
        }
        else if (type.equals("PRO")) {
            protocol = new RfCpuCard(driver);
        }
        else if (type.equals("S50")) {
            protocol = new RfMifareReader(driver);
        }
        else if (type.equals("S70")) {
            protocol = new RfMifareReader(driver);
        }
        protocols.put(key, protocol);
        return protocol;
    }
}
