package elsato.zbkj.com.newxbsdk2.weight;

/** Told when a dialog's close button was pressed. */
public interface NXBDialogCallback {
    void onCallback();
}
