/*
 * A dialog with no title bar. Its layout's spinner is spun by a rotation animator, one full turn
 * every 500 ms, repeating without end until stopAnimation cancels it.
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.tordaro.SmartAllCurrencyConverter.R;

public class CustomProgressDialog extends Dialog {
    private ProgressBar progressBar;
    private ObjectAnimator animator;
    public CustomProgressDialog(@NonNull Context context) {
        super(context);
        // Window features must be requested before content is set, so this runs in the
        // constructor, ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_progress_dialog);

        // Dialog의 Window 스타일 수정
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // View 초기화
        progressBar = findViewById(R.id.loadingSpinner);
        // 회전 애니메이션 설정 (rotation 속성 사용)
         animator = ObjectAnimator.ofFloat(progressBar, "rotation", 0f, 360f);
        animator.setDuration(500); // 애니메이션 지속 시간 (ms)
        animator.setRepeatCount(ObjectAnimator.INFINITE); // 무한 반복
        animator.setRepeatMode(ObjectAnimator.RESTART); // 반복 모드 (재시작)
        animator.start(); // 애니메이션 시작
    }

    // 애니메이션 중지
    public void stopAnimation() {
        // The animator exists only after onCreate has run, so stopping before the dialog is first
        // shown does nothing.
        if (animator != null) {
            animator.cancel(); // 애니메이션 취소
        }
    }
}
