// Stand-in for the AMap search SDK (com.amap.api.services, not served by any registry). There is
// no search service: every request answers, on the main thread, with no tips.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

public class Inputtips {
    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        if (keyword == null) {
            throw new AMapException("keyword is null");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(new ArrayList<Tip>(), 0);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(java.util.List<Tip> tips, int rCode);
    }
}
