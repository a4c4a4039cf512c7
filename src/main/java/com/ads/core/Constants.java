package com.ads.core;

/**
 * Has no members. SdkInit creates one only to tag a log line.
 */
public final class Constants {
}
