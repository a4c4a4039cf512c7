package com.ads.core;

import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric has no native Movie decoder (decodeByteArray always gives null), so the SDK would
 * take every GIF for a still image. This accepts GIF data as a device does.
 */
@Implements(Movie.class)
public class ShadowMovie {
    @Implementation
    protected static Movie decodeByteArray(byte[] data, int offset, int length) {
        boolean gif = length > 3 && new String(data, offset, 4).startsWith("GIF8");
        return gif ? ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L)) : null;
    }
}
