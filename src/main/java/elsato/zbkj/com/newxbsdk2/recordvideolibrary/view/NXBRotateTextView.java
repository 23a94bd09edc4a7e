package elsato.zbkj.com.newxbsdk2.recordvideolibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text button of the camera screen, turned by its android:rotation in the layout. */
public class NXBRotateTextView extends TextView {
    public NXBRotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
