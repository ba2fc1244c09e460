package android.support.v4.f;

import android.util.ArraySet;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Stand-in for the support library's ArraySet: hands on to the framework's ArraySet.
 */
public class b<E> extends AbstractSet<E> {
    private final ArraySet<E> set = new ArraySet<>();

    @Override
    public boolean add(E element) {
        return set.add(element);
    }

    @Override
    public Iterator<E> iterator() {
        return set.iterator();
    }

    @Override
    public int size() {
        return set.size();
    }
}
