package ranges;

import java.util.Iterator;
import java.util.stream.IntStream;

public final class CharSpan implements Iterable<Character> {

    private final char first;
    private final char last;

    public CharSpan(char first, char last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public Iterator<Character> iterator() {
        return IntStream.rangeClosed(first, last).mapToObj(c -> (char) c).iterator();
    }
}
