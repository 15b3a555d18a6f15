package androidx.work;

/** Stand-in, a merged class: the Facebook callbacks' lock. */
public final class p_2 {
}
