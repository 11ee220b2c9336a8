/*
 * Two-wheel variant for province and city that reuses SelectAddressDialog.Builder's region
 * parsing, name extraction and text reading. Changes on the province wheel refill the city wheel.
 * On confirm, the current province and city text go to AddBankActivity.setAddress, and then the
 * optional listener is called.
 */
package com.pritetix.wenke.rrbtext.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.AddBankActivity;

import org.json.JSONArray;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 开户地区选择(省、市): 确定时先把所选省市交给 AddBankActivity.setAddress, 再回调监听
 */
public class SelectBankAddressDialog extends Dialog {

    public SelectBankAddressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder implements OnWheelChangedListener {
        /**
         * Typed as AddBankActivity because confirm calls its two-argument setAddress.
         */
        private final AddBankActivity context;
        private View.OnClickListener listener;
        private JSONArray provinces;
        private WheelView mViewProvince;
        private WheelView mViewCity;

        public Builder(AddBankActivity context) {
            this.context = context;
        }

        public Builder setListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public SelectBankAddressDialog create() {
            SelectBankAddressDialog dialog = new SelectBankAddressDialog(context, R.style.paypwdStyle);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_selectbankaddress, null);
            mViewProvince = (WheelView) layout.findViewById(R.id.id_province);
            mViewCity = (WheelView) layout.findViewById(R.id.id_city);
            // Reads region.json anew on each create(); the district data in it is ignored.
            provinces = SelectAddressDialog.Builder.regions(context);
            mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, SelectAddressDialog.Builder.names(provinces)));
            // Only the province wheel has this listener, so onChanged needs no check of which
            // wheel moved.
            mViewProvince.addChangingListener(this);
            updateCities();
            ((Button) layout.findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty wheels give "" through text().
                    context.setAddress(SelectAddressDialog.Builder.text(mViewProvince), SelectAddressDialog.Builder.text(mViewCity));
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
            updateCities();
        }

        private void updateCities() {
            // Guards against an empty province list; otherwise the current province's city array
            // is used.
            JSONArray cities = provinces.length() == 0 ? new JSONArray()
                    : provinces.optJSONObject(mViewProvince.getCurrentItem()).optJSONArray("city");
            mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, SelectAddressDialog.Builder.names(cities)));
            // The city wheel resets to its first entry whenever the province changes.
            mViewCity.setCurrentItem(0);
        }
    }
}
