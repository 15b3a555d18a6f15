package ranges;

public record IntSpan(int first, int last) {
}
