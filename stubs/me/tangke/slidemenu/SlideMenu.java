// Stand-in for the SlideMenu library (me.tangke.slidemenu), which no registry serves:
// a FrameLayout with the members PlacesMenu calls. It never opens, so it stays closed.
package me.tangke.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlideMenu extends FrameLayout {

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideMenu(Context context) {
        super(context);
    }

    public int getCurrentState() {
        return 1; // closed
    }
}
