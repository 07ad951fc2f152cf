// Stand-in for antistatic.spinnerwheel.adapters.ArrayWheelAdapter (android-spinnerwheel library):
// the items of a wheel, each shown through the given item layout and its text view.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> {

    private final Context context;
    private final T[] items;
    private int itemResource;
    private int itemTextResource;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /** layout of one item; 0 = a plain TextView */
    public void setItemResource(int itemResourceId) {
        this.itemResource = itemResourceId;
    }

    /** id of the TextView inside the item layout */
    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResource = itemTextResourceId;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }

    public View getItem(int index, ViewGroup parent) {
        View view;
        TextView text;
        if (itemResource != 0) {
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            text = (TextView) (itemTextResource != 0 ? view.findViewById(itemTextResource) : view);
        } else {
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, 12, 0, 12);
            view = text;
        }
        if (text != null) {
            text.setText(getItemText(index));
        }
        return view;
    }
}
