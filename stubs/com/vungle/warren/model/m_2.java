package com.vungle.warren.model;

import java.util.Random;

import ranges.IntSpan;

/** Stand-in, a merged helper: a random int from span.first to span.last, both included. */
public final class m_2 {
	public static int B(Random random, IntSpan span) {
		return span.first() + random.nextInt(span.last() - span.first() + 1);
	}
}
