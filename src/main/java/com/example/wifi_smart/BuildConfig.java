package com.example.wifi_smart;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
