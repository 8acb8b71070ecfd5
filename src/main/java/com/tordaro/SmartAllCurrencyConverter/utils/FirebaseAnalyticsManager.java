package com.tordaro.SmartAllCurrencyConverter.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Firebase Analytics 관리를 위한 Singleton 클래스
 */
public class FirebaseAnalyticsManager {
    private static final String LOG_TAG1 = "FirebaseAnalyticsManager";
    private static final String LOG_TAG2 = "ACC";

    /**
     * Single process-wide instance. Only the first caller's Context is used, through its
     * application context, so no Activity is retained.
     */
    private static FirebaseAnalyticsManager instance;
    private FirebaseAnalytics firebaseAnalytics;

    private FirebaseAnalyticsManager(@NonNull Context context) {
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        } catch (Exception e) {
            // Firebase 초기화 실패 시 null 유지
            Logger.e(LOG_TAG1,LOG_TAG2, "FirebaseAnalytics 초기화 실패", e);
            // With a null instance, every log method below becomes a no-op that only writes a
            // debug line.
            firebaseAnalytics = null;
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized FirebaseAnalyticsManager getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new FirebaseAnalyticsManager(context);
        }
        return instance;
    }

    /**
     * 일반 이벤트 로그
     * @param eventName 이벤트 이름 (null 불가)
     * @param params 이벤트 파라미터 (null 가능)
     */
    public void logEvent(@NonNull String eventName, @Nullable Bundle params) {
        try {
            // @NonNull is not enforced at runtime, so null and empty names are checked here as
            // well and skipped.
            if (firebaseAnalytics != null && eventName != null && !eventName.isEmpty()) {
                firebaseAnalytics.logEvent(eventName, params);
            } else {
                Logger.d(LOG_TAG1,LOG_TAG2, "logEvent: firebaseAnalytics null or eventName empty");
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1,LOG_TAG2, "logEvent 예외 발생: " + eventName, e);
        }
    }

    /**
     * 일반 이벤트 로그 (파라미터 없음)
     * @param eventName 이벤트 이름
     */
    public void logEvent(@NonNull String eventName) {
        logEvent(eventName, null);
    }

    /**
     * 화면 이동 로그
     * @param screenName 화면 이름 (null 불가)
     * @param screenClass 화면 클래스 이름 (null 불가)
     */
    public void logScreenView(@NonNull String screenName, @NonNull String screenClass) {
        try {
            // Both fields are required. If either is null or empty, the screen view is not sent.
            if (firebaseAnalytics != null && screenName != null && !screenName.isEmpty() 
                    && screenClass != null && !screenClass.isEmpty()) {
                Logger.d(LOG_TAG1,LOG_TAG2,"logScreenView() - screenClass : " + screenClass);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
                params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
                // Screen views are sent as the standard SCREEN_VIEW event, carrying the name and
                // class as parameters.
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
            } else {
                Logger.d(LOG_TAG1,LOG_TAG2, "logScreenView: 파라미터 누락 또는 firebaseAnalytics null");
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1,LOG_TAG2, "logScreenView 예외 발생: " + screenName + "/" + screenClass, e);
        }
    }

    /**
     * 사용자 속성 설정
     * @param key 속성 키 (null 불가)
     * @param value 속성 값 (null 가능)
     */
    public void setUserProperty(@NonNull String key, @Nullable String value) {
        try {
            // An empty key is skipped. A null value is passed through as given.
            if (firebaseAnalytics != null && key != null && !key.isEmpty()) {
                firebaseAnalytics.setUserProperty(key, value);
            } else {
                Logger.d(LOG_TAG1,LOG_TAG2, "setUserProperty: firebaseAnalytics null or key empty");
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1,LOG_TAG2, "setUserProperty 예외 발생: " + key, e);
        }
    }
}
