package sunrise.jiebaopos;

/**
 * A card the POS reader reported: its kind, UID, UID length, SAK, and the two reader flags the
 * detection handler passes along.
 */
public class Card {
    public final String type;
    public final byte[] uid;
    public final int uidLength;
    public final int sak;
    public final boolean connected;
    public final boolean failed;

    public Card(String type, byte[] uid, int uidLength, int sak, boolean connected, boolean failed) {
        this.type = type;
        this.uid = uid;
        this.uidLength = uidLength;
        this.sak = sak;
        this.connected = connected;
        this.failed = failed;
    }
}
