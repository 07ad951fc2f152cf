// Stand-in for the hidden platform interface com.android.internal.util.Predicate, which Fresco 1.5.0
// uses for its cache filters and which SDK 35 no longer carries.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
