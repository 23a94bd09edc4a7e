// Stand-in for the vendor face-ID capture SDK's DetectedRect (not served): where an ID card was found in a picture.
package com.oliveapp.libimagecapture.datatype;

public class DetectedRect {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
