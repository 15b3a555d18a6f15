/*
 * Adds every element of an Iterable to the target collection, in iteration order.
 */
package collect;

import java.util.Collection;

public final class IterableAdder {

	public static <T> void addAll(Iterable<? extends T> items, Collection<? super T> target) {
		for (T item : items)
			target.add(item);
	}
}
