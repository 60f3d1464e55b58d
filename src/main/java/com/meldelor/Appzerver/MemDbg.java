/*
 * Loads the DbgMem native library when the class is first initialized and declares its native
 * entry points. They take Android asset, context, handler and package-manager objects plus app
 * identifiers, and return strings, an int or nothing. All are instance methods, so callers create
 * an instance before invoking any of them.
 */
package com.meldelor.Appzerver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Handler;

public class MemDbg {
    static {
    	// Runs once at class initialization; if the library cannot be loaded, an
    	// UnsatisfiedLinkError stops the class from initializing.
    	System.loadLibrary("DbgMem");
    }
    public native void mau(AssetManager mgr, Context ctx, String apppkg);
    public native void at(AssetManager mgr, Context ctx, Handler serverhandler, String enc, String entry, String appid, int pid,
	    		int appstatus, String ios, String lang, int debug);
    public native void AntiHack(AssetManager mgr, Context ctx, Handler serverhandler, String enc, String entry
	    												, int appstatus, int pid, String appid, String hashfile);
    public native String CheckInstallTool(Context ctx, String pkg, String pkg2, String ver);
    public native String CheckAllInstalledTools(Context ctx, Handler h, PackageManager pm, String templang, String appid);
    public native String CheckAllInstalledToolsInThread(Context ctx, Handler h, PackageManager pm, String templang, String appid);
    public native int Integrity(AssetManager as,Context ctx, Handler h, String pack, String key);
	public MemDbg() {

	}
}
