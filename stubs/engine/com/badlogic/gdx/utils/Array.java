// Engine stand-in (libGDX): a growable array; contains and indexOf compare by identity or by equals.
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.Iterator;

public class Array<T> implements Iterable<T> {
	private final ArrayList<T> items;

	public Array(int capacity) {
		items = new ArrayList<T>(capacity);
	}

	public void add(T value) {
		items.add(value);
	}

	public T get(int index) {
		return items.get(index);
	}

	public void set(int index, T value) {
		items.set(index, value);
	}

	public boolean contains(T value, boolean identity) {
		return indexOf(value, identity) >= 0;
	}

	public int indexOf(T value, boolean identity) {
		for (int i = 0; i < items.size(); i++) {
			T item = items.get(i);
			if (identity ? item == value : value == null ? item == null : value.equals(item)) return i;
		}
		return -1;
	}

	/**
	 * An add while iterating throws here, unlike libGDX.
	 */
	public Iterator<T> iterator() {
		return items.iterator();
	}
}
