/*
 * Static helpers for null-or-empty checks, picking a random element and lenient integer parsing.
 */
package brasavan.com.videolib;

import java.util.Random;

public class Utility {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static String randomSelect(String[] values) {
        // values must be non-empty, since Random.nextInt(0) throws.
        return values[new Random().nextInt(values.length)];
    }

    /**
     * Unparsable input, including null, gives 0 rather than an exception: "12" gives 12, "abc"
     * gives 0.
     */
    public static Integer tryParse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
