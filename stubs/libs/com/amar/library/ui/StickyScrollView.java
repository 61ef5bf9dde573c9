// Stand-in for the StickyScrollView library (com.amar.library.ui.StickyScrollView), which no
// registry here serves. The app only holds it as its scrolling root (data binding) and anchors a
// Snackbar on it; the library's sticky header/footer is not used, so this is a NestedScrollView.
package com.amar.library.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class StickyScrollView extends NestedScrollView {

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
