/*
 * Shows province, city and district wheels filled from assets region.json. Changing the province
 * refills the cities, which in turn refills the districts; changing the city refills the districts
 * only. Every refill reads the provinces array and the current wheel positions, so create() must
 * run before any wheel event. On confirm, the current text of each wheel goes to setAddress and
 * then to the optional listener; the dialog is not dismissed here. The static helpers are shared
 * with SelectBankAddressDialog.
 */
package com.pritetix.wenke.rrbtext.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.utils.AdressUtil;

import org.json.JSONArray;
import org.json.JSONException;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 省、市、区三级选择: 确定时先把所选地区交给 BaseActivity.setAddress, 再回调监听
 */
public class SelectAddressDialog extends Dialog {

    public SelectAddressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder implements OnWheelChangedListener {
        private final BaseActivity context;
        private View.OnClickListener listener;
        /**
         * Parsed once per create(); empty if the file is not valid JSON.
         */
        private JSONArray provinces;
        private WheelView mViewProvince;
        private WheelView mViewCity;
        private WheelView mViewDistrict;

        public Builder(BaseActivity context) {
            this.context = context;
        }

        public Builder setListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public SelectAddressDialog create() {
            final SelectAddressDialog dialog = new SelectAddressDialog(context, R.style.paypwdStyle);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_selectaddress, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mViewProvince = (WheelView) layout.findViewById(R.id.id_province);
            mViewCity = (WheelView) layout.findViewById(R.id.id_city);
            mViewDistrict = (WheelView) layout.findViewById(R.id.id_district);
            provinces = regions(context);
            mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, names(provinces)));
            // The district wheel is not registered; its position is only read on confirm.
            mViewProvince.addChangingListener(this);
            mViewCity.addChangingListener(this);
            // Fills the city and district wheels for the initial province at index 0.
            updateCities();
            ((Button) layout.findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs before the listener and passes wheel text, not indexes.
                    context.setAddress(text(mViewProvince), text(mViewCity), text(mViewDistrict));
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Wheels are compared by reference with the stored fields; any other wheel is ignored.
            if (wheel == mViewProvince) {
                updateCities();
            } else if (wheel == mViewCity) {
                updateAreas();
            }
        }

        private void updateCities() {
            mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, names(cities())));
            // Resetting to 0 before updateAreas makes the districts come from the first city of
            // the new province rather than from the old index.
            mViewCity.setCurrentItem(0);
            updateAreas();
        }

        private void updateAreas() {
            JSONArray cities = cities();
            // An empty city list gives an empty district wheel instead of an index lookup; area
            // entries are plain strings, not objects with a name.
            JSONArray areas = cities.length() == 0 ? new JSONArray()
                    : cities.optJSONObject(mViewCity.getCurrentItem()).optJSONArray("area");
            String[] names = new String[areas.length()];
            for (int i = 0; i < names.length; i++) {
                names[i] = areas.optString(i);
            }
            mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(context, names));
            mViewDistrict.setCurrentItem(0);
        }

        private JSONArray cities() {
            // With no provinces, returns an empty array instead of reading index 0.
            return provinces.length() == 0 ? new JSONArray()
                    : provinces.optJSONObject(mViewProvince.getCurrentItem()).optJSONArray("city");
        }

        /** assets/region.json: 省 [{name, city: [{name, area: [区名]}]}] */
        static JSONArray regions(Context context) {
            try {
                return new JSONArray(AdressUtil.readLocalJson(context, "region.json"));
            } catch (JSONException e) {
                return new JSONArray();
            }
        }

        static String[] names(JSONArray list) {
            String[] names = new String[list.length()];
            for (int i = 0; i < names.length; i++) {
                // Each entry is read as an object; a missing name becomes "".
                names[i] = list.optJSONObject(i).optString("name");
            }
            return names;
        }

        static String text(WheelView wheel) {
            CharSequence text = wheel.getViewAdapter().getItemText(wheel.getCurrentItem());
            // Null text, when the wheel has no item at its current index, becomes "" so setAddress
            // never gets null.
            return text == null ? "" : text.toString();
        }
    }
}
