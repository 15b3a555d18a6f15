/*
 * Shares one Random instance across the program.
 */
package random;

import java.util.Random;

public final class RandomHolder {

	public static final Random instance = new Random();
}
