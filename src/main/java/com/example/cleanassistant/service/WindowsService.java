package com.example.cleanassistant.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import app.clean.core.util.MemoryUtil;
import app.clean.core.util.ScreenUtil;

import com.example.cleanassistant.R;
import com.example.cleanassistant.ui.home.ui.MemoryCleanActivity;

/**
 * A floating overlay over every app showing the used-memory percentage, refreshed every second
 * while the service runs. A tap opens the memory clean screen.
 */
public class WindowsService extends Service {
    public static final long REFRESH_INTERVAL = 1000;

    public WindowManager windowManager;
    public TextView floatView;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable refresh = new Runnable() {
        @Override
        public void run() {
            long total = MemoryUtil.getTotalMemory(WindowsService.this);
            long used = total - MemoryUtil.getAvailableMemory(WindowsService.this);
            floatView.setText((int) ((double) used / total * 100) + "%");
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatView = new TextView(this);
        int padding = ScreenUtil.dp2px(this, 8);
        floatView.setPadding(padding, padding, padding, padding);
        floatView.setTextColor(Color.WHITE);
        floatView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        floatView.setOnClickListener(v -> startActivity(new Intent(this, MemoryCleanActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager.addView(floatView, params);
        handler.post(refresh);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(refresh);
        windowManager.removeView(floatView);
        super.onDestroy();
    }
}
