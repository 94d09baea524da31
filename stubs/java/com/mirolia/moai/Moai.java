// Stand-in for the Moai engine's Java side: the lock that serialises calls into the engine.
package com.mirolia.moai;

public class Moai {

	public final static Object sAkuLock = new Object ();
}
