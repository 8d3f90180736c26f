package com.android.internal.util;

/**
 * Stand-in for the host's framework interface that Fresco calls and SDK 35 no longer has; on the
 * test class path only.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
