/*
 * Converts bytes to the standard Base64 alphabet with '=' padding and back. encode packs each
 * three input bytes into a 24-bit value and emits four 6-bit characters, pads the final one or two
 * bytes, and adds a space after each 60 characters. decode passes the string to decodeTo, which
 * skips whitespace and control characters, so those spaces drop out on the way back, and gathers
 * the bytes in memory.
 */
package com.calbedor.ahanalytics.storage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/****************************************************************
 * Encodes byte arrays into BASE64-Format and decodes BASE64 into
 * byte arrays. Encoded output gets a space after every
 * CHARS_PER_LINE characters instead of line breaks.
 ****************************************************************/
class Base64Codec {

    private final static char[] ALPHABET        = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private final static int    CHARS_PER_LINE  = 60;

    /** Encodes a byte array to BASE64. */
    public static String encode(byte[] aBuffer) {
        // The capacity is only a starting size; the buffer grows as needed.
        StringBuffer result = new StringBuffer(aBuffer.length * 3 / 2);
        int          buf    = 0;
        int          curr   = 0;
        int          index  = 0;
        int          currLen = 0;	// length of the current line
        int          len    = aBuffer.length;

        // Covers whole three-byte groups only; index ends at the first byte outside one, which the
        // tail code below handles. E.g. bytes 0,0,1 give buf 1 and the characters AAAB.
        for(index=0; index<=len-3; index+=3) {
            buf = (  ((aBuffer[index] & 255)<<16)
                    |((aBuffer[index+1] & 255)<<8)
                    |(aBuffer[index+2] & 255)
            );
            result.append(ALPHABET[(buf>>18) & 63]);
            result.append(ALPHABET[(buf>>12) & 63]);
            result.append(ALPHABET[(buf>>6) & 63]);
            result.append(ALPHABET[buf & 63]);

            // Insert a space after every CHARS_PER_LINE characters
            currLen += 4;
            // Four characters per group means a space after every 15 groups, or 45 input bytes; an
            // input of exactly 45 bytes ends with a space.
            if(currLen >= CHARS_PER_LINE) {
                result.append(" ");
                currLen = 0;
            }
        }

        curr = index;

        len = len+0;

        // Special handling of the last 1 or 2 bytes
        if(curr == len-2) {
            // Two leftover bytes fill the top 16 bits and yield three characters plus '='; e.g.
            // 0xFF,0xFF gives buf 0xFFFF00 and //8=.
            buf = (((aBuffer[curr] & 255)<<16)|((aBuffer[curr+1] & 255)<<8));
            result.append(ALPHABET[(buf>>18) & 63]);
            result.append(ALPHABET[(buf>>12) & 63]);
            result.append(ALPHABET[(buf>>6) & 63]);
            result.append("=");
        } else if (curr == len-1) {
            buf = ((aBuffer[curr] & 255)<<16);
            result.append(ALPHABET[(buf>>18) & 63]);
            result.append(ALPHABET[(buf>>12) & 63]);
            result.append("==");
        }

        return result.toString();
    }


    /**
     * '=' maps to zero so a padded group can still be summed; any character outside the alphabet
     * throws.
     */
    private static int decodeChar(final char c) {
        int result;
        if (c>='A' && c<='Z')
            result = c -'A';
        else if (c>='a' && c<='z')
            result = (c-'a')+26;
        else if (c>='0' && c<='9')
            result = (c-'0')+52;
        else
            switch (c) {
                case '+': result = 62;break;
                case '/': result = 63;break;
                case '=': result = 0; break;
                default:
                    throw new RuntimeException("unexpected code: " + c);
            }
        return result;
    }


    /** Decodes a BASE64 encoded stream to its value. */
    public static byte[] decode(String data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            decodeTo(data, out);
        } catch (IOException ex) {
            throw new RuntimeException();
        }
        byte[] result = out.toByteArray();
        try {
            out.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return result;
    }


    /** decode the data back to an OutputStream */
    private static void decodeTo(String data, OutputStream out) throws IOException {
        int i = 0, len = data.length();
        while( true ) {
            while(i<len && data.charAt(i)<=' ') i++;
            if( i == len )  break;
            int tri = ((decodeChar(data.charAt(i))<<18)
                    +(decodeChar(data.charAt(i+1))<<12)
                    +(decodeChar(data.charAt(i+2))<<6)
                    +(decodeChar(data.charAt(i+3))));
            out.write((tri >> 16) & 255);
            // '=' in the third place means one real byte was encoded, in the fourth place two;
            // either way decoding stops after that group.
            if (data.charAt(i+2) == '=') break;
            out.write((tri >> 8) & 255);
            if (data.charAt(i+3) == '=') break;
            out.write(tri & 255);

            i += 4;
        }
    }
}
