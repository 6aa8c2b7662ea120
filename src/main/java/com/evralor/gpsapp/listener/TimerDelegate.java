package com.evralor.gpsapp.listener;

/**
 * Provides a method to communicate properly with timer thread
 */
public interface TimerDelegate {

    void refreshTime();

}
