// Stand-in for the AMap search SDK's input tips (AMap's servers can't be had): not the real SDK.
// Suggests the cities, districts and main streets of the app's region data (core.Places) whose
// names hold the typed text; with the city limit on and a city of the region list, only places in
// that city (an unknown city limits nothing). Answers on the main thread with code 1000.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final Context context;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        String kw = query.keyword;
        boolean limit = query.cityLimit && Places.isCity(context, query.city);
        final List<Tip> tips = new ArrayList<>();
        String lastCity = null;
        for (Places.Place p : Places.all(context)) {
            if (kw.isEmpty() || limit && !p.city.equals(query.city)) {
                continue;
            }
            if (!p.city.equals(lastCity) && p.city.contains(kw)) {
                tips.add(new Tip(p.city, p.province, p.point));
            }
            lastCity = p.city;
            if (p.district.contains(kw)) {
                tips.add(new Tip(p.district, p.region(), p.point));
            }
            if (p.street.contains(kw)) {
                tips.add(new Tip(p.street, p.region() + p.district, p.point));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, 1000);
                }
            }
        });
    }
}
