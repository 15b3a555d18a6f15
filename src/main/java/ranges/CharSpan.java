/*
 * Iterates every char from first to last inclusive; the iteration is empty when first is after
 * last.
 */
package ranges;

import java.util.Iterator;
import java.util.stream.IntStream;

public record CharSpan(char first, char last) implements Iterable<Character> {
	@Override
	public Iterator<Character> iterator() {
		return IntStream.rangeClosed(first, last).mapToObj(c -> (char) c).iterator();
	}
}
