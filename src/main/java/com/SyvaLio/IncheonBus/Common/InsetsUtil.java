package com.SyvaLio.IncheonBus.Common;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;

public class InsetsUtil {

    /**
     * 시스템 바(상태바, 내비게이션바) 영역만큼 view에 여백을 주어 내용이 가려지지 않도록 한다.
     */
    public static void applySystemBarInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getSystemWindowInsets();
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
    }
}
