/*
 * Key-code constants and multi-tap tables for text entry. DIGITS maps an index to the '0'..'9' key
 * codes, and LETTER_GROUPS at the same index lists the characters that repeated presses of that
 * key cycle through.
 */
package game;

public class Keys {
    public static final int FLAG_CAPS = 1 << 3;

    public static final int FLAG_NONE = 0;

    public static final int FLAG_SYMBOLS = 1 << 4;

    public static final int FLAG_SPACE = 1;
    public static final int FLAG_DIGITS = 1 << 1;
    public static final int FLAG_ALT = 1 << 2;
    public static final String[] MODE_NAMES = { "ABC", "abc", "123" };
    public static int[] lastCodes;
    public static final int[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', };

    public static final int KEY_HASH = '#';
    /**
     * Row 0 holds only a space (code 32) and row 1 holds punctuation; InputField adds 32 to these
     * letters in lower-case mode.
     */
    public static final int[][] LETTER_GROUPS = {
    { 32 },
    { '.', ',', '!', '?', '@', ';', ':', '=' },
    { 'A', 'B', 'C', 'Ä' },
    { 'D', 'E', 'F' },
    { 'G', 'H', 'I' },
    { 'J', 'K', 'L' },
    { 'M', 'N', 'O', 'Ö' },
    { 'P', 'Q', 'R', 'S' },
    { 'T', 'U', 'V', 'Ü' },
    { 'W', 'X', 'Y', 'Z' } };

    public static final int SPACE = 32;
    public static final char SEPARATOR = '|';

    public static void printCharTable(String[] args) {
        for (int k = 20; k < 240; k++) {
            System.out.println("--> " + k + " -- " + ((char) k));
        }
    }

}
