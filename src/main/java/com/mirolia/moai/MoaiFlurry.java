/*
 * Bridges Flurry analytics and two interstitial ad placements to native code. onCreate stores the
 * activity, init configures Flurry once with the first non-null API key and the two ad-space
 * names, and onStart opens a session and rebuilds both ad objects with listeners that forward
 * display, close and video-completion events to native callbacks under Moai.sAkuLock. The
 * availability checks report readiness and trigger fetches, and the show methods display an ad
 * only when it is ready. Event logging turns flat key/value arrays into maps for FlurryAgent, and
 * every entry point serializes on sLock.
 */
package com.mirolia.moai;

import android.app.Activity;

import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class MoaiFlurry {

	// Activity
	private static Activity sActivity = null;

	// Flurry info
	private static String sApiKey = null;

	/**
	 * Ad-space names stored by the first successful init and read on every onStart; an onStart
	 * before init passes null names to the ad constructors.
	 */
	private static String			sVideoAdSpace			= null;
	private static String			sInterstitialAdSpace	= null;
	
	/**
	 * Null until the first onStart and again after onDestroy, and rebuilt on each onStart, so
	 * every use checks for null first.
	 */
	private static FlurryAdInterstitial mFlurryAdVideo;
	/**
	 * Interstitial counterpart of mFlurryAdVideo, built from sInterstitialAdSpace with
	 * interstitialAdListener.
	 */
	private static FlurryAdInterstitial mFlurryAdInterstitial;

	/**
	 * Only gates the MoaiLog echo of event names and parameters, not what is sent to Flurry.
	 */
	private static Boolean sPrintf = false;

	/**
	 * Guards the static state here; onStart calling onDestroy and logEvent calling _logEvent
	 * re-enter it while held, which works because Java monitors are reentrant.
	 */
	public final static Object sLock = new Object ();

	//================================================================//
	// Native callbacks
	//================================================================//
	//----------------------------------------------------------------//
	@SuppressWarnings ( "unused" )
	protected static native void AKUOnVideoCompleted();
	/**
	 * Invoked from videoAdListener.onDisplay while holding Moai.sAkuLock, not sLock, as are the
	 * other native callbacks below.
	 */
	@SuppressWarnings ( "unused" )
	protected static native void AKUOnVideoDisplay();
	@SuppressWarnings ( "unused" )
	protected static native void AKUOnVideoClose();	
	
	@SuppressWarnings ( "unused" )
	protected static native void AKUOnInterstitialDisplay();
	@SuppressWarnings ( "unused" )
	protected static native void AKUOnInterstitialClose();

	//================================================================//
	// MoaiFlurry activity functions
	//================================================================//
	//----------------------------------------------------------------//
	public static void onCreate ( Activity activity ) {
		synchronized ( sLock ) {
			sActivity = activity;
		}
	}

	//----------------------------------------------------------------//
	public static void init ( String apiKey, String videoAdSpace, String interstitialAdSpace ) {
		synchronized ( sLock ) {

			// Only the first call with a non-null key takes effect; later calls, even with
			// different ad spaces, are ignored.
			if ( MoaiFlurry.sApiKey == null && apiKey != null) {
				MoaiFlurry.sApiKey = apiKey;
				MoaiFlurry.sVideoAdSpace = videoAdSpace;
				MoaiFlurry.sInterstitialAdSpace = interstitialAdSpace;
				
				// Enable the capturing of uncaught exceptions
		        FlurryAgent.setCaptureUncaughtExceptions(true);
				
				// Receives sActivity, which stays null unless onCreate ran first.
				FlurryAgent.init ( MoaiFlurry.sActivity, MoaiFlurry.sApiKey );
			}
		}
	}

	//----------------------------------------------------------------//
	public static void showVideo () {
		synchronized ( sLock ) {
			// Does nothing when the ad is missing or not ready; isVideoAvailable can be polled
			// first and also starts a fetch.
			if ( mFlurryAdVideo != null && mFlurryAdVideo.isReady()) {
				mFlurryAdVideo.displayAd();
			}
		}		
	}
	
	//----------------------------------------------------------------//
	public static void showInterstitial () {
		synchronized ( sLock ) {
			if ( mFlurryAdInterstitial != null && mFlurryAdInterstitial.isReady()) {
				mFlurryAdInterstitial.displayAd();
			}
		}		
	}
	
	
	//----------------------------------------------------------------//
	public static boolean isVideoAvailable () {
		synchronized ( sLock ) {
			
			boolean bRes = false;
			
			// Side effect: a not-ready ad is asked to fetch, so the first call on a fresh ad
			// returns false and starts loading, and a later call can return true.
			if ( mFlurryAdVideo != null && mFlurryAdVideo.isReady()) {
				bRes = true;
			}
			else {
				if ( mFlurryAdVideo != null ) {
					mFlurryAdVideo.fetchAd();
				}
			}
			
			return bRes;
		}		
	}

	//----------------------------------------------------------------//
	public static boolean isInterstitialAvailable () {
		synchronized ( sLock ) {
			
			boolean bRes = false;
			
			// Same ready-or-fetch logic as isVideoAvailable, for the interstitial slot.
			if ( mFlurryAdInterstitial != null && mFlurryAdInterstitial.isReady()) {
				bRes = true;
			}
			else {
				if ( mFlurryAdInterstitial != null ) {
					mFlurryAdInterstitial.fetchAd();
				}
			}
			
			return bRes;
		}		
	}
	
	//----------------------------------------------------------------//
	public static void onStart () {
		synchronized ( sLock ) {
			// The session starts before the ad objects are rebuilt, using whatever activity
			// onCreate stored.
			FlurryAgent.onStartSession ( MoaiFlurry.sActivity );
			
			
			// Each onStart replaces the ad objects and listeners from the previous onStart, which
			// onDestroy releases first.
			onDestroy();

			// video ad
			mFlurryAdVideo = new FlurryAdInterstitial(sActivity, sVideoAdSpace);
			mFlurryAdVideo.setListener(videoAdListener);
			
			// interstitial ad
			mFlurryAdInterstitial = new FlurryAdInterstitial(sActivity, sInterstitialAdSpace);
			mFlurryAdInterstitial.setListener(interstitialAdListener);
			
			// Goes through the one-argument logEvent, so it is echoed when printing is on and sent
			// untimed without parameters.
			logEvent("StartSession-Android");
		}
	}

	//----------------------------------------------------------------//
	public static void onStop () {
		synchronized ( sLock ) {
			// Ends the session only; the ad objects survive until the next onStart or onDestroy.
			FlurryAgent.onEndSession ( MoaiFlurry.sActivity );
		}
	}

	//----------------------------------------------------------------//
	public static void onDestroy() {
		synchronized ( sLock ) {
			if ( mFlurryAdVideo != null ) {
				mFlurryAdVideo.destroy();
				mFlurryAdVideo = null;
			}
			if ( mFlurryAdInterstitial != null ) {
				mFlurryAdInterstitial.destroy();
				mFlurryAdInterstitial = null;
			}
		}
	}

	
	//================================================================//
	// MoaiFlurry functions
	//================================================================//
	//----------------------------------------------------------------//
	public static void setUserId ( String id ) {
		synchronized ( sLock ) {
			FlurryAgent.setUserId ( id );
		}
	}

	//----------------------------------------------------------------//
	public static void setPrintEnable ( int enable ) {
		synchronized ( sLock ) {
			MoaiFlurry.sPrintf = enable != 0;
		}
	}
	
	//----------------------------------------------------------------//
	public static void logEvent ( String name, String[] paramKeysVals ) {
		synchronized ( sLock ) {
			if (MoaiFlurry.sPrintf) {MoaiLog.i("Flurry: " + name);}
			_logEvent ( name, paramKeysVals, false );
		}
	}
	//----------------------------------------------------------------//
	public static void logEvent ( String name ) {
		synchronized ( sLock ) {
			if (MoaiFlurry.sPrintf) {MoaiLog.i("Flurry: " + name);}
			_logEvent ( name, null, false );
		}
	}
	//----------------------------------------------------------------//
	public static void logEvent ( String name, String paramKey, String paramVal ) {
		synchronized ( sLock ) {
			if (MoaiFlurry.sPrintf) {MoaiLog.i("Flurry: " + name);}
			// Wraps one pair into the flat array form, e.g. ("level", "3") becomes {"level", "3"},
			// giving one map entry.
			String[] paramKeysVals = new String[] { paramKey, paramVal };
			_logEvent ( name, paramKeysVals, false );
		}
	}
	//----------------------------------------------------------------//
	public static void startEvent ( String name, String[] paramKeysVals ) {
		synchronized ( sLock ) {
			if (MoaiFlurry.sPrintf) {MoaiLog.i("Flurry Start: " + name);}
			// Logged as timed, so a later endEvent with the same name closes it.
			_logEvent ( name, paramKeysVals, true );
		}
	}

	//----------------------------------------------------------------//
	public static void endEvent ( String name, String[] paramKeysVals ) {
		synchronized ( sLock ) {
			if (MoaiFlurry.sPrintf) {MoaiLog.i("Flurry Stop: "+ name);}

			if(paramKeysVals==null)
				{
				FlurryAgent.endTimedEvent ( name );
				}
			else
				{
				Map < String, String > params = new HashMap < String, String > ();
				// Integer division drops an odd trailing element: a 5-element array gives 2 pairs
				// from indexes 0 to 3 and ignores index 4. A repeated key keeps its later value.
				int pairsCnt = paramKeysVals.length/2;
				for(int i=0; i<pairsCnt; i++)
					{
					String key = paramKeysVals[i*2+0];
					String val = paramKeysVals[i*2+1];
					params.put( key, val );
					if (MoaiFlurry.sPrintf) {MoaiLog.i("\tKV=" + key + "  " +  val);}
					}
				FlurryAgent.endTimedEvent ( name, params );
				}
		}
	}
	//----------------------------------------------------------------//
	private static void _logEvent ( String name, String[] paramKeysVals, boolean isTimed ) {
		synchronized ( sLock ) {
			if(paramKeysVals==null)
				{
				FlurryAgent.logEvent ( name, isTimed );
				}
			else
				{
				Map < String, String > params = new HashMap < String, String > ();
				// Same pairing as endEvent; a null array logs the event with no parameters, while
				// an empty array sends an empty map.
				int pairsCnt = paramKeysVals.length/2;
				for(int i=0; i<pairsCnt; i++)
					{
					String key = paramKeysVals[i*2+0];
					String val = paramKeysVals[i*2+1];
					params.put( key, val );
					if (MoaiFlurry.sPrintf) {MoaiLog.i("\tKV=" + key + "  " +  val);}
					}
				FlurryAgent.logEvent ( name, params, isTimed );
				}
		}
	}

	//----------------------------------------------------------------//
	private static void logError ( String errorId, String msg ) {
		synchronized ( sLock ) {
			// The third FlurryAgent.onError argument is always an empty string here.
			FlurryAgent.onError ( errorId, msg, "" );
		}
	}

	//----------------------------------------------------------------//
	// Implementation of Video Ad Listener
	private static FlurryAdInterstitialListener videoAdListener = new FlurryAdInterstitialListener() {

	        public void onFetched(FlurryAdInterstitial interstitialAd) { }

	        public void onRendered(FlurryAdInterstitial interstitialAd) { }

	        public void onDisplay(FlurryAdInterstitial interstitialAd) { 
	        	
	        	synchronized ( Moai.sAkuLock ) {
		        	AKUOnVideoDisplay();
				}
	        }

	        public void onClose(FlurryAdInterstitial interstitialAd) { 
	        	
	        	synchronized ( Moai.sAkuLock ) {
		        	AKUOnVideoClose();
				}
	        }

	        public void onAppExit(FlurryAdInterstitial interstitialAd) { }

	        public void onClicked(FlurryAdInterstitial interstitialAd) { }

	        public void onVideoCompleted(FlurryAdInterstitial interstitialAd) {
	        	synchronized ( Moai.sAkuLock ) {
		        	AKUOnVideoCompleted();
				}
	        }

	        public void onError(FlurryAdInterstitial interstitialAd, FlurryAdErrorType adError, int errorCode) { }
	};

	//----------------------------------------------------------------//
	// Implementation of Interstitial Listener
	private static FlurryAdInterstitialListener interstitialAdListener = new FlurryAdInterstitialListener() {

	        public void onFetched(FlurryAdInterstitial interstitialAd) { }

	        public void onRendered(FlurryAdInterstitial interstitialAd) { }

	        public void onDisplay(FlurryAdInterstitial interstitialAd) {
	        	synchronized ( Moai.sAkuLock ) {
		        	AKUOnInterstitialDisplay();
				}
	        }

	        public void onClose(FlurryAdInterstitial interstitialAd) { 
	        	synchronized ( Moai.sAkuLock ) {
		        	AKUOnInterstitialClose();
				}
	        }

	        public void onAppExit(FlurryAdInterstitial interstitialAd) { }

	        public void onClicked(FlurryAdInterstitial interstitialAd) { }

	        public void onVideoCompleted(FlurryAdInterstitial interstitialAd) {}

	        public void onError(FlurryAdInterstitial interstitialAd, FlurryAdErrorType adError, int errorCode) { }
	};
	  
	
}
