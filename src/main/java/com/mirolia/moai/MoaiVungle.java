/*
 * Bridges the Vungle video ad SDK to the native engine through static state. onCreate must store
 * the activity before init can set up the SDK. init does this once with the API key and registers
 * a listener whose callbacks record playback and reward state under sLock, then call the native
 * start, view and end functions while holding Moai.sAkuLock. The lifecycle methods pass pause and
 * resume to the SDK once it is set up, and track sActive so a resume that came before init is
 * replayed at the end of init. isVideoAvailable and playVideo return false until init has stored
 * the key.
 */
package com.mirolia.moai;

import android.app.Activity;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class MoaiVungle {

	/**
	 * Native callbacks into the engine; the listener below calls them only while holding
	 * Moai.sAkuLock.
	 */
	protected static native void AKUVungleVideoStart ();
	protected static native void AKUVungleVideoView ( boolean reward );
	protected static native void AKUVungleVideoEnd ();

	//================================================================//
	// MoaiVungle interface
	//================================================================//

	private static Activity sActivity 		= null;
	/**
	 * A non-null key is the sole test _isInit uses for "initialized".
	 */
	private static String sApiKey 			= null;
	/**
	 * True between onResume and onPause, so init knows whether the SDK must be resumed right after
	 * setup.
	 */
	private static boolean sActive 			= false;
	/**
	 * Set true on ad start and false on ad end; it is read only in log lines.
	 */
	private static boolean sPlaying 		= false;
	/**
	 * Reward decision from the most recent view callback, handed to AKUVungleVideoView.
	 */
	private static boolean sReward 		= false;

    //----------------------------------------------------------------//
    public static void init(String apiKey)
    {
		MoaiLog.i("MoaiVungle init : " + apiKey + "  active:" + sActive);
			
			// only initialize once, after onCreate has supplied the activity
			if((sActivity != null) && (sApiKey == null) && (apiKey != null))
			{
				// If onCreate has not run yet or the key is null, nothing is stored and a later
				// call can still succeed; once a key is stored, every further call is ignored.
				sApiKey = apiKey;
				VunglePub.getInstance().init(sActivity, sApiKey);
				
				// Each callback updates Java state under sLock and releases it before calling
				// native code under Moai.sAkuLock, so the two locks are never held together.
				VunglePub.getInstance().setEventListeners(new EventListener()
				{
				   @Override
					public void onAdUnavailable(String reason)
				   {
				   }
				   
				   @Override
				   public void onAdPlayableChanged(boolean isAdPlayable)
				   {
				   }
				   
				   @Override
					public void onAdStart()
				   {
						synchronized ( sLock ) {
							MoaiLog.i("MoaiVungle Event:ad start");
							sPlaying = true;
						}
						synchronized ( Moai.sAkuLock ) {
							AKUVungleVideoStart ();
						}
				   }
				   
				   @Override
				   public void onAdEnd(boolean wasCallToActionClicked)
				   {
						synchronized ( sLock ) {
							MoaiLog.i("MoaiVungle Event::user exited ad, call-to-action? " + (wasCallToActionClicked ? "YES" : "NO"));
							sPlaying = false;
						}
						synchronized ( Moai.sAkuLock ) {
							AKUVungleVideoEnd();
						}
				   }

					@Override
					public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis)
					{
						double watchedSec = watchedMillis / 1000.0;
						double durationSec = videoDurationMillis / 1000.0;
						synchronized ( sLock ) {

							// This is a fraction from 0 to 1: 27000 ms of 30000 ms gives 27.0 /
							// 30.0 = 0.9, which rewards; 26000 ms gives about 0.867, which does
							// not.
							double watchedPercent = watchedSec/durationSec;
							double timeLeft = durationSec-watchedSec;
							MoaiLog.i("MoaiVungle Event::completed view = " + watchedPercent + "% " + watchedPercent + "sec");
							// reward only when at least 90% of the video was watched
							if(watchedPercent >= .9)
								sReward = true;
							else
								sReward = false;
						}
						synchronized ( Moai.sAkuLock ) {
							AKUVungleVideoView(sReward);
						}
					}
				});
				
				// An onResume that arrived before init reached no SDK, so it is replayed here if
				// the activity is still active.
				if(sActive)
					VunglePub.getInstance().onResume();
				
			MoaiLog.i("MoaiVungle init -2 : " + _isInit());	
		}
	}
	
	//----------------------------------------------------------------//
    public static boolean isVideoAvailable ()
    {
        boolean availability = false;
        synchronized (sLock)
        {
        	MoaiLog.i("MoaiVungle isVideoAvailable: " + _isInit());
            // Before init the SDK is never queried and the answer stays false.
            if (_isInit())
            {
                availability = VunglePub.getInstance().isAdPlayable();
                MoaiLog.i("MoaiVungle isVideoAvailable-2: " + availability);
            }       
        }
        return availability;
    }
	
	//----------------------------------------------------------------//
    public static boolean playVideo ()
    {
        boolean result = false;
        synchronized (sLock)
        {
        	MoaiLog.i("MoaiVungle playVideo: " + _isInit());
            if (_isInit())            
            {
            	MoaiLog.i("MoaiVungle playVideo -2: " + VunglePub.getInstance().isAdPlayable());
                // Play is requested only for a playable ad; true means the request was made, and
                // its outcome arrives later through onAdStart and onAdEnd.
                if (VunglePub.getInstance().isAdPlayable() == true)
                {
                	VunglePub.getInstance().playAd();
                    result = true;
                }
            }       
        }
        return result;
    }

    //----------------------------------------------------------------//
    public static void onCreate(Activity activity)
    {
        synchronized (sLock)
        {
            MoaiLog.i("MoaiVungle onCreate: " + _isInit() + "  sPlaying:" + sPlaying);
        	// Must happen before init, which does nothing while no activity is stored.
        	sActivity = activity;
        }
    }
    
    //----------------------------------------------------------------//
    public static void onStart()
    {
        synchronized (sLock)
        {
            // onStart and onStop only log; they change no state.
            MoaiLog.i("MoaiVungle onStart: " + _isInit() + "  sPlaying:" + sPlaying);
        }
    }

    //----------------------------------------------------------------//
    public static void onStop()
    {
        synchronized (sLock)
        {
            MoaiLog.i("MoaiVungle onStop: " + _isInit() + "  sPlaying:" + sPlaying);
        }
    }
    
    //----------------------------------------------------------------//
    public static void onPause()
    {
        synchronized (sLock)
        {
            MoaiLog.i("MoaiVungle onPause: " + _isInit() + "  sPlaying:" + sPlaying);
            if (_isInit() == true)
            {
            	MoaiLog.i("VunglePub.onPause()");
                VunglePub.getInstance().onPause();
            }
			// Cleared even before init, so a later init will not resume the SDK while the activity
			// is paused.
			sActive = false;
        }
    }

    //----------------------------------------------------------------//
    public static void onResume()
    {
        synchronized (sLock)
        {
            MoaiLog.i("MoaiVungle onResume: " + _isInit() + "  sPlaying:" + sPlaying);
            if (_isInit() == true)
            {
                MoaiLog.i("MoaiVungle onResume-2: ");
				MoaiLog.i("VunglePub.onResume()");
    			VunglePub.getInstance().onResume();
            }
            sActive = true;
        }
    }

    //----------------------------------------------------------------//
    public static final Object sLock = new Object();
    
    //----------------------------------------------------------------//
    private static boolean _isInit()
    {
        boolean result = false;
        if(sApiKey != null)
            result = true;
        return result;
    }
}
