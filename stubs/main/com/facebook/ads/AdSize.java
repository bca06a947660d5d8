/* Stand-in for the Audience Network SDK (outside code, no ad server here): nothing is ever loaded. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
