package utils;

/**
 * The emptiness checks the sell-manager card imports under this name: the list and map checks are
 * {@link com.calbedor.ahkit.utils.EmptyUtil}'s; {@link #hasText} asks for at least one character
 * that is not white space.
 */
public class CheckUtils extends com.calbedor.ahkit.utils.EmptyUtil {

    public static boolean hasText(CharSequence text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
