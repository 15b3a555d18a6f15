/*
 * For example, first 3 and last 5 give 3 plus nextInt(3), which is 3, 4 or 5.
 */
package ranges;

import java.util.Random;

public record IntSpan(int first, int last) {
	/** A random int from first to last, both included. */
	public int random(Random random) {
		return first + random.nextInt(last - first + 1);
	}
}
