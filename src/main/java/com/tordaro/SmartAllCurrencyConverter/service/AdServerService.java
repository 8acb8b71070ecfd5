/*
 * Service that can post a data version to an ad-check server and return the reply text. onCreate
 * registers AdBroadcastReceiver for the CC_A_TO_S_BROADCAST action and onDestroy unregisters it.
 * Each onStart runs ServerCheckTask, built once in the constructor with this service, on a new
 * worker thread. checkServerDataVersion2 builds the URL from one of two hosts picked at random,
 * gets the POST from createPost and createFormEntity, and returns the reply body as a string.
 * Binding is refused.
 */
package com.tordaro.SmartAllCurrencyConverter.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.Random;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import com.tordaro.SmartAllCurrencyConverter.util.DebugLog;

public class AdServerService extends Service
{
	final static String TAG = "AdServerService";
	
	/** interval to check server in millisecs **/
	private long checkIntervalMillis = 1 * 60 * 1000;

	/**
	 * Holds only the thread from the most recent onStart; that is the one onDestroy interrupts.
	 */
	private Thread workerThread;

	private Runnable checkTask;
	private AdBroadcastReceiver eventReceiver;
	
	long lastCheckTime;
	
	String appVersion;
	String languageCode;
	
	// to check if service is running or not
	boolean running = true;
	
	SharedPreferences preferences;
	
	public AdServerService()
	{
		// The task is built once here, so every thread started in onStart runs the same Runnable
		// instance.
		checkTask = new ServerCheckTask(this);
	}
	
	final String checkServerDataVersion2(String sDataVersion, String sDataKind, String sLanguageCode) throws IOException
	{
		String[] urls =
		{
				"http://ads-one.example/AppAdCheck.php", "http://ads-two.example/AppAdCheck.php"
		};
		
		Random rn = new Random();
		// nextInt(2) returns 0 or 1, so each call picks either host with equal chance. Kind and
		// language are appended as they are and must already be URL-safe; e.g. kind "A" and lang
		// "en" add "?kind=A&lang=en" after AppAdCheck.php.
		String m_sConnectUrl = urls[rn.nextInt(urls.length)] + "?kind=" + sDataKind + "&lang=" + sLanguageCode;
		
		DebugLog.debug(TAG, "ACC", "checkServerDataVersion() m_sConnectUrl : " + m_sConnectUrl);
		
		HttpPost request = createPost(sDataVersion, m_sConnectUrl);
		HttpClient httpclient = new DefaultHttpClient();
		// Stays "0" only when the host cannot be resolved, since that exception is caught below;
		// other IOExceptions, including the HttpResponseException that BasicResponseHandler throws
		// for a status of 300 or above, reach the caller.
		String sDataVersion_result = "0";
		
		ResponseHandler<String> h = new BasicResponseHandler();
		
		try
		{
			sDataVersion_result = httpclient.execute(request, h);
		}
		catch (UnknownHostException e)
		{
			e.printStackTrace();
		}
		
		return sDataVersion_result;
	}
	
	private HttpEntity createFormEntity(Vector<NameValuePair> pairs)
	{
		UrlEncodedFormEntity entity = null;
		
		try
		{
			entity = new UrlEncodedFormEntity(pairs);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		// Null if the encoding is unsupported; createPost then sets that null as the entity.
		return entity;
	}
	
	private HttpPost createPost(String sDataVersion, String m_sConnectUrl)
	{
		// POST request carrying the data version as a form field
		HttpPost post = new HttpPost(m_sConnectUrl);
		
		Vector<NameValuePair> pairs = new Vector<NameValuePair>();
		// The version travels as the single form field "version" in the POST body, while kind and
		// lang stay in the query string.
		pairs.add(new BasicNameValuePair("version", sDataVersion));
		
		HttpEntity formEntity = createFormEntity(pairs);
		post.setEntity(formEntity);
		
		return post;
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		DebugLog.info(TAG, "ACC", "onBind()");
		// Returning null refuses binding, so the service is only driven through start intents.
		return null;
	}
	
	/*
	 * Register broadcast event receiver.
	 * 
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate()
	{
		DebugLog.info(TAG, "ACC", "onCreate()");
		super.onCreate();
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		IntentFilter intentFilter = new IntentFilter("com.tordaro.SmartAllCurrencyConverter.action.CC_A_TO_S_BROADCAST");
		eventReceiver = new AdBroadcastReceiver(this);
		registerReceiver(eventReceiver, intentFilter);
	}
	
	/*
	 * Unregister event receiver.
	 * 
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy()
	{
		DebugLog.info(TAG, "ACC", "onDestroy()");
		super.onDestroy();
		
		running = false;
		workerThread.interrupt();
		
		// Matches the registerReceiver in onCreate; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(eventReceiver);
	}
	
	@Override
	public void onRebind(Intent intent)
	{
		DebugLog.info(TAG, "ACC", "onRebind()");
	}
	
	/*
	 * Start new thread.
	 * 
	 * @see android.app.Service#onStart(android.content.Intent, int)
	 */
	@Override
	public void onStart(Intent intent, int startId)
	{
		DebugLog.info(TAG, "ACC", "onStart()");
		super.onStart(intent, startId);
		
		try
		{
			running = true;
			// Each start makes a new thread; an earlier thread that is still running is not
			// stopped here.
			workerThread = new Thread(checkTask);
			workerThread.start();
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onUnbind(Intent intent)
	{
		DebugLog.info(TAG, "ACC", "onUnbind()");
		// Returning false means onRebind is not called on later binds.
		return false;
	}
	
}
