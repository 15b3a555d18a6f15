package androidx.work;

/** Stand-in for a class the build merged here: the type of the Facebook callbacks' lock. */
public final class p_2 {
}
