package com.dalvivex.hidephotovideo.util;

/**
 * Shared constants.
 */
public class Constants {
    /** Seconds a LoadingDialog's timer runs. */
    public static final int LOADING_SECONDS = 5;
}
