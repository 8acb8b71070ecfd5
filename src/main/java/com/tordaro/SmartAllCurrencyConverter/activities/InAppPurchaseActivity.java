/*
 * Sells one one-time in-app product that removes ads, using the Play Billing client, and records
 * ownership in the default shared preferences under IN_APP_ADSFREE_PURCHASE_STATE, where "0" means
 * owned. onCreate first runs restorePurchases and then reads the stored state, closing the screen
 * if it is already "0". It then builds the billing client whose listener passes each returned
 * purchase to handlePurchase, and connects it. Tapping either text view or the buy button runs
 * GetSingleInAppDetail, which queries the product and hands the first result to
 * LaunchPurchaseFlow. The listener then verifies the signature, acknowledges the purchase, stores
 * "0" and returns to MainActivity, and onResume rechecks the stored state each time the screen
 * comes back.
 */
package com.tordaro.SmartAllCurrencyConverter.activities;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.OK;
import static com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.R;
import com.tordaro.SmartAllCurrencyConverter.billing.Security;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InAppPurchaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Every Logger call in this class passes both tags, and onResume joins them as
     * "ACC_InAppPurchaseActivity" for the analytics screen name and class.
     */
    private static final String LOG_TAG1 = "InAppPurchaseActivity";
    private static final String LOG_TAG2 = "ACC";
    TextView textView01;
    TextView textView02;
    Button buttonBuy;
    Button buttonCancel;
    TextView textPurchaseStatus;
    SharedPreferences prefsDefault;
    /**
     * Assigned twice during onCreate: restorePurchases stores its own client here, then onCreate
     * replaces it with the client whose listener handles purchases, so later queries, purchase
     * launches and acknowledgements all go through that second client.
     */
    private BillingClient mBillingClient;
    // 반드시 설정해야 하는 부분
    private final String PRODUCT_PREMIUM = "remove_ads_acc_01";
    // 광고제거 in-app 상태 - NULL:광고유지, 0:광고제거, 기타:취소, 환불
    private String inAppAdsfreePurchaseState;
    private final ArrayList<String> purchaseItemIDs = new ArrayList<String>() {{
        add(PRODUCT_PREMIUM);
    }};
    
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs restore, state check, client setup and connection in that order; a purchase flow
        // can only start later from onClick, after establishConnection has been called here.
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate()");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_in_app_purchase);

        // 액션 바 컨트롤
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws if the activity's theme provides no action bar, which stops
        // onCreate before any view or billing setup happens.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        // 커스텀 타이틀을 추가하기 위해서는 actionbar의 setDisplayShowCustom() 메소드 호출
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // In App Purchase 실행 화면 Resource 할당
        textView01 = findViewById(R.id.textView01);
        textView02 = findViewById(R.id.textView02);
        textView02 = findViewById(R.id.textView02);
        buttonBuy = findViewById(R.id.buttonBuy);
        buttonCancel = findViewById(R.id.buttonCancel);
        textPurchaseStatus = findViewById(R.id.textPurchaseStatus);

        // 리스너 등록
        textView01.setOnClickListener(this);
        textView02.setOnClickListener(this);
        buttonBuy.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        
        // 전체 Preferences Default Name 사용하는 SharedPreferences
        prefsDefault = PreferenceManager.getDefaultSharedPreferences(this);

        // 혹시 다른 기계에서 구매를 한 사람은 구매 복원을 시킨다.
        restorePurchases();

        // 광고제거 보유 상태 불러오기
        inAppAdsfreePurchaseState = prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE",
                "NULL");
        // 안드로이드 디버깅 로그
        // NULL:광고유지, 0:광고제거
        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: onCreate()" + " - " +
                "inAppAdsfreePurchaseState(광고제거인앱상태" + " - " + "NULL" + ":광고유지, 0:광고제거" + ", " + "기타:취소, 환불) : " +
                inAppAdsfreePurchaseState);

        // The "NULL" default is returned when the key has never been written, so only a stored "0"
        // counts as owned and every other value stays on the purchase screen. finish() only
        // schedules the close, so the rest of onCreate, including the billing client setup, still
        // runs.
        if (inAppAdsfreePurchaseState.equals("0")) {
            Toast.makeText(getApplicationContext(), getString(R.string.text_toast_already_puchased), Toast.LENGTH_LONG).show();
            finish();
        }

        //Initialise Billing Client
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener((billingResult, purchases) -> {
                    //Checking the response code
                    Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: onPurchasesUpdatedListener() - "
                            + "billingResult.getResponseCode() 결제 요청후 리턴값: " + billingResult.getResponseCode());
                    // Only an OK result with a non-null list is processed; USER_CANCELED and every
                    // other code are just logged, so nothing is stored for them and the screen
                    // stays open.
                    if (billingResult.getResponseCode() == OK && purchases != null) {
                        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: onPurchasesUpdatedListener()"
                                + " - " +
                                "BillingClient.BillingResponseCode.OK" + " - " + "구매할 상품이 존재하고 결제가 가능한 상태" + ":" + 0);

                        // Each purchase in the update is handled on its own, so a list with
                        // several purchases runs the verify and acknowledge steps once per entry.
                        for (com.android.billingclient.api.Purchase purchase : purchases) {
                            Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: onPurchasesUpdatedListener()"
                                    + " Response is OK");
                            handlePurchase(purchase);
                        }
                    } else if (billingResult.getResponseCode() == USER_CANCELED) {
                        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: onPurchasesUpdated()" + " - " +
                                "BillingClient.BillingResponseCode.USER_CANCELED" + " - " + "고객이 결제를 취소함" + ": " + BillingClient.BillingResponseCode.USER_CANCELED);
                    } else {
                        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: onPurchasesUpdated() - 알수 없는 에러 ");
                    }
                })
                .build();

        establishConnection();

    }

    /**
     * Connects mBillingClient asynchronously; only an OK setup is logged. On a disconnect the
     * listener calls this method again, which starts a new connection on the same client.
     */
    void establishConnection() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == OK) {
                    Logger.d(LOG_TAG1, LOG_TAG2,
                            "IN-APP-BILLING: establishConnection() - onBillingSetupFinished() OK - 결제 진행할 수 있는 가능 상태임");
                    Logger.d(LOG_TAG1, LOG_TAG2,
                            "IN-APP-BILLING: establishConnection() - onBillingSetupFinished() Connection Established");
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                Logger.d(LOG_TAG1, LOG_TAG2,
                        "IN-APP-BILLING: establishConnection() - onBillingServiceDisconnected()" +
                                " Connection NOT Established");
                establishConnection();
            }
        });

    }

    /**
     * Builds a query for the single "inapp" product PRODUCT_PREMIUM and returns at once; the
     * result arrives later in the callback below.
     */
    void GetSingleInAppDetail() {
        // InApp 제품 ID 리스트
        // Process to check whether the inapp product exists on
        // the Google play store
        ArrayList<QueryProductDetailsParams.Product> productList
                = new ArrayList<>();

        Logger.d(LOG_TAG1, LOG_TAG2,
                "IN-APP-BILLING: GetSingleInAppDetail()");

        // add your list of products here
        productList
                .add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PRODUCT_PREMIUM)
                .setProductType("inapp")
                .build());

        QueryProductDetailsParams queryProductDetailsParams
                = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        // The callback checks only the details list, not the billing result code: a non-empty list
        // launches the flow with its first entry, and a null or empty list is logged as an error
        // with no message to the user.
        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams, (billingResult, productDetailsResult) -> {
                    // process returned productDetailsList
                    List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();

                    if (productDetailsList != null && !productDetailsList.isEmpty()) {
                        LaunchPurchaseFlow(productDetailsList.get(0));
                    } else {
                        // handle case where product details list is empty
                        Logger.e(LOG_TAG1, LOG_TAG2,
                                "IN-APP-BILLING: No product details found.");
                    }
                });

    }

    /**
     * Wraps the one ProductDetails in a single-entry params list and opens the billing purchase
     * screen. The outcome is not returned here; it arrives later in the purchases listener set up
     * in onCreate.
     */
    void LaunchPurchaseFlow(ProductDetails productDetails) {
        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: LaunchPurchaseFlow() - 결제 화면 시작");

        // 인앱 구매
        ArrayList<BillingFlowParams.ProductDetailsParams> productList
                = new ArrayList<>();

        // add your list of products here
        productList
                .add(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build());

        BillingFlowParams billingFlowParams
                = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productList)
                .build();

        // following call returns a BillingResult. Ignored here.
        mBillingClient.launchBillingFlow(this, billingFlowParams);

    }

    /**
     * Runs from the purchases listener once per purchase. A failed signature check shows a toast
     * and returns before anything is acknowledged. For an unacknowledged purchase, it acknowledges
     * with the purchase token and, on OK, looks for PRODUCT_PREMIUM among the purchase's products
     * without regard to case. A match updates the status text, writes "0" to the preference, opens
     * MainActivity and finishes. An already acknowledged purchase is only logged, so that branch
     * writes no preference.
     */
    void handlePurchase(final Purchase purchases) {
        //Process your orders here
        Logger.d(LOG_TAG1, LOG_TAG2,
                "IN-APP-BILLING: handlePurchase() purchases.getProducts():" + purchases.getProducts());
        Logger.d(LOG_TAG1, LOG_TAG2,
                "IN-APP-BILLING: handlePurchase() purchases.getPurchaseToken():" + purchases.getPurchaseToken());
        Logger.d(LOG_TAG1, LOG_TAG2,
                "IN-APP-BILLING: handlePurchase() purchases.getPurchaseState():" + purchases.getPurchaseState());
        Logger.d(LOG_TAG1, LOG_TAG2,
                "IN-APP-BILLING: handlePurchase() purchases.getOriginalJson():" + purchases.getOriginalJson());

        // Verify the purchase signature.
        if (verifyValidSignature(purchases.getOriginalJson(), purchases.getSignature())) {
            Logger.d(LOG_TAG1, LOG_TAG2,
                    "IN-APP-BILLING: handlePurchase() verifyValidSignature 정상");
        } else {
            Logger.d(LOG_TAG1, LOG_TAG2,
                    "IN-APP-BILLING: handlePurchase() verifyValidSignature 에러");
            Toast.makeText(getApplicationContext(), "IN-APP-BILLING: handlePurchase() " +
                    "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
            return;
        }

        Logger.d(LOG_TAG1, LOG_TAG2,
                "IN-APP-BILLING: handlePurchase() purchases.isAcknowledged():" +
                        purchases.isAcknowledged());

        // The billing library refunds one-time purchases that are not acknowledged within three
        // days, so this call is what keeps the sale. The callback runs asynchronously, after
        // handlePurchase has returned.
        if (!purchases.isAcknowledged()) {
            //Grant entitlement to the user
            mBillingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchases.getPurchaseToken()).build(),
                    billingResult -> {
                        Logger.d(LOG_TAG1, LOG_TAG2,
                                "IN-APP-BILLING: handlePurchase() - acknowledgePurchase() " +
                                        "billingResult.getResponseCode():" + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == OK) {
                            Logger.d(LOG_TAG1, LOG_TAG2,
                                    "IN-APP-BILLING: handlePurchase() - acknowledgePurchase() " +
                                            "BillingClient.BillingResponseCode.OK:" + OK);
                            // A purchase can list several product IDs. Only an exact match,
                            // ignoring case, with PRODUCT_PREMIUM grants the ad-free state; other
                            // IDs are skipped silently.
                            for (String items : purchases.getProducts()) {
                                if (items.equalsIgnoreCase(PRODUCT_PREMIUM)) {
                                    Logger.d(LOG_TAG1, LOG_TAG2,
                                            "IN-APP-BILLING: handlePurchase() - acknowledgePurchase() "
                                                    + "Purchase is successful:" + items);
                                    textPurchaseStatus.setText(getString(R.string.text_toast_already_puchased));

                                    // "0" is the value onCreate and onResume test for. apply()
                                    // updates the in-memory preferences at once and writes to disk
                                    // in the background, so a later getString already sees "0".
                                    inAppAdsfreePurchaseState = "0";
                                    SharedPreferences.Editor editor = prefsDefault.edit();
                                    editor.putString("IN_APP_ADSFREE_PURCHASE_STATE", inAppAdsfreePurchaseState);
                                    editor.apply();

                                    Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: handlePurchase() - acknowledgePurchase() " +
                                            "OK - 결제 성공적으로 완료되었고 Preferences 처리 완료");

                                    // Inside the lambda, "this" is still the activity, so the
                                    // intent is started from it; finish() then removes the
                                    // purchase screen from the back stack.
                                    Intent intent = new Intent(this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    });
        } else {
            Logger.d(LOG_TAG1, LOG_TAG2,
                    "IN-APP-BILLING: handlePurchase() here0001");
        }
    }

    // 구매 복원 기능
    void restorePurchases() {
        // Creates a separate client with a purchase listener that does nothing and stores it in
        // mBillingClient. After connecting, it queries owned "inapp" purchases. For each one that
        // lists PRODUCT_PREMIUM, it only sets the status text and logs; it writes no preference.
        Logger.d(LOG_TAG1, LOG_TAG2,
                "IN-APP-BILLING: restorePurchases()");

        final BillingClient finalBillingClient = BillingClient.newBuilder
                (this).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).setListener
                (((billingResult, list) -> {

                    //Do nothing
                })).build();

        // onCreate overwrites this field right after this method returns, so from then on this
        // client is reachable only through finalBillingClient inside the callbacks below.
        mBillingClient = finalBillingClient;

        finalBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == OK) {
                    // Query for past in-app purchases
                    finalBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType("inapp").build(), (billingResult1, list) -> {
                        // A non-OK query result is ignored without a log, and an OK result with an
                        // empty list only logs that nothing was found to restore.
                        if (billingResult1.getResponseCode() == OK) {
                            if (!list.isEmpty()) {
                                for (int i = 0; i < list.size(); i++) {
                                    Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: " +
                                            "restorePurchases() - onBillingSetupFinished() " +
                                            "list.get(i).getProducts(): " +
                                            list.get(i).getProducts());
                                    Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: " +
                                            "restorePurchases() - onBillingSetupFinished() " +
                                            "list.get(i).getPurchaseState(): " +
                                            list.get(i).getPurchaseState());

                                    // contains() matches the product ID exactly, including case,
                                    // unlike the equalsIgnoreCase check in handlePurchase.
                                    if (list.get(i).getProducts().contains(PRODUCT_PREMIUM)) {
                                        textPurchaseStatus.setText(getString(R.string.text_toast_already_puchased));
                                        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: " +
                                                "restorePurchases() - onBillingSetupFinished() " +
                                                "Product id [" + PRODUCT_PREMIUM + "] " +
                                                "will restore here");

                                    }
                                }
                            } else {
                                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: " +
                                        "restorePurchases() - onBillingSetupFinished() " +
                                        "In APP Not Found To Restore");
                            }
                        }

                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Unlike establishConnection, this listener only logs the disconnect and does not
                // reconnect, so no restore query runs after a lost connection.
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: " +
                        "restorePurchases() - startConnection() onBillingServiceDisconnected() ");
            }
        });

    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     * <p>Note: It's strongly recommended to perform such check on your backend since hackers can
     * replace this method with "constant true" if they decompile/rebuild your app.
     * </p>
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        // Passes the embedded base64 key, the purchase's original JSON and its signature to
        // Security.verifyPurchase. Any exception thrown on the way becomes false, which
        // handlePurchase treats as an invalid purchase.
        try {
            String base64Key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAt1g/FyGYHNQXHhc9S7DvXJDbLKY2hdVbXaDTZJy+zwNoHSb5NuLOGxCagQ5zoGW/hU87TzwMLRzc/XQsNKc2dQPg8tBm6IIvg3bnaxf7Y0bpLFOaxzHZVCXSvAhWYOcmki1UajfxFvsEG2udpSwh9XCYdK2xkEDO6z19NWWaPgg2LaIARrH2kOJiKKyu00BzVnRla2DUGDm5NFXBv+st7lglKfPlw8iRo9HT+dMERyWG+8hIkt6IKL3jzPvgGla250ZrGgvp0QLEozGwwBlypnUX1iwi+rSAb/IUdZ/EKgRrMGICbthD3dyB3yFKQ20/vvpm7yzRSfUHCLvxmrINcwIDAQAB";
            Logger.d(LOG_TAG1, LOG_TAG2,
                    "IN-APP-BILLING: verifyValidSignature() base64Key : " + base64Key);
            return Security.verifyPurchase(base64Key, signedData, signature);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing flow reports through the purchases listener rather than here, so this
        // override only logs the returned intent.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(LOG_TAG1, LOG_TAG2,
                "IN-APP-BILLING: onActivityResult() data : " + data);
    }

    @Override
    public void onClick(View v) {
        // Only the three purchase views and the cancel button are handled; clicks from any other
        // view do nothing.
        int id = v.getId();

        if (id == R.id.textView01 || id == R.id.textView02 || id == R.id.buttonBuy) {
            try {
                // The catch covers only exceptions thrown while building and sending the query;
                // failures inside the asynchronous callback are not caught here.
                GetSingleInAppDetail();
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        }
        else if (id == R.id.buttonCancel) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow, enabled in onCreate, closes this screen instead of navigating
        // to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // clear() 메서드를 호출하지 않으면 메뉴들이 중복으로 표시된다.
        menu.clear();
        Logger.d(LOG_TAG1, LOG_TAG2, "onPrepareOptionsMenu()");

        // Rebuilding the menu through onCreateOptionsMenu after the clear above repopulates it
        // from scratch each time the menu is prepared.
        super.onCreateOptionsMenu(menu);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
        // Logs the screen view with the joined tags as both the screen name and the class name, on
        // every resume and not just the first.
        FirebaseAnalyticsManager.getInstance(this).logScreenView(LOG_TAG2 + "_" + LOG_TAG1, LOG_TAG2 + "_" + LOG_TAG1);

        try {
            // 광고제거 보유 상태 불러오기
            inAppAdsfreePurchaseState = prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");

            Logger.d(LOG_TAG1, LOG_TAG2,
                    "IN-APP-BILLING: onResume() inAppAdsfreePurchaseState : " + inAppAdsfreePurchaseState);

            if (inAppAdsfreePurchaseState.equals("0")) {
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: onResume() 결제 상태 점검 - " +
                        "결제된 상태");
                Toast.makeText(getApplicationContext(), getString(R.string.text_toast_buy_succeed), Toast.LENGTH_LONG).show();
                finish();
            } else {
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: onResume() 결제 상태 점검 - " +
                        "결제 안된 상태");
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

    }

    @Override
    protected void onStart() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStart()");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStop()");
        super.onStop();
    }
}
