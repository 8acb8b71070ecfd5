/*
 * Shows a progress indicator only when work outlasts a delay. showDelayed posts the show action to
 * a main-thread Handler, and dismiss either cancels that post or runs the dismiss action. Three
 * plain flags track requested, showing and dismissed. After a dismiss, showDelayed is ignored
 * until reset clears them.
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class DelayedProgressHelper {
    private static final String LOG_TAG1 = "DelayedProgressHelper";
    private static final String LOG_TAG2 = "ACC";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isShowing = false;
    private boolean isRequested = false;
    private boolean isDismissed = false; // dismiss 이후에는 reset() 전까지 다시 표시하지 않는다.
    private final Runnable showRunnable;
    private final Runnable dismissRunnable;
    private final long delayMs;

    public DelayedProgressHelper(@NonNull Runnable showAction, @NonNull Runnable dismissAction, long delayMs) {
        // null 체크
        if (showAction == null || dismissAction == null) {
            throw new IllegalArgumentException("Runnable must not be null");
        }
        
        // delayMs가 음수면 0으로 처리
        this.delayMs = delayMs < 0 ? 0 : delayMs;
        
        this.showRunnable = () -> {
            // Rechecking the flags here drops a show that fires after a dismiss. isShowing is set
            // before the action runs, so it stays true even if the action throws.
            if (isRequested && !isShowing && !isDismissed) {
                isShowing = true;
                try {
                    showAction.run();
                } catch (Exception e) {
                    Logger.e(LOG_TAG1,LOG_TAG2, e);
                }
            }
        };
        
        this.dismissRunnable = () -> {
            if (isShowing || isRequested) {
                try {
                    dismissAction.run();
                } catch (Exception e) {
                    Logger.e(LOG_TAG1,LOG_TAG2, e);
                }

                isShowing = false;
                isRequested = false;
                isDismissed = true;
            }
        };
    }

    public void showDelayed() {
        Logger.d(LOG_TAG1,LOG_TAG2,"showDelayed()");
        if(isDismissed) return;

        isRequested = true;
        isShowing = false;
        // Clearing any pending post first makes repeated calls restart the wait. With a 300 ms
        // delay, calls at 0 and 200 ms show the indicator once, at 500 ms.
        handler.removeCallbacks(showRunnable);
        try {
            handler.postDelayed(showRunnable, delayMs);
        } catch (Exception e) {
            Logger.e(LOG_TAG1,LOG_TAG2, e);
        }
    }

    public void dismiss() {
        Logger.d(LOG_TAG1,LOG_TAG2,"dismiss()");
        handler.removeCallbacks(showRunnable);
        // Runs the dismiss action even if the delay has not elapsed and nothing was shown yet.
        // With nothing requested it does nothing and leaves isDismissed false.
        if (isShowing || isRequested) {
            try {
                dismissRunnable.run();
            } catch (Exception e) {
                Logger.e(LOG_TAG1,LOG_TAG2,e);
            }
            isShowing = false;
            isRequested = false;
            isDismissed = true;
        }
    }

    public boolean isShowing() {
        Logger.d(LOG_TAG1,LOG_TAG2,"isShowing()");
        return isShowing;
    }

    /**
     * Does not run the dismiss action, so an indicator that is already shown stays on screen.
     */
    public void reset() {
        // 모든 상태 초기화 및 handler 콜백 취소
        isShowing = false;
        isRequested = false;
        isDismissed = false;
        handler.removeCallbacks(showRunnable);
    }
}
