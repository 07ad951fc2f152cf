package squareup.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One day of a CalendarPickerView month. Decorators may change its text, colour and
 * clickability; a cell that is not clickable cannot be selected.
 */
public class CalendarCellView extends TextView {

    public CalendarCellView(Context context) {
        this(context, null);
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
