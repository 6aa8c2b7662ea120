/*
 * Shared string constants: source names, unit and format labels, keys prefixed with gps_app_, and
 * font file paths.
 */
package com.evralor.gpsapp.util;

public final class GDConstants {
	/**
	 * These three equal the platform's GPS provider name and its location and sensor service
	 * names.
	 */
	public static final String GPS = "gps";
	public static final String LOCATION = "location";
	public static final String SENSOR = "sensor";
	public static final String CARDINAL = "Cardinal";
    public static final String DEGREES = "Degrees";
    public static final String MILS = "Mils";
    public static final String TIMEZONE_UTC = "UTC";
    
	/**
	 * Other code matches on these exact strings, so changing one means any value already stored
	 * under the old string is no longer found.
	 */
	public static final String SHOW_SNR = "gps_app_show_snr";
	public static final String SHOW_SAT_POSITION = "gps_app_show_sat_position";
	public static final String FIRST_TAB = "gps_app_set_first_tab";
	public static final String SHOW_SPEED_DIGITAL = "gps_app_show_speed_digital";
	public static final String HIGH_SPEED = "gps_app_set_hi_speed";
	public static final String SHOW_SPEED_ANALOG = "gps_app_show_speed_analog";
	public static final String LOW_SPEED = "gps_app_set_low_speed";
	/**
	 * The unit-system labels are plain words without the gps_app_ prefix.
	 */
	public static final String IMPERIAL = "Imperial";
	public static final String METRIC = "Metric";
	public static final String NAUTICAL = "Nautical";
	public static final String LIST_LANGUAGE = "list_language";
	/**
	 * Font lookups by path are case-sensitive, so each path must match the packaged file name
	 * exactly.
	 */
	public static final String LETSGODIGITAL_FONT = "fonts/letsgodigital.ttf";
	public static final String ROBOTO_FONT = "fonts/Roboto_regular.ttf";
	public static final String MATRIX_FONT = "fonts/dotmatrx.ttf";
	public static final String TAB_ORDER = "tab_order";
	public static final String PREFS_CAT = "prefs_cat";
}
