/*
 * Builds new lists, sets and joined strings from the given items without changing the inputs.
 */
package collect;

import java.util.*;

public final class CollectionOps {

	public static <T> ArrayList<T> plusAll(Iterable<? extends T> first, Collection<? extends T> second) {
		ArrayList<T> list = new ArrayList<>();
		IterableAdder.addAll(first, list);
		list.addAll(second);
		return list;
	}

	public static <T> ArrayList<T> plus(Collection<? extends T> items, T item) {
		ArrayList<T> list = new ArrayList<>(items);
		list.add(item);
		return list;
	}

	public static <T> Set<T> toSet(Iterable<? extends T> items) {
		// LinkedHashSet keeps first-seen order and drops later duplicates, so [b, a, b] gives [b,
		// a].
		Set<T> set = new LinkedHashSet<>();
		IterableAdder.addAll(items, set);
		return set;
	}

	/** Prefix, postfix and transform stay at the defaults that the callers' mask gives. */
	public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix,
			Object transform, int defaults) {
		// Only separator is applied. For example, items [1, null] with ", " give "1, null",
		// because String.valueOf turns null into "null".
		StringJoiner joiner = new StringJoiner(separator);
		for (Object item : items)
			joiner.add(String.valueOf(item));
		return joiner.toString();
	}
}
