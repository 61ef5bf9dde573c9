// Stand-in for com.nex3z:notificationbadge (NotificationBadge), which no registry here serves.
// Only what the app calls: setNumber(int) (and the View methods it inherits). A small red round
// label with the count in white; 0 clears and hides it, and a count longer than the maximum text
// length (2, as in the library) shows the ellipsis "..." as the library does.
package com.nex3z.notificationbadge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class NotificationBadge extends TextView {

    private static final int MAX_TEXT_LENGTH = 2;
    private static final String ELLIPSIS = "...";

    public NotificationBadge(Context context) {
        super(context);
        init();
    }

    public NotificationBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#E53935"));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int pad = Math.round(2 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // Like the library: nothing to show until a number is set.
        setVisibility(INVISIBLE);
    }

    /** Shows the count; 0 clears the badge and hides it. */
    public void setNumber(int number) {
        if (number == 0) {
            setText("");
            setVisibility(INVISIBLE);
            return;
        }
        String text = String.valueOf(number);
        setText(text.length() > MAX_TEXT_LENGTH ? ELLIPSIS : text);
        setVisibility(VISIBLE);
    }
}
