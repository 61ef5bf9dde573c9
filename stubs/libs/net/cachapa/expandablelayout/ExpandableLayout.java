// Stand-in for net.cachapa:expandablelayout (ExpandableLayout), which no registry here serves.
// A FrameLayout that shows (expand) or hides (collapse) its content. The library animates the
// height; this one switches at once. There is no el_expanded attribute (the stand-ins bring no
// attribute resources): the layout starts expanded when it is visible, as the layout says.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpanded() {
        return getVisibility() == VISIBLE;
    }

    public void expand() {
        setVisibility(VISIBLE);
    }

    public void collapse() {
        setVisibility(GONE);
    }
}
