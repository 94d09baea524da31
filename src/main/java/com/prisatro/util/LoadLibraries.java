/*
 * Loads native libraries through a replaceable static loader that defaults to System.loadLibrary
 * and can be swapped with setLibraryLoader; loadSharedLibraries turns a link failure into a false
 * result plus an error log.
 */
package com.prisatro.util;

public class LoadLibraries{
    public interface LibraryLoader{
        void loadLibrary(String name);
    }
    
    private static LibraryLoader sLibraryLoader = new LibraryLoader() {
        
        @Override
        public void loadLibrary(String name) {
            System.loadLibrary(name);
        }
    };
    
    public static void setLibraryLoader(LibraryLoader l){
        sLibraryLoader = l;
    }
    
    public static void loadLibrary(String name){
        sLibraryLoader.loadLibrary(name);
    }
    
    
    public static boolean loadSharedLibraries(String loaderClassName) {
        boolean result = true;
        try {
            // Only UnsatisfiedLinkError is caught, so any other throwable from a custom loader
            // propagates to the caller.
            loadLibrary(loaderClassName);
        }
        catch (UnsatisfiedLinkError e) {
            result = false;
            Log.e(TAG, e.toString());
        }
        return result;
    }
    
    private static final String TAG = "LoadLibraries";
 }
