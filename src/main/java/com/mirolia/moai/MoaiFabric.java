/*
 * Holds an activity and a print flag behind one shared lock and exposes lifecycle and logging
 * entry points, most of which only take the lock and return. Only onCreate, setPrintEnable and
 * logLevelStart change state or produce output.
 */
package com.mirolia.moai;

import android.app.Activity;

public class MoaiFabric {

	// Activity
	private static Activity sActivity = null;

	private static Boolean sPrintf = false;

	/**
	 * Public so callers can serialize with these methods; every method here synchronizes on it, so
	 * even the empty bodies wait while another caller holds it.
	 */
	public final static Object sLock = new Object ();

	//================================================================//
	// MoaiFabric activity functions
	//================================================================//
	//----------------------------------------------------------------//
	public static void onCreate ( Activity activity ) {
		synchronized ( sLock ) {
			// print adds no line terminator, so consecutive messages run together on standard
			// output.
			System.out.print ( "MoaiFabric onCreate" );
			sActivity = activity;
		}
	}
	//----------------------------------------------------------------//
	public static void init () {
		synchronized ( sLock ) {
		}
	}
	//----------------------------------------------------------------//
	public static void onStart () {
		synchronized ( sLock ) {
		}
	}
	//----------------------------------------------------------------//
	public static void onStop () {
		synchronized ( sLock ) {

		}
	}
	//----------------------------------------------------------------//
	public static void onDestroy () {
		synchronized ( sLock ) {
		}
	}
	//================================================================//
	// MoaiFabric functions
	//================================================================//
	//----------------------------------------------------------------//
	public static void setPrintEnable ( int enable ) {
		synchronized ( sLock ) {
			// Any nonzero value enables printing, e.g. 1 or -1 gives true and only 0 gives false.
			MoaiFabric.sPrintf = enable != 0;
		}
	}
	
	//----------------------------------------------------------------//
	public static void logLevelStart () {
		synchronized ( MoaiFabric.sLock ) {
			System.out.print("MoaiFabric logLevelStart:");
		}
	}
	
	//----------------------------------------------------------------//
	public static void logLevelEnd () {
		synchronized ( MoaiFabric.sLock ) {
		}
	}
	
	//----------------------------------------------------------------//
	public static void logPurchase () {
		synchronized ( MoaiFabric.sLock ) {
		}
	}
	
	//----------------------------------------------------------------//
	public static void logInvite () {
		synchronized ( MoaiFabric.sLock ) {
		}
	}
	
}
