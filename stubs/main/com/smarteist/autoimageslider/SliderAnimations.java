/* Replacement for the auto image slider library (outside code, not served here): a small working slider. */
package com.smarteist.autoimageslider;

/**
 * Holds only one of the library's transformation types.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
