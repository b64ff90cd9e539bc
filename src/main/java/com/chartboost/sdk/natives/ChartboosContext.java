/*
 * Runs as an AIR native extension context: getFunctions maps ActionScript function names to
 * handlers that start the ad and analytics libraries, show ads and toggle an on-screen key pad.
 * OnStart must run first. It stores the context, starts analytics, InMobi and Chartboost, builds
 * the key-pad overlay and asks for an AdMob interstitial three seconds later. When an ad is
 * missing, the requests fall back: a Chartboost interstitial falls back to more-apps, and AdMob
 * falls back to InMobi. Exiting also goes through ads. onBackPressed shows an ad with quit set,
 * dismissing it opens ExitDialog, and confirming there shows another ad whose close or failure
 * sends the "GameStatus"/"ondestroy" event. The static flags quit, cb_show_interstitial and
 * admob_show_interstitial carry these intentions from each request to the callback that completes
 * it.
 */
package com.chartboost.sdk.natives;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.adobe.air.KeyPadDate;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ChartboosContext extends FREContext {
   
	private static final String appId = "YOUR_CHARTBOOST_APP_ID";
	private static final String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	private static final String  App_id = "YOUR_INMOBI_APP_ID";//inmobi app id

	/**
	 * This flag is set while an ad is shown as part of exiting, and each ad callback that reacts
	 * to it clears it first, so one exit step runs once.
	 */
	public static boolean quit = false;
	/**
	 * This flag is set when a Chartboost show is asked for with nothing cached, and it is consumed
	 * by the next cache success or failure callback.
	 */
	public static boolean cb_show_interstitial = false;
	/**
	 * This flag is set by each Admob_ShowAds call and cleared by the load callbacks, so a load
	 * that finishes with the flag cleared is not shown.
	 */
	public static boolean admob_show_interstitial = false;
	/**
	 * The context received by the function calls; it supplies the activity and the target for
	 * status events.
	 */
	protected ChartboosContext mctx;
	
	public FrameLayout mf = null;
	public KeyPadDate keyPad = null;
	
	public class cbInit implements FREFunction {
		public FREObject call(FREContext context, FREObject[] args) {
			// Must be set before Chartboostinit and AddKeyPad, which both read mctx.
			mctx = (ChartboosContext) context;
			
			AnalyticsConfig.setAppkey("YOUR_UMENG_APPKEY");
			InMobi.initialize(getActivity(), App_id);
				
			mf = new FrameLayout(getActivity()); 
			Chartboostinit();
			// Creates the key pad and overlay; keyPad stays null until this runs, so the key show
			// and hide functions must come after OnStart.
			AddKeyPad();
			//统计
			MobclickAgent.onResume(getActivity());
			
			// new Handler() binds to the calling thread's Looper; after 3000 ms it requests an
			// AdMob interstitial.
			new Handler()
			.postDelayed(new Runnable() {
			@Override
			public void run() {
			Admob_ShowAds();
			}
			}, 3000);
			
			return null;
		}
	}
	
	/**
	 * Requests an AdMob interstitial, which is shown once it loads or falls back to InMobi.
	 */
	public class ShowinterAds implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] args)
		{
			Admob_ShowAds();
			
			return null;
		}
	}
	
	/**
	 * Shows already-cached content only; if neither more-apps nor an interstitial is cached,
	 * nothing happens and nothing is cached.
	 */
	public class ShowMoreApps implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] args)
		{
			ShowChartboostMoreApps();
			
			return null;
		}
	}
	
	public class CacheMoreApp implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] args)
		{
			// Caching is skipped when offline.
			if (isNetworkConnected())
				Chartboost.cacheMoreApps(CBLocation.LOCATION_DEFAULT);
			return null;
		}
	}
	
	public class VideoAds implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] args)
		{
			 // one time in three AdMob, otherwise Chartboost
			 int idx = new Random().nextInt(3);
			 if(idx == 0)
			 {
			 Admob_ShowAds();
			 }
			 else
			 {
			 ShowChartboostInterstitial();
			 }
			
			return null;
		}
	}
	
	/**
	 * Runs the back-press exit logic; its Boolean result is dropped, and the call returns null to
	 * ActionScript.
	 */
	public class DestoryApp implements FREFunction
	{
		public FREObject call(FREContext context, FREObject[] args)
		{
			onBackPressed();
			return null;
		}
	}
	
	/**
	 * Registered as "cbRewardedVideo"; the runtime passes a non-null context, so the check passes
	 * and the keys are shown.
	 */
	public class ShowKeyPad implements FREFunction {
		public FREObject call(FREContext context,FREObject[] args) {
		    mctx = (ChartboosContext) context;
		    if (mctx != null)
		    {
			keyPad.ShowKey();
		    }
		      	
			return null;
		}
	}
	
	/**
	 * Registered as "cbInPlayAds"; hides the keys and is a no-op when they are already hidden.
	 */
	public class HideKeyPad implements FREFunction {
		public FREObject call(FREContext context,FREObject[] args) {
		    mctx = (ChartboosContext) context;
			if (mctx != null){
				keyPad.HideKey();
			}
			
			return null;
		}
	}	
	
	
	
	/**
	 * The delegate is set before ChartboostLocation starts caching, so the cache callbacks reach
	 * it.
	 */
	public void Chartboostinit() {
		Chartboost.startWithAppId(mctx.getActivity(),appId, appSignature);
		Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkAir);
		Chartboost.setImpressionsUseActivities(true);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.setDelegate(Delegate);
		
		ChartboostLocation();
	}

	/**
	 * When nothing is cached and the device is offline, cb_show_interstitial stays set, and a
	 * later successful cache of an interstitial will show it.
	 */
	public void ShowChartboostInterstitial() {
		if (Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT)) {
			Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
		}else {
			cb_show_interstitial = true;
			if (isNetworkConnected())
			Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
		}
	}
	
	/**
	 * More-apps is preferred, then an interstitial, and only cached content is shown.
	 */
	public void ShowChartboostMoreApps() {
		if (Chartboost.hasMoreApps(CBLocation.LOCATION_DEFAULT)) {
			Chartboost.showMoreApps(CBLocation.LOCATION_DEFAULT);
		}else if (Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT)) {
			Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
		}
	}
	
	//接收事件
	private ChartboostDelegate Delegate = new ChartboostDelegate() {
		// An interstitial shown for exiting opens the exit dialog when it is dismissed.
		@Override
		public void didDismissInterstitial(String location) {
			if (quit) {
				quit = false;
				ExitDialog();
			}
		}
		@Override
		public void didDismissMoreApps(String location) {
			if (quit) { 
				quit = false;
				ExitDialog();
			}
		}
		
		// The pending flag is cleared before showing, so a later cache event does not show a
		// second time.
		@Override 
		public void didCacheInterstitial(String location) {
			if (cb_show_interstitial) {
				cb_show_interstitial = false;
				Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
       		}
		}
		
		// A failed load with a pending show falls back to more-apps, which appears only if already
		// cached.
		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			if (cb_show_interstitial) {
				cb_show_interstitial = false;
				ShowChartboostMoreApps();
			}
			super.didFailToLoadInterstitial(location, error); 
		}
		
	};
	
	/**
	 * Feeds the activity's create, start and resume steps to Chartboost once at init; dispose
	 * sends the matching pause, stop and destroy.
	 */
	public void ChartboostLocation() {
		Chartboost.onCreate(getActivity());
		Chartboost.onStart(getActivity());
		Chartboost.onResume(getActivity()); 
 
		if (isNetworkConnected()) {
			Chartboost.cacheMoreApps(CBLocation.LOCATION_DEFAULT);
		}
	}
	
	/**
	 * Returns true when Chartboost consumed the back press by closing its own view. Otherwise it
	 * shows a cached interstitial or more-apps with quit set, so that dismissing it opens
	 * ExitDialog, or opens the dialog at once, and returns false.
	 */
	public Boolean onBackPressed() {
		if (Chartboost.onBackPressed())
		{
			return true;
		}
		else
		{
			if (Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT)) {
				quit = true;
				Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
			}else if (Chartboost.hasMoreApps(CBLocation.LOCATION_DEFAULT)) {
				quit = true;
				Chartboost.showMoreApps(CBLocation.LOCATION_DEFAULT);
			}else { 
				ExitDialog();
			}    
			
			return false;
		}
	}
	
	/**
	 * Created on the first request and reused afterwards; each request builds a new AdRequest and
	 * a new listener.
	 */
	private InterstitialAd admob_interstitial = null;
	
	public void Admob_ShowAds() {
		admob_show_interstitial = true;
		if (admob_interstitial == null) {
        	admob_interstitial = new InterstitialAd(getActivity());
            admob_interstitial.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        } 
        if (admob_interstitial != null) {
        	AdRequest adRequest = new AdRequest.Builder().build(); 
        	admob_interstitial.loadAd(adRequest); 
        	AdListener admob_Listener = new AdListener() { 
            	@Override 
            	public void onAdLoaded() {  
            			//展示广告  
            			if(admob_interstitial.isLoaded() && admob_show_interstitial) { 
            				admob_interstitial.show();
            			}else if (admob_show_interstitial) {
            				ShowInterstitial();
            			} 
            			admob_show_interstitial = false;
            		} 
            	@Override 
            	public void onAdFailedToLoad(int errorCode) {
            		// When exiting while offline, the game ends at once instead of trying InMobi.
            		if (quit && !isNetworkConnected()) {  
            			quit = false;
            			mctx.dispatchStatusEventAsync("GameStatus", "ondestroy"); 
            		}else { 
            			if (admob_show_interstitial) 
            				ShowInterstitial();
            			admob_show_interstitial = false;
            		} 
            	} 
            	@Override  
            	public void onAdClosed() {
					if (quit) { 
            			quit = false; 
            			mctx.dispatchStatusEventAsync("GameStatus", "ondestroy"); 
            		}
            	} 
            };
            admob_interstitial.setAdListener(admob_Listener);
        }
	}
	
	public static IMInterstitial inmobi_interstitial = null;
	
	/**
	 * Creates the InMobi interstitial once and loads it; onInterstitialLoaded shows it.
	 */
	public void ShowInterstitial() {
		if (inmobi_interstitial == null) 
			inmobi_interstitial = new IMInterstitial(mctx.getActivity(), App_id);
		inmobi_interstitial.setIMInterstitialListener(inmobi_listener); 
		inmobi_interstitial.loadInterstitial();
	}
	
	/**
	 * When quit is set, dismissal, leaving the app, failure, or a load that is not ready each send
	 * "ondestroy", so an exit always finishes after an InMobi attempt.
	 */
	public IMInterstitialListener inmobi_listener = new IMInterstitialListener() {
    	@Override
        public void onShowInterstitialScreen(IMInterstitial ad) {
			
    	 }
    	@Override
        public void onDismissInterstitialScreen(IMInterstitial ad) {
    		if (quit) {
                quit = false;
                mctx.dispatchStatusEventAsync("GameStatus", "ondestroy");
            } 
        }
        @Override
        public void onInterstitialInteraction(IMInterstitial ad,
              Map<String, String> params) {}
        @Override
        public void onLeaveApplication(IMInterstitial ad) {
        	if (quit) { 
                quit = false;
                mctx.dispatchStatusEventAsync("GameStatus", "ondestroy");
            } 
        }
        @Override
        public void onInterstitialFailed(IMInterstitial ad,
              IMErrorCode errorCode) {
        	if (quit) { 
                quit = false;
                mctx.dispatchStatusEventAsync("GameStatus", "ondestroy");
            } 
        } 
        @Override
        public void onInterstitialLoaded(IMInterstitial ad) { 
        	IMInterstitial.State state = inmobi_interstitial.getState(); 
        	// Only a READY interstitial is shown.
        	if(state == IMInterstitial.State.READY) {
            	if(inmobi_interstitial!= null) {
            		inmobi_interstitial.show(); 
            	}       			
            } else {  
            	if (quit) { 
            		quit = false;
            		mctx.dispatchStatusEventAsync("GameStatus", "ondestroy");
            	} 
            } 
        } 
     };
	
	/**
	 * Without an active network it returns false, and a connection still being set up counts as
	 * connected.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			return ni.isConnectedOrConnecting();
		} else {
			return false;
		}		
	} 
	 
	/**
	 * Closes the Chartboost lifecycle opened in ChartboostLocation and ends the analytics session.
	 */
	@Override
	public void dispose() {
		Chartboost.onPause(getActivity());
			
		Chartboost.onStop(getActivity());
		Chartboost.onDestroy(getActivity()); 
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onKillProcess(getActivity());
	}
	@Override 
	public Map<String, FREFunction> getFunctions() {
		Map<String,FREFunction> hashMap = new HashMap<String,FREFunction>();
		hashMap.put("OnStart",new cbInit());
		hashMap.put("onDestory",new DestoryApp()); 
		hashMap.put("cbVideoAds",new VideoAds());
		hashMap.put("cbShowAds", new ShowinterAds()); 
		hashMap.put("cbRequestAds", new ShowMoreApps()); 
		hashMap.put("cbMoreApp",new CacheMoreApp());
		hashMap.put("cbRewardedVideo",new ShowKeyPad());
		hashMap.put("cbInPlayAds",new HideKeyPad());
		return hashMap;
	} 
	
	@Override
	public void dispatchStatusEventAsync(String code, String level) throws IllegalArgumentException, IllegalStateException {
		super.dispatchStatusEventAsync(code, level);
	}
	 
	void AddKeyPad() {
	    // The key pad reads mctx, so mctx has to be set before this runs.
	    keyPad = new KeyPadDate(mctx, mf);
		mf.setBackgroundColor(Color.TRANSPARENT);
		mf.setFocusable(true);
		mf.setFocusableInTouchMode(true);
		mf.setOnTouchListener(new View.OnTouchListener(){
		    @Override
		    public boolean onTouch(View view, MotionEvent event) {
		        // Returning false for a press that misses every key lets the touch go on to the
		        // views beneath the overlay.
		        return keyPad.onTouchEvent(event);
		    }
		});
		
		// The overlay fills the activity's content area, on top of the existing content.
		getActivity().addContentView(mf,new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT,0,0,WindowManager.LayoutParams.TYPE_PHONE,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,PixelFormat.RGBA_8888));        	
	}

	/**
	 * Choosing Quit sets quit and shows an AdMob ad if one has been created, otherwise an InMobi
	 * ad, and each ad's callbacks then send "ondestroy". With neither ad created, the event is
	 * sent at once, and Play just closes the dialog.
	 */
	public void ExitDialog() {  
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
        builder.setMessage("Quit this game?");  
        builder.setPositiveButton("Quit", new android.content.DialogInterface.OnClickListener() {    
             @Override 
             public void onClick(DialogInterface dialog, int which) { 
            	 quit = true;
            	 if (admob_interstitial != null) {
            		 Admob_ShowAds();
            	 }else if (inmobi_interstitial != null) {
            		 ShowInterstitial();
            	 }else {
            		 mctx.dispatchStatusEventAsync("GameStatus", "ondestroy");
            	 }
             } 
        });  
          
        builder.setNegativeButton("Play", null); 
        builder.show();        
    } 
}
