// Stand-in for the kankan wheel widget library (not served by any registry): not the real library.
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
