/*
 * Adds nothing to SwitchCompat beyond its two constructors, so it behaves exactly like
 * SwitchCompat.
 */
package modulebase.ui.view.switchs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * 开关
 */
public class SwitchCheckView extends SwitchCompat {

    public SwitchCheckView(Context context) {
        super(context);
    }

    public SwitchCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
