/*
 * A cursor over a list: readNext returns the element at index and advances, getNext peeks without
 * advancing and returns null past the end, getPre returns the element just read, and moveBack
 * steps back one. The list is created on the first add. getSize counts a missing list as empty, so
 * hasNext is false and isEnd is true before any add.
 */
package net.renratec.easyql.script.parse;

import java.util.List;
import java.util.Objects;

import net.renratec.easyql.kits.Utils;

public class ListReader<T> {
    private List<T> sources;
    private int index = 0;

    public ListReader() {
    }

    public ListReader(List<T> sources) {
        this.sources = sources;
    }

    public Boolean hasNext() {
        return index < getSize();
    }

    /**
     * Call only while hasNext is true; past the end List.get throws.
     */
    public T readNext() {
        return sources.get(index++);
    }

    public void add(T input) {
        if (null == sources) {
            sources = Utils.newList();
        }
        sources.add(input);
    }

    public void add(List<T> inputs) {
        if (null == sources) {
            sources = Utils.newList();
        }
        sources.addAll(inputs);
    }

    private int getSize() {
        if (null == sources) {
            return 0;
        }

        return sources.size();
    }

    /**
     * Compares with the last element, not the one at the cursor, so the list must hold at least
     * one element.
     */
    public Boolean endWidth(T s) {
        return Objects.equals(s, sources.get(getSize() - 1));
    }

    public List<T> getAll() {
        return sources;
    }

    public T getNext() {
        if (index > getSize() - 1) {
            return null;
        }

        return sources.get(index);
    }

    public T getPre() {
        if (index - 1 < 0) {
            throw new IndexOutOfBoundsException("数组越界");
        }

        return sources.get(index - 1);
    }

    /**
     * A view of the unread elements, from index to the end, backed by the list.
     */
    public List<T> getSubList() {
        return sources.subList(index, getSize());
    }

    public void reset() {
        sources.clear();
        index = 0;
    }

    public void moveBack() {
        index--;
    }

    public T getLast() {
        return sources.get(getSize() - 1);
    }

    public boolean contains(T str) {
        return sources.contains(str);
    }

    public Boolean isEnd() {
        return index == getSize();
    }

    public void clear() {
        sources.clear();
    }
}
