/*
 * Buys a single in-app product, removeAdsSkuId, and records the purchase in default shared
 * preferences under IN_APP_ADSFREE_PURCHASE_STATE, where "0" means bought. onCreate closes the
 * screen when that value is already "0". Otherwise it builds a BillingClient with this activity as
 * the purchase listener, connects, and after a successful setup asks for the details of
 * removeAdsSkuId. A tap on either prompt or the buy button launches the billing flow with those
 * details, and the outcome returns through onPurchasesUpdated. Each returned purchase must pass
 * SignatureVerifier before it is acknowledged or recorded; after a successful acknowledgement the
 * listener stores "0", opens CurrencyConverter and finishes.
 */
package com.tordaro.SmartAllCurrencyConverter.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.tordaro.SmartAllCurrencyConverter.CurrencyConverter;
import com.tordaro.SmartAllCurrencyConverter.R;

import billing.AcknowledgeListener;
import billing.AcknowledgeParams;
import billing.BillingListener;
import billing.BillingSetupListener;
import billing.PurchaseUpdateListener;
import billing.SkuDetailsListener;

import security.SignatureVerifier;

import util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InAppPurchaseActivity extends AppCompatActivity implements View.OnClickListener, PurchaseUpdateListener {

    /**
     * Assigned in onCreate; onResume, acknowledgeListener and handlePurchase2 all read or write
     * it, so none of them may run before onCreate.
     */
    SharedPreferences preferences;

    TextView firstBuyPrompt;
    TextView secondBuyPrompt;
    Button buyButton;
    Button cancelButton;

    /**
     * The one product id requested in the SKU query and matched in onSkuDetailsResponse.
     */
    String removeAdsSkuId = "remove_ads_acc_01";
    /**
     * Null until the SKU query answers with an entry matching removeAdsSkuId; startBillingFlow
     * receives whatever it holds at click time.
     */
    SkuDetails removeAdsSkuDetails;

    private BillingClient billingClient;

    TextView purchaseStatusView;
    /**
     * Last value read from or written to IN_APP_ADSFREE_PURCHASE_STATE, or "NULL" when the key is
     * absent; only "0" closes the screen, and any other value keeps it open.
     */
    private String adsFreePurchaseState;

    BillingListener noOpListener = new BillingListener() {
    };

    AcknowledgeListener acknowledgeListener = new AcknowledgeListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            // Only when b() equals OK is the purchase recorded as "0" and the screen replaced by
            // CurrencyConverter; any other value is just logged, the preference keeps its old
            // value and the screen stays open.
            if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
                adsFreePurchaseState = "0";
                SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
                prefsPrivateEditor.putString("IN_APP_ADSFREE_PURCHASE_STATE", adsFreePurchaseState);
                // commit() writes synchronously, so the stored "0" is in place before
                // CurrencyConverter starts.
                prefsPrivateEditor.commit();
                Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: onAcknowledgePurchaseResponse() OK - 결제완료로 Preferences 처리 완료");

                Intent intent = new Intent(InAppPurchaseActivity.this, CurrencyConverter.class);
                startActivity(intent);
                // Finishing after the converter starts takes this screen off the back stack, so
                // Back does not return to the purchase page.
                finish();
            }
            else {
                Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: onAcknowledgePurchaseResponse() 정상이아닌상태(늦은결제포함) - billingResult.getResponseCode() : " + billingResult.b());
            }
        }
    };

    // 구매 실행
    private void startBillingFlow(SkuDetails skuDetails) {
        Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: doBillingFlow() - 결제 화면 시작");
        Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: doBillingFlow() - skuDetails(결제항목상세):" + skuDetails);

        BillingFlowParams billingFlowParams = BillingFlowParams.a()
                .setSkuDetails(skuDetails)
                .a();
        // The returned result is only logged; the purchase itself is reported later to
        // onPurchasesUpdated, the listener registered in onCreate.
        BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);
        Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: doBillingFlow() - responseCode:" + billingResult.b());
    }

    /**
     * Turns a response code into its BillingResponseCode constant name for the log in
     * onPurchasesUpdated; a code not in the switch, say 99, falls back to its decimal text "99".
     */
    private static String getBillingResponseText2(int responseCode) {
        switch (responseCode) {
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                return "SERVICE_TIMEOUT";
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return "FEATURE_NOT_SUPPORTED";
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return "SERVICE_DISCONNECTED";
            case BillingClient.BillingResponseCode.OK:
                return "OK";
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return "USER_CANCELED";
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return "SERVICE_UNAVAILABLE";
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return "BILLING_UNAVAILABLE";
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return "ITEM_UNAVAILABLE";
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return "DEVELOPER_ERROR";
            case BillingClient.BillingResponseCode.ERROR:
                return "ERROR";
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return "ITEM_ALREADY_OWNED";
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return "ITEM_NOT_OWNED";
            default:
                return Integer.toString(responseCode);
        }
    }

    /**
     * 결제처리
     *
     * @param purchase the purchase
     */
    private void handlePurchase2(Purchase purchase) {
        Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: handlePurchase() purchase.getSkus():" + purchase.f());
        Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: handlePurchase() purchase.getPurchaseToken():" + purchase.d());
        Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: handlePurchase() purchase.getPurchaseState():" + purchase.b());
        Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: handlePurchase() purchase.getOriginalJson():" + purchase.a());

        // 서명 검증
        if (!verifyValidSignature2(purchase.a(), purchase.e())) {
            // Reached when verifyValidSignature2 returns false, which includes an IOException
            // inside it; the early return skips acknowledgement and leaves the preference
            // untouched, so this purchase is not recorded.
            Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: handlePurchase() verifyValidSignature 에러");
            Toast.makeText(getApplicationContext(), "IN-APP-BILLING: handlePurchase() Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: handlePurchase() verifyValidSignature 정상");
        }

        Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: handlePurchase() purchase.isAcknowledged():" + purchase.g());

        // An unacknowledged purchase is recorded only after acknowledgePurchase succeeds, inside
        // acknowledgeListener, which also opens CurrencyConverter; an acknowledged one is recorded
        // here at once without leaving the screen, which then closes only when a later onResume
        // reads "0".
        if (!purchase.g()) {
            Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: purchase.isAcknowledged() False");
            // 구매를 인정해야 합니다.
            AcknowledgeParams acknowledgePurchaseParams = AcknowledgeParams.newBuilder()
                    .setPurchaseToken(purchase.d())
                    .build();
            // Asynchronous: this returns before the outcome, which arrives in acknowledgeListener.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
        } else {
            Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: purchase.isAcknowledged() True");
            adsFreePurchaseState = "0";
            SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
            prefsPrivateEditor.putString("IN_APP_ADSFREE_PURCHASE_STATE", adsFreePurchaseState);
            prefsPrivateEditor.commit();
        }
    }

    /**
     * 결제 검증
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    private boolean verifyValidSignature2(String signedData, String signature) {
        // Passes the fixed key string below, the signed data and the signature to
        // SignatureVerifier.verifyPurchase and returns its answer; an IOException from it becomes
        // false, which handlePurchase2 treats as an invalid purchase.
        try {
            String base64Key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
            Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: verifyValidSignature() base64Key : " + base64Key);
            return SignatureVerifier.verifyPurchase(base64Key, signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }

    /*
     * 구매 종료 (by finish or error occur)
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: onPurchasesUpdated() - billingResult.getResponseCode() 결제요청후리턴값: " + billingResult.b());
        Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: onPurchasesUpdated() - getBillingResponseText(billingResult) 결제완료후리턴값: " + getBillingResponseText2(billingResult.b()));

        // Only b() equal to OK with a non-null list reaches handlePurchase2, once per purchase, so
        // one purchase that fails verification does not stop the rest; USER_CANCELED and every
        // other code are only logged and change no state.
        if (billingResult.b() == BillingClient.BillingResponseCode.OK && list != null) {
            Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: onPurchasesUpdated() - BillingClient.BillingResponseCode.OK - 구매할 상품이 존재하고 결제가 가능한 상태:" + BillingClient.BillingResponseCode.OK);

            for (Purchase purchase : (List<Purchase>) list) {
                handlePurchase2(purchase);
            }
        } else if (billingResult.b() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // 결제 화면 종료.
            Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: onPurchasesUpdated() - BillingClient.BillingResponseCode.USER_CANCELED - 고객이 결제를 취소함: " + BillingClient.BillingResponseCode.USER_CANCELED);
        } else {
            Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: onPurchasesUpdated() - 알수없는 에러 ");
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only logs the data after passing it to the superclass; purchase outcomes come through
        // onPurchasesUpdated, not here.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: onActivityResult() data : " + data);
    }

    @Override
    public void onClick(View v) {
        // Both prompt texts and the buy button fall through to the same case and start the same
        // purchase.
        switch (v.getId()) {
            case R.id.textView01:
            case R.id.textView02:
            case R.id.buttonBuy:
                // Any exception while building the flow parameters or launching the flow is
                // printed, and the screen stays open.
                try {
                    startBillingFlow(removeAdsSkuDetails);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.buttonCancel:
                finish();
                break;
            default:
                break;
        }
    }

    /*
     * 초기화 작업 시작 - 클래스가 최초 생성될 때 호출됨.
     */
    @Override
    public void onCreate(Bundle icicle) {
        Logger.log("InAppPurchaseActivity", "ACC", "onCreate()");
        super.onCreate(icicle);
        setContentView(R.layout.in_app_purchase);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        firstBuyPrompt = (TextView)findViewById(R.id.textView01);
        secondBuyPrompt = (TextView)findViewById(R.id.textView02);
        buyButton = (Button)findViewById(R.id.buttonBuy);
        cancelButton = (Button)findViewById(R.id.buttonCancel);
        purchaseStatusView = (TextView) findViewById(R.id.purchase_status);

        firstBuyPrompt.setOnClickListener(this);
        secondBuyPrompt.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Must be assigned before the read below and before onResume runs.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // 구매 정보 확인 : Checks if user already has the product
        adsFreePurchaseState = preferences.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");
        Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING:  - inAppAdsfreePurchaseState(광고제거인앱상태 - NULL:광고유지, 0:광고제거, 기타:취소, 환불) : " + adsFreePurchaseState);
        // finish() does not end onCreate, so the billing client below is still built and
        // connected; onDestroy later calls b() on it.
        if(adsFreePurchaseState.equals("0")) { // 구매 완료된 상태
            Toast.makeText(getApplicationContext(), getString(R.string.inapp_toast_already_puchased), Toast.LENGTH_LONG).show();
            finish();
        }

        /*
         * 구매 관련 초기화
         */
        // BillingClient 인스턴스 생성, 이 액티비티를 구매 업데이트 리스너로 등록
        billingClient =
                BillingClient.newBuilder(this)
                        .setListener(this)
                        .b()
                        .a();

        // Connecting is asynchronous; the SKU query is sent only from this callback once b()
        // equals OK, so removeAdsSkuDetails stays null when setup fails or has not yet finished.
        billingClient.startConnection(new BillingSetupListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.b() ==  BillingClient.BillingResponseCode.OK) {
                    // 클라이언트가 구글 플레이에 연결됨.
                    Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: onBillingSetupFinished() OK- 결제 가능 상태임");

                    // QuerySkuDetails(요청)
                    List<String> skuList = new ArrayList<>();
                    skuList.add(removeAdsSkuId);

                    SkuDetailsParams.Builder params = SkuDetailsParams.c();
                    // Type "inapp" asks for one-time products rather than subscriptions.
                    params.setSkusList(skuList).setType("inapp");

                    billingClient.querySkuDetailsAsync(params.a(),
                            new SkuDetailsListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List skuDetailsList) {
                                    // 결제 진행을 위해 SkuDetails가 필요함.
                                    if (billingResult.b() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                        // Every returned entry is logged, but only one whose b()
                                        // equals removeAdsSkuId is kept; if several match, the
                                        // last one wins.
                                        for (SkuDetails skuDetails : (List<SkuDetails>) skuDetailsList) {
                                            String sku = skuDetails.b();
                                            String price = skuDetails.a();
                                            Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: onSkuDetailsResponse() - skuDetails:" + skuDetails);
                                            if (removeAdsSkuId.equals(sku)) {
                                                removeAdsSkuDetails = skuDetails;
                                                Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: onSkuDetailsResponse() - 광고 제거 상품 호출 : skuDetailsRemoveAds:" + removeAdsSkuDetails);
                                            }
                                        }
                                    }
                                }
                            });

                } else {
                    Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: onBillingSetupFinished() FAILED!");
                }
            }

            // Does nothing on disconnect: no reconnect is started, and any SKU details already
            // stored are kept.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * 제거
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate ended before the client was built.
        if (billingClient != null) {
            Logger.log("InAppPurchaseActivity", "ACC", "IN-APP-BILLING: onResume()");
            billingClient.b();
        }
    }

    /*
     * 옵션메뉴
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 선택한 메뉴항목의 ID를 결정합니다.
        final int itemId = item.getItemId();
        // The Up arrow enabled in onCreate just closes this screen and returns to whatever started
        // it.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        Logger.log("InAppPurchaseActivity", "ACC", "onPause()");
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        Logger.log("InAppPurchaseActivity","ACC", "onPrepareOptionsMenu()");
        super.onCreateOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("InAppPurchaseActivity","ACC", "onResume()");

        try {
            // Re-reads the stored state on each resume, so a purchase recorded while the billing
            // UI was in front closes the screen on return. An onCreate that already called
            // finish() is followed by onDestroy without onResume, so only one of the two toasts
            // shows.
            adsFreePurchaseState = preferences.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");
            Logger.log("InAppPurchaseActivity","ACC", "IN-APP-BILLING: onResume() inAppAdsfreePurchaseState : " + adsFreePurchaseState);
            if(adsFreePurchaseState.equals("0")) { // 구매 완료된 상태
                Toast.makeText(getApplicationContext(), getString(R.string.inapp_toast_buy_succeed), Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        Logger.log("InAppPurchaseActivity", "ACC", "onStop()");
        super.onStop();
    }

    @Override
    protected void onStart() {
        Logger.log("InAppPurchaseActivity","ACC", "onStart()");
        super.onStart();
    }

}
