/*
 * Rewrites a hex-coded number of at least 10 characters, counted after trimming, as decimal
 * segments; shorter or null input is returned unchanged.
 */
package com.dorroro.codec3;

public class NumberDecoder {
    public static String decodeNumber(String number) {
        if (number != null) {
            if (number.trim().length() < 10) {
                return number;
            }

            number = number.trim();
            // Example: "A00A12000C" becomes "A" + "10" + "1" + "2" + "00012" = "A101200012". The
            // first char is kept as is, the later segments are parsed as hex, and a non-hex
            // segment throws NumberFormatException.
            String real_number = number.charAt(0) + "";
            String local_area_code = +Integer.parseInt(number.substring(1, 4), 16) + "";
            real_number += local_area_code;

            String device_type = Integer.parseInt(number.substring(4, 5), 16) + "";
            real_number += device_type;

            String device_version = Integer.parseInt(number.substring(5, 6), 16) + "";
            real_number += device_version;

            String series_number = Integer.parseInt(number.substring(6), 16) + "";
            int len = series_number.length();
            // Pads the serial segment to at least five digits; longer values are kept whole.
            if (len < 5) {
                for (int i = 0; i < 5 - len; i++) {
                    series_number = "0" + series_number;
                }
            }
            real_number += series_number;
            return real_number;
        }
        return number;
    }
}
