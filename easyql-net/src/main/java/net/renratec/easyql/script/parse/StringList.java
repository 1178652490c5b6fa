/*
 * A token list with a read cursor. The tokenizer appends tokens with add, and parsers then walk
 * them with readNext. They can peek with getNext and getPre, and step back with moveBack. The
 * backing list may stay null until the first add, and getSize reports 0 for it.
 */
package net.renratec.easyql.script.parse;

import java.io.Serializable;
import java.util.List;

import net.renratec.easyql.kits.Utils;

public class StringList implements Serializable {
    private List<String> sources;
    private int  index = 0;

    public StringList() { }

    /**
     * Keeps the given list itself, so outside changes to it, and reset, affect both sides.
     */
    public StringList(List<String> sources) {
        this.sources = sources;
    }


    public Boolean hasNext() {
        return (this.index < getSize());
    }

    /**
     * Reads and advances with no bounds check, so callers test hasNext first; past the end
     * List.get throws.
     */
    public String readNext() {
        return this.sources.get(this.index++);
    }

    public void add(String input) {
        if (this.sources == null) {
            this.sources = Utils.newList();
        }
        this.sources.add(input);
    }

    public void add(List<String> inputs) {
        if (this.sources == null) {
            this.sources = Utils.newList();
        }
        this.sources.addAll(inputs);
    }

    private int getSize() {
        if (null == sources) {
            return 0;
        }


        return this.sources.size();
    }

    /**
     * Compares the last token ignoring case, not the token at the cursor; an empty list has no
     * last element to read.
     */
    public Boolean endsWith(String s) {
        return s.equalsIgnoreCase(this.sources.get(this.getSize() - 1));
    }

    public List<String> getAll() {
        return this.sources;
    }

    /**
     * Peeks at the token under the cursor without advancing, returning "" instead of throwing once
     * every token has been read.
     */
    public String getNext() {
        if (this.index > this.getSize() - 1) {
            return "";
        }
        return this.sources.get(this.index);
    }

    /**
     * Returns the token most recently read, the one just before the cursor.
     */
    public String getPre() {
        if (this.index - 1 < 0) {
            throw new IndexOutOfBoundsException("数组越界");
        }
        return this.sources.get(this.index - 1);
    }

    /**
     * A subList view of the unread tokens, backed by the same list rather than a separate copy.
     */
    public List<String> getSubList() {
        return this.sources.subList(this.index, this.getSize());
    }

    /**
     * Clears the shared backing list, not just the cursor.
     */
    public void reset() {
        this.sources.clear();
        this.index = 0;
    }

    /**
     * No lower bound, so stepping back from 0 gives -1 and getPre then throws.
     */
    public void moveBack() {
        this.index--;
    }

    public String getLast() {
        return this.sources.get(this.getSize() - 1);
    }

    public boolean contains(String str) {
        return this.sources.contains(str);
    }

    /**
     * True once every token has been read; an empty or never-filled list is already at its end.
     */
    public Boolean isEnd() {
        return this.index == getSize();
    }
}
