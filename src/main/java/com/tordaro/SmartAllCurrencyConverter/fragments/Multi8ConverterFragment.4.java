package com.tordaro.SmartAllCurrencyConverter.fragments;

import android.Manifest;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.AppResources;
import com.tordaro.SmartAllCurrencyConverter.activities.CurrencySupportInfoActivity;
import com.tordaro.SmartAllCurrencyConverter.activities.InAppPurchaseActivity;
import com.tordaro.SmartAllCurrencyConverter.utils.CommonUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.FontFitTextView;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import com.tordaro.SmartAllCurrencyConverter.utils.SmartAppsUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.TordaRoNotificationManager;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider4C3BY2SF;
import java.util.Locale;

public class Multi8ConverterFragment extends Fragment
        implements View.OnClickListener, SensorEventListener, View.OnTouchListener, AdapterView.OnItemClickListener {

	/**
	 * This array is static, so every instance of this fragment shares the same eight views. Index
	 * 0 is the input buffer that txtCalcAppend reads.
	 */
	private static final FontFitTextView[] mTextView = {null, null, null, null, null, null, null, null};
	String countryCode;
	boolean preferenceSound;
	boolean preferenceShake;
	boolean preferenceVibrate;
	boolean preferenceViewLanguageLocale;
	TextView txtCountry;
	ImageView imgSound;
	ImageView imgShake;
	ImageView imgVibration;
	Vibrator vibe;
	String mGroupSeperator;
	String mDecimalSeperator;

	/**
	 * 위젯추가 요청
	 * Android O 미만에서는 위젯 추가가 지원되지 않음
	 */
	private void requestAddWidgetToHomeScreen() {
		Logger.d("Multi8ConverterFragment", "ACC", "requestAddWidgetToHomeScreen() 호출");

		// Asking the launcher to pin a widget is only available from Android O.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(requireContext());
			ComponentName widgetProvider = new ComponentName(requireContext(), WidgetProvider4C3BY2SF.class);

			// 시스템이 위젯 추가 요청을 지원하는지 확인합니다.

			if (appWidgetManager.isRequestPinAppWidgetSupported()) {

				// 위젯 추가 요청 시 사용할 MainActivity 인텐트를 생성합니다.
				Intent pinnedWidgetCallbackIntent = new Intent(requireContext(), MainActivity.class);

				// On Android 12 and later a PendingIntent must declare its mutability. It is made
				// mutable so the system can add the new widget's extras to the callback intent
				// when the pin succeeds.
				int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;

				// Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and
				// replaces its extras.
				PendingIntent successCallback = PendingIntent.getActivity(requireContext(), 0, pinnedWidgetCallbackIntent, flag);
				appWidgetManager.requestPinAppWidget(widgetProvider, null, successCallback);

				Toast.makeText(requireContext(), getString(AppResources.string.text_widget_add_request_msg), Toast.LENGTH_SHORT).show();

				Logger.d("Multi8ConverterFragment", "ACC", "requestPinAppWidget() 호출 완료");


			} else {
				Toast.makeText(requireContext(), getString(AppResources.string.text_widget_add_not_supported), Toast.LENGTH_SHORT).show();

				// 이 런처는 위젯 추가 요청을 지원하지 않습니다.
				Logger.d("Multi8ConverterFragment", "ACC", "requestPinAppWidget() 미지원");
			}

		} else {

			Toast.makeText(requireContext(), getString(AppResources.string.text_widget_add_os_version_low), Toast.LENGTH_SHORT).show();

			Logger.d("Multi8ConverterFragment", "ACC", "requestPinAppWidget() 지원 안됨 (Android O 미만)");

		}
	}

	/**
	 * 문자열 뒤집기
	 * @param s 뒤집을 문자열
	 * @return 뒤집혀진 문자열
	 */
	private String reverseString(String s) {
		Logger.d("Multi8ConverterFragment", "ACC", "reverseString() s :" + s);
		// Throws on a null argument. Surrogate pairs keep their order, so "1,234" becomes "432,1".
		return new StringBuffer(s).reverse().toString();
	}

	/**
	 * 진동 발생
	 */
	private void runVibrate() {
		try {
			if (preferenceVibrate) {
				// Vibrates for 20 ms. Any failure, including an unset vibe, is ignored.
				vibe.vibrate(20);
			}
		} catch (Exception e) {
			//ignore exception
		}
	}

	private void setupMenu() {

		MenuProvider menuProvider = new MenuProvider() {
			@Override
			public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {

				// Clears the menu so that rebuilding it does not add every item a second time.
				menu.clear();

				try {
					Logger.d("Multi8ConverterFragment", "ACC", "onPrepareOptionsMenu()");

					// Calls getSelectedCurrency() eight times and expects at least eight entries,
					// giving a list such as "USD>EUR>...". If an entry is missing or null, the
					// catch below leaves the menu with only the items added before the failure.
					String selectedCurrencyList = getSelectedCurrency()[0].toUpperCase() + ">" +
							getSelectedCurrency()[1].toUpperCase() + ">" +
							getSelectedCurrency()[2].toUpperCase() + ">" +
							getSelectedCurrency()[3].toUpperCase() + ">" +
							getSelectedCurrency()[4].toUpperCase() + ">" +
							getSelectedCurrency()[5].toUpperCase() + ">" +
							getSelectedCurrency()[6].toUpperCase() + ">" +
							getSelectedCurrency()[7].toUpperCase();


					// These numeric ids must match the checks in onMenuItemSelected. Ids 11 and
					// 11021 are handled there but not added here.
					menu.add(Menu.NONE, 11022, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.title_trend_chart))).setIcon(AppResources.drawable.ic_finance_32px).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

					menu.add(Menu.NONE, 1121, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.title_exchange_list)));

					menu.add(Menu.NONE, 8, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_favorite_add)) + " [ " + selectedCurrencyList + " ]");
					menu.add(Menu.NONE, 9, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_favorite_list)));

					menu.add(Menu.NONE, 1003, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_view_language_locale))).setCheckable(true);
					menu.add(Menu.NONE, 10002, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_set_vibrate))).setCheckable(true);
					menu.add(Menu.NONE, 10003, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_set_typing_sound))).setCheckable(true);
					menu.add(Menu.NONE, 1009, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_set_shake))).setCheckable(true);

					menu.add(Menu.NONE, 10004, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_set_digits)));

					menu.add(Menu.NONE, 10011, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_set_status_bar))).setCheckable(true);

					menu.add(Menu.NONE, 1008, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_recommend)));

					String inAppAdsfreePurchaseState = getPrefsDefault(Multi8ConverterFragment.this).getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");

					Logger.d("Multi8ConverterFragment", "ACC", "IN-APP-BILLING: - inAppAdsfreePurchaseState : " + inAppAdsfreePurchaseState);
					// The remove-ads item is hidden only when the state is exactly "0". A missing
					// key reads as "NULL", so the item is shown.
					if (!inAppAdsfreePurchaseState.equals("0")) {
						menu.add(Menu.NONE, 11002, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_menu_remove_ads)));
					}
				} catch (Exception e) {
					// Returning here also skips syncing the checkmarks below.
					Logger.e("Multi8ConverterFragment", "ACC", e);
					return;
				}

				try {
					// 기본적으로 알림은 활성화 되어 있음
					boolean showExchageRateStatus = getPrefsDefault(Multi8ConverterFragment.this).getBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);


					// Each checkmark sync has its own try block, so one failure does not stop the
					// others.
					menu.findItem(10011).setChecked(showExchageRateStatus);
				} catch (Exception ignore) {
				}

				try {
					//언어 로케일 표시 메뉴를 체크한다.
					boolean preferenceViewLanguageLocale = getPrefsDefault(Multi8ConverterFragment.this).getBoolean("PREFERENCE_VIEW_LANGUAGE_LOCALE", true);

					menu.findItem(1003).setChecked(preferenceViewLanguageLocale);

				} catch (Exception ignore) {
				}


				try {
					// This local variable shadows the field, so only the checkmark is updated
					// here. The sound and shake blocks below also write their fields.
					boolean preferenceVibrate = getPrefsDefault(Multi8ConverterFragment.this).getBoolean("PREFERENCE_VIBRATE", true);

					menu.findItem(10002).setChecked(preferenceVibrate);
				} catch (Exception ignore) {
				}

				try {
					preferenceSound = getPrefsDefault(Multi8ConverterFragment.this).getBoolean("PREFERENCE_SOUND", false);

					menu.findItem(10003).setChecked(preferenceSound);
				} catch (Exception ignore) {
				}

				try {
					preferenceShake = getPrefsDefault(Multi8ConverterFragment.this).getBoolean("PREFERENCE_SHAKE", true);

					menu.findItem(1009).setChecked(preferenceShake);
				} catch (Exception ignore) {
				}
			}

			@Override
			public boolean onMenuItemSelected(@NonNull MenuItem item) {
				// Handle the menu item
				int itemId = item.getItemId();
				if (itemId == 11002) {
					Intent intent = new Intent(requireActivity(), InAppPurchaseActivity.class);

					startActivity(intent);
					return true;
				} else if (itemId == 10011) {
					// 상태바에 환율 표시 메뉴
					try {
						// Checkable options-menu items are not toggled by the system, so the state
						// is flipped here and then read back as the new value.
						item.setChecked(!item.isChecked());

						boolean showExchageRateStatus = item.isChecked();
						SharedPreferences.Editor editor = getPrefsDefault(Multi8ConverterFragment.this).edit();
						editor.putBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", showExchageRateStatus);

						if (showExchageRateStatus) {
							// Enabling the status-bar display resets the permission check date to
							// 0. Since apply() updates the in-memory preferences at once, the read
							// at 244 sees 0 and the prompt at 246 fires right away.
							editor.putLong("PREFERENCE_NOTIFICATION_PERMISSION_CHECK_DATE", 0L);
						}

						editor.apply();

						// Android 13 이상: 알림 권한이 없으면 요청
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
							// POST_NOTIFICATIONS is a runtime permission only from Android 13
							// onward.
							if (requireContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {

								long notificationCheckDate = getPrefsDefault(Multi8ConverterFragment.this).getLong("PREFERENCE_NOTIFICATION_PERMISSION_CHECK_DATE", 0);

								// The permission prompt appears only once the current time passes
								// the stored date. A date of 0 always passes.
								if (System.currentTimeMillis() > notificationCheckDate) {
									getNotificationPermissionLauncher(Multi8ConverterFragment.this).launch(Manifest.permission.POST_NOTIFICATIONS);
								}
							}
						}

						try {
							// This runs for both on and off, so the preview notification follows
							// the new setting.
							TordaRoNotificationManager.sendNotificationForACCPreview(requireActivity(), showExchageRateStatus);
						} catch (Exception e) {
							Logger.e("Multi8ConverterFragment", "ACC", e);
						}

						Logger.d("Multi8ConverterFragment", "ACC", "showExchageRateStatus : " + showExchageRateStatus);
					} catch (Exception ignore) {
					}
					return true;
				} else if (itemId == 1008) {

					SmartAppsUtils.linkAppShare(requireActivity());
				} else if (itemId == 8) {
					addToFavoriteList();
				} else if (itemId == 9) {
					goToFavoriteList();
				} else if (itemId == 11) {
					setCalcThema();
				} else if (itemId == 1003) {
					// 언어 로케일(국가 코드) 표시 메뉴
					try {
						item.setChecked(!item.isChecked());

						//언어 로케일 표시 On/Off
						preferenceViewLanguageLocale = item.isChecked();
						SharedPreferences.Editor editor = getPrefsDefault(Multi8ConverterFragment.this).edit();
						editor.putBoolean("PREFERENCE_VIEW_LANGUAGE_LOCALE", preferenceViewLanguageLocale);
						editor.apply();

						if (preferenceViewLanguageLocale) {
							Toast.makeText(requireActivity(), "On", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(requireActivity(), "Off", Toast.LENGTH_SHORT).show();
						}

						if (preferenceViewLanguageLocale) {
							txtCountry.setVisibility(View.VISIBLE);
							// Locale.US keeps the uppercase country code independent of the device
							// language.
							txtCountry.setText(countryCode.toUpperCase(Locale.US));
						} else {
							txtCountry.setVisibility(View.GONE);
							txtCountry.setText("");
						}
					} catch (Exception ignore) {
					}
					return true;
				} else if (itemId == 10002) {
					// 진동 설정 메뉴
					try {
						item.setChecked(!item.isChecked());

						//진동 On/Off
						preferenceVibrate = item.isChecked();
						SharedPreferences.Editor editor = getPrefsDefault(Multi8ConverterFragment.this).edit();
						editor.putBoolean("PREFERENCE_VIBRATE", preferenceVibrate);
						editor.apply();

						if (preferenceVibrate) {
							Toast.makeText(requireActivity(), "On", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(requireActivity(), "Off", Toast.LENGTH_SHORT).show();
						}

						if (preferenceVibrate) {
							imgVibration.setVisibility(View.VISIBLE);
						} else {
							imgVibration.setVisibility(View.GONE);
						}
					} catch (Exception ignore) {
					}

					return true;
				} else if (itemId == 10003) {
					// 타이핑 사운드 메뉴
					try {
						item.setChecked(!item.isChecked());

						//타이핑 사운드 On/Off
						preferenceSound = item.isChecked();

						SharedPreferences.Editor editor = getPrefsDefault(Multi8ConverterFragment.this).edit();
						editor.putBoolean("PREFERENCE_SOUND", preferenceSound);
						editor.apply();

						if (preferenceSound) {
							Toast.makeText(requireActivity(), "On", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(requireActivity(), "Off", Toast.LENGTH_SHORT).show();
						}

						if (preferenceSound) {
							imgSound.setVisibility(View.VISIBLE);
						} else {
							imgSound.setVisibility(View.GONE);
						}
					} catch (Exception ignore) {
					}
					return true;

				} else if (itemId == 1009) {
					// 쉐이크 설정 메뉴
					try {
						item.setChecked(!item.isChecked());

						//쉐이크 On/Off
						preferenceShake = item.isChecked();
						SharedPreferences.Editor editor = getPrefsDefault(Multi8ConverterFragment.this).edit();
						editor.putBoolean("PREFERENCE_SHAKE", preferenceShake);
						editor.apply();

						if (preferenceShake) {
							Toast.makeText(requireActivity(), "On", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(requireActivity(), "Off", Toast.LENGTH_SHORT).show();
						}

						if (preferenceShake) {
							imgShake.setVisibility(View.VISIBLE);
						} else {
							imgShake.setVisibility(View.GONE);
						}
					} catch (Exception ignore) {
					}
					return true;
				} else if (itemId == 10004) {
					setCalcDigits();
				} else if (itemId == 1121) {
					Intent intent1 = new Intent(requireActivity(), CurrencySupportInfoActivity.class);
					startActivity(intent1);
					return true;
				} else if (itemId == 11021) {
					Logger.d("Multi8ConverterFragment", "ACC", "위젯 설치 아이콘 클릭됨");
					callRequestAddWidgetToHomeScreen(Multi8ConverterFragment.this);
					return true;
				} else if (itemId == 11022) {
					FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
					// Adding to the back stack lets Back return to this converter.
					transaction.replace(AppResources.id.frame_container, new CurrencyTrendChartFragment()).addToBackStack(null).commit();
					return true;
				}


				return false;
			}
		};
		// Tied to the view lifecycle and shown only while RESUMED. The provider is removed when
		// the view is destroyed, so recreating the view does not stack providers.
		requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);

	}

	/**
	 * 현재 입력버퍼에 매개변수 text를 입력한다.
	 * @param text 입력할 문자열
	 */
	private void txtCalcAppend(String text) {

		Logger.d("Multi8ConverterFragment", "ACC", "txtCalcAppend() text :" + text);

		// Expects mTextView[0] to be bound before any input arrives.
		String currentInput = mTextView[0].getText().toString();

		Logger.d("Multi8ConverterFragment", "ACC", "txtCalcAppend() currentInput :" + currentInput);


		// Once the buffer holds "-0", every further append is ignored.
		if (currentInput.equals("-0")) {
			return;

		}
		// concatenate the string
		String concatString = currentInput + text;

		Logger.d("Multi8ConverterFragment", "ACC", "txtCalcAppend() concatString :" + concatString);
		// Grouping is rebuilt only while there is no decimal separator. For example, with "," as
		// the group separator, "1,234" plus "5" becomes "12345" before getGroupingNumber. After a
		// decimal separator appears, the text is kept as typed.
		if (!concatString.contains(mDecimalSeperator)) {
			concatString = getGroupingNumber(concatString.replace(mGroupSeperator, ""));
		}

		DisplayText(concatString);
	}
}
