// Stand-in for the kankan wheel widget library (not served by any registry): not the real
// library. A plain column: it shows the items around the current one, the current one marked;
// tapping an item makes it current and tells the changing listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kankan.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items around the current one as a column of tappable text rows, the current one in
 * red, redrawn whenever the adapter, visible count or current item changes; unlike the library's
 * wheel, which is drawn and scrolled by drag or fling, here an item becomes current only by a tap
 * or setCurrentItem.
 */
public class WheelView extends LinearLayout {
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private WheelViewAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        render();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        render();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            render();
            for (OnWheelChangedListener l : new ArrayList<>(listeners)) {
                l.onChanged(this, old, index);
            }
        }
    }

    private void render() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        int first = Math.max(0, Math.min(currentItem - visibleItems / 2, count - visibleItems));
        for (int i = first; i < Math.min(count, first + visibleItems); i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(adapter.getItemText(i));
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 12, 0, 12);
            item.setTextColor(i == currentItem ? Color.parseColor("#E8423F") : Color.parseColor("#888888"));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
