/*
 * Runs a foreground service whose worker thread downloads currency rates and broadcasts them to
 * the activity. onStartCommand builds the updater and parser, registers a receiver for the
 * activity's broadcast and starts one thread on updateTask. That thread loops, fetching whenever
 * at least a minute has passed since lastUpdateTime and otherwise sleeping out the rest of a day.
 * A fetch picks a server URL, probes it, falls back to the other server, then parses the data and
 * broadcasts each rate. The thread, the receiver and the lifecycle methods share lastUpdateTime,
 * roaming, updateDelay and running.
 */
package com.tordaro.SmartAllCurrencyConverter.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.R;

import f0.CurrencyDataParser;
import f0.CurrencyRate;
import f0.CurrencyRateUpdater;

import h0.NotificationSetup;

import i0.Logger;
import i0.NetworkUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Random;

public class CurrencyConverterService extends Service
{
	private CurrencyRateUpdater rateUpdater;
	private CurrencyDataParser dataParser;
    private Thread updateThread;
	private ActivityDataReceiver activityReceiver;
	String choice = "1";
	private String currencyKind;
	private int connectTimeout;
	/**
	 * Sleep between loop passes in milliseconds: one minute at first, a full day after a
	 * successful broadcast, and the remainder of a day when the last update is too recent.
	 */
	private long updateDelay = 1 * 60 * 1000;
	/**
	 * Epoch milliseconds of the last successful update; the initial 0 makes the first pass fetch
	 * at once, because the elapsed time is then the whole clock value.
	 */
	private long lastUpdateTime = 0;

	private boolean roaming = false;
	private boolean running = true;

    SharedPreferences preferences;
	/**
	 * Set in onCreate and used by getCurrencyXmlUrl2 to read the server choice array, so URL
	 * selection depends on onCreate having run.
	 */
	static Context appContext;
	
    // Get elapsed time after last update in milliseconds
	private long elapsedSince(long p_timeMillis)
	{
    	return System.currentTimeMillis() - p_timeMillis;
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	private void startForegroundNotification()
    {
        NotificationChannel notificationChannel;
        Notification notification;

        Logger.info("CurrencyConverterService", "ACC", "환율데이터서비스 startMyOwnForeground()");
        
        try {
        	CharSequence channelId = getString(R.string.text_common_notification_currency_update_channel_id);
            String channelName = getString(R.string.text_notification_currency_update_channel_name);
            NotificationSetup.prepare();
            notificationChannel = new NotificationChannel(channelId.toString(), channelName, NotificationManager.IMPORTANCE_NONE);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
    		notification = new NotificationCompat.Builder(this, channelId.toString())
    	    		.setOngoing(true)
    	    		.setSmallIcon(R.drawable.link_icon_currency72)   
    	    		.setContentTitle(getString(R.string.text_notification_currency_update_content_title))
    	    	    .setPriority(NotificationCompat.PRIORITY_HIGH)
    	    	    .setCategory(Notification.CATEGORY_SERVICE)
    	    	    .build();
    		startForeground(2, notification);
        } catch (Exception e) {
			e.printStackTrace();
        }
    }
    
	private Runnable updateTask = new Runnable()
    {
        // Sleeps for the current updateDelay; the interrupt sent by onDestroy is caught here, so
        // control returns to the loop, which sees running false and exits.
        private void sleepBeforeRetry()
        {
            try
            {
        		Thread.sleep(updateDelay);
            } catch (InterruptedException e)
            {
				e.printStackTrace();
            } catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        
        long lastElapsed;
        
        public void run()
        {
    		do {
                lastElapsed = elapsedSince(lastUpdateTime);
    			// 60000 ms is the minimum gap between fetches.
    			if (lastElapsed >= 60000) {
    				try {
    					// Preferences are read again on every pass, so a changed server kind or
    					// timeout applies at the next fetch without restarting the service.
    					if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
    	    				currencyKind = preferences.getString("PREFERENCE_CURRENCY_KIND", "0");
    	                    connectTimeout = preferences.getInt("PREFERENCE_CURRENCY_TIMEOUT", 5000);
    	                    String xmlUrl = getCurrencyXmlUrl2(currencyKind);
    	    				// The probe must succeed and the URL must be longer than ten
    	    				// characters; otherwise the other server is tried once with the same
    	    				// timeout, and if both fail nothing is updated and updateDelay keeps
    	    				// its previous value.
    	    				if (isConnectedToServer2(xmlUrl, connectTimeout) && xmlUrl.length() > 10) {
                            	Logger.debug("CurrencyConverterService", "ACC", "환율데이터서비스 run() 1");

                            	runCurrencyProcess2(xmlUrl);
    	    				} else {
            			    	Logger.debug("CurrencyConverterService", "ACC", "환율데이터서비스 run() 2");

    	    					xmlUrl = getOtherCurrencyXmlUrl2(choice);
        	    				if (isConnectedToServer2(xmlUrl, connectTimeout) && xmlUrl.length() > 10) {
                                	Logger.debug("CurrencyConverterService", "ACC", "환율데이터서비스 run() 3");

                                	runCurrencyProcess2(xmlUrl);
        	    				}
    	    				}
    					}
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			} else {
        			// Sleeps out the rest of a day since the last update; for example, 30,000 ms
        			// after an update the delay becomes 86,400,000 − 30,000 = 86,370,000 ms,
        			// logged as about 23.99 hours.
        			updateDelay = 24 * 60 * 60 * 1000 - lastElapsed;
        			Logger.info("CurrencyConverterService", "ACC", "환율데이터서비스 Task: Increase delay time: "
        					+ Double.toString((double) updateDelay / (double) (3600 * 1000)) + " hour(s)");
    			}
				sleepBeforeRetry();
    		} while (running);
        }
    };
	
    public IBinder onBind(Intent p_intent)
    {
    	Logger.info("CurrencyConverterService", "ACC", "환율데이터서비스 onBind()");
        return null;
    }

    @Override
    public void onCreate()
    {
    	Logger.info("CurrencyConverterService", "ACC", "환율데이터서비스 onCreate()");
        super.onCreate();
        appContext = getApplicationContext();

        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        try
        {
            // Android O and later get a channel-backed notification under id 2; older versions are
            // promoted with an empty Notification under id 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            	startForegroundNotification();
            else
            	startForeground(1, new Notification());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
    	Logger.info("CurrencyConverterService", "ACC", "환율데이터서비스 onDestroy()");
    	super.onDestroy();
    	
		try {
			running = false;
			updateThread.interrupt();
			unregisterReceiver(activityReceiver);
		} catch (Exception e) {
            e.printStackTrace();
		}
    }
    
    public void onRebind(Intent p_intent)
    {
    	Logger.info("CurrencyConverterService", "ACC", "환율데이터서비스 onRebind()");
    }

    @Override
    public int onStartCommand(Intent p_intent, int p_flags, int p_startId)
    {
    	Logger.info("CurrencyConverterService", "ACC", "환율데이터서비스 onStartCommand()");
    	try
    	{
    		// A new updater and parser are built on every start command and replace those the
    		// running thread uses on its next pass, while the null check keeps the receiver
    		// registered only once.
    		rateUpdater = new CurrencyRateUpdater(this);
    		dataParser = new CurrencyDataParser();
   			IntentFilter intentFilter = new IntentFilter("com.tordaro.SmartAllCurrencyConverter.action.CC_A_TO_S_BROADCAST");
   			if (activityReceiver == null) {
   				activityReceiver = new ActivityDataReceiver();
   				registerReceiver(activityReceiver, intentFilter);
   			}
        } catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	try
    	{
           // Missing extras make getExtras() return null; the resulting NullPointerException skips
           // setting running and the thread check, so no worker is started for that command.
           lastUpdateTime = p_intent.getExtras().getLong("lastupdatetime");
           roaming = p_intent.getExtras().getBoolean("roaming", false);
    	   running = true;
           // Only one worker thread runs at a time; a start command that arrives while it is alive
           // just updates lastUpdateTime and roaming.
           if (updateThread == null || !updateThread.isAlive()) {
               updateThread = new Thread(updateTask);
               updateThread.start();
           }
        } catch (NullPointerException e) {
        	e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
    	}
        
        return START_NOT_STICKY;
    }
    
    public boolean onUnbind(Intent p_intent)
    {
    	Logger.info("CurrencyConverterService", "ACC", "환율데이터서비스 onUnbind()");
    	return false;
    }

    /**
     * Returns true when a connection opens within the given connect timeout without throwing. No
     * data is read, and HTTP connections are closed straight away. Any failure, including a
     * malformed URL, gives false.
     */
    public boolean isConnectedToServer2(String url, int timeout)
    {
        try
        {
            URL myUrl = new URL(url);
            URLConnection connection = myUrl.openConnection();
            connection.setConnectTimeout(timeout);
            connection.connect();
            if (connection instanceof HttpURLConnection)
                ((HttpURLConnection) connection).disconnect();
        	Logger.debug("CurrencyConverterService", "ACC", "환율데이터서비스 isConnectedToServer() kind 1 : url, timeout - " + url + "," + timeout);
            return true;
        } catch (Exception e) {
        	Logger.debug("CurrencyConverterService", "ACC", "환율데이터서비스 isConnectedToServer() kind 2 : url, timeout - " + url + "," + timeout);
			e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Kind "0" draws a random entry from the resource array, and any other kind is used as is. The
     * result is stored in the choice field, then "2" maps to the second server and "1" or any
     * unrecognised value maps to the first.
     */
    public String getCurrencyXmlUrl2(String kind)
    {
		if (kind.equals("0")) {
            String[] choices = appContext.getResources().getStringArray(R.array.currency_server_values_for_choice);
            Random random = new Random();
            int index = random.nextInt(choices.length);
            choice = choices[index];
		} else {
			choice = kind;
		}
        String xmlUrl = "";
        if (choice.equals("1"))
        	xmlUrl = "http://www.currency-one.example/currency/xmlCurrency.xml";
        else if (choice.equals("2"))
        	xmlUrl = "http://www.currency-two.example/currency/xmlCurrency.xml";
        else
        	xmlUrl = "http://www.currency-one.example/currency/xmlCurrency.xml";
    	Logger.debug("CurrencyConverterService", "ACC", "환율데이터서비스 getCurrencyXmlUrl() : kind, choice, xmlUrl - " + kind + "," + choice + "," + xmlUrl);
    	return xmlUrl;
    }

    /**
     * Swaps "1" and "2" so the fallback targets the server that was not just tried; any other
     * value becomes an empty kind, which maps to the first server. The parameter shadows the
     * field, and the nested call writes the swapped value back into the field.
     */
    public String getOtherCurrencyXmlUrl2(String choice)
    {
    	Logger.info("CurrencyConverterService", "ACC", "환율데이터서비스  getOtherCurrencyXmlUrl() >>>>> choice : " + choice);

    	if (choice.equals("1")) {
            choice = "2";
    	} else if (choice.equals("2")) {
            choice = "1";
    	} else {
    		choice = "";
    	}
        return getCurrencyXmlUrl2(choice);
    }
    
    public void runCurrencyProcess2(String xmlUrl)
    {
		// lastUpdateTime advances and the broadcast goes out only when parsing succeeds; a failed
		// parse leaves the elapsed check unchanged for the next pass.
		if (dataParser.parse(xmlUrl)) {
        	Logger.info("CurrencyConverterService", "ACC", "환율데이터서비스  runCurrencyProcess() >>>>> xmlUrl : " + xmlUrl);
            //시간저장
			lastUpdateTime = System.currentTimeMillis();
			sendDataToActivity();
		}
    }


    /**
     * Takes the activity's last update time and roaming flag; overwriting lastUpdateTime here
     * shifts when the worker next fetches, and roaming is passed on to the rate updater.
     */
    public class ActivityDataReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context p_context, Intent p_intent)
        {
        	Logger.info("CurrencyConverterService", "ACC", "환율데이터서비스 receive data from activity >>>>>");
            try
            {
                lastUpdateTime = p_intent.getExtras().getLong("lastupdatetime");
                roaming = p_intent.getExtras().getBoolean("roaming", false);
                Logger.info("CurrencyConverterService", "ACC", "환율데이터서비스 ref_time,ref_roaming" + lastUpdateTime + roaming);
                rateUpdater.updateRoaming(roaming);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void sendDataToActivity()
    {
        Intent intent = new Intent("com.tordaro.SmartAllCurrencyConverter.action.CC_S_TO_A_BROADCAST");
        intent.putExtra("lastupdatetime", lastUpdateTime);
        List<CurrencyRate> onlineData = dataParser.getRates();
        // Each rate becomes an extra keyed by currency name, so a duplicate name keeps the last
        // rate; a failure on one entry is printed and the remaining entries are still added.
        for (int i = 0; i < onlineData.size(); i++) {
    		Logger.debug("CurrencyConverterService", "ACC", "환율데이터서비스 onlinedata m_name:" + onlineData.get(i).name);
    		Logger.debug("CurrencyConverterService", "ACC", "환율데이터서비스 onlinedata m_rate:" + onlineData.get(i).rate);
			try {
				intent.putExtra(onlineData.get(i).name, onlineData.get(i).rate);
			} catch (Exception e) {
	            e.printStackTrace();
			}
        }
        Logger.info("CurrencyConverterService", "ACC", "환율데이터서비스 send data to activity >>>>>");
        this.sendBroadcast(intent);
        // After a successful broadcast the worker sleeps a full day before its next check.
        updateDelay = 24 * 60 * 60 * 1000;
    }

}
