package sunrise.jiebaopos;

/** The detection states the POS card service reports with a card event. */
public class Configuration {
    public static final int STATE_CANCEL = 0;
    public static final int STATE_ERRORTYPE1 = 1;
    public static final int STATE_ERRORTYPE2 = 2;
    public static final int STATE_CONNECTING = 3;
}
