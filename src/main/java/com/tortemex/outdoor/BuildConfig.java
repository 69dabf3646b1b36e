package com.tortemex.outdoor;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
