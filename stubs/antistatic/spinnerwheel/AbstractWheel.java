// Stand-in for antistatic.spinnerwheel.AbstractWheel (android-spinnerwheel library), made concrete
// so layouts can name it: a vertical wheel showing the current item in the middle with two items
// above and below. Dragging up or down by an item's height moves the current item; tapping an item
// makes it current.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

public class AbstractWheel extends LinearLayout {

    private static final int AROUND = 2;

    private final int slop;
    private ArrayWheelAdapter<?> adapter;
    private int current;
    private float downY;
    private boolean dragging;

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        current = 0;
        rebuild();
    }

    public int getCurrentItem() {
        return current;
    }

    /** An index outside the items is ignored. */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == current) {
            return;
        }
        current = index;
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        for (int i = current - AROUND; i <= current + AROUND; i++) {
            final int index = i;
            boolean inRange = i >= 0 && i < count;
            // Rows beyond either end keep their place as invisible copies of the first item.
            View row = adapter.getItem(inRange ? i : 0, this);
            row.setVisibility(inRange ? VISIBLE : INVISIBLE);
            row.setAlpha(i == current ? 1f : 0.4f);
            if (inRange) {
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentItem(index);
                    }
                });
            }
            addView(row);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > slop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            int rowHeight = Math.max(getChildAt(0).getHeight(), 1);
            int steps = (int) ((downY - ev.getY()) / rowHeight);
            if (steps != 0) {
                int count = adapter.getItemsCount();
                setCurrentItem(Math.max(0, Math.min(count - 1, current + steps)));
                downY -= steps * rowHeight;
            }
        }
        return true;
    }
}
