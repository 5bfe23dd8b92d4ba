/*
 * Adds thousands separators to a number string that is already formatted.
 */
package utils;

public class NumberFormatter {

    /**
     * Groups the whole part of a plain number with commas and keeps "." and the fraction as they
     * are typed: "2000" gives "2,000", "1234567.5" gives "1,234,567.5", "12." stays "12." and
     * "12.50" stays "12.50".
     */
    public static String format(String number) {
        int dot = number.indexOf('.');
        String whole = dot < 0 ? number : number.substring(0, dot);
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < whole.length(); i++) {
            // A comma goes before each digit whose remaining count is a multiple of three: for
            // "12345", at i=2 three digits remain, giving "12,345".
            if (i > 0 && (whole.length() - i) % 3 == 0) {
                grouped.append(',');
            }
            grouped.append(whole.charAt(i));
        }
        return dot < 0 ? grouped.toString() : grouped + number.substring(dot);
    }
}
