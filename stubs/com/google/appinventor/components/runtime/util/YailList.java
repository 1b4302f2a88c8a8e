// Stand-in for the app builder's runtime, which no registry serves: only what this project calls.
package com.google.appinventor.components.runtime.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocks' list: get(0) is the list's header, the items stand at get(1)..get(size()),
 * size() counts the items and toStringArray() gives the items alone.
 */
public class YailList extends ArrayList<String> {
    public YailList() {
        super.add("*list*");
    }

    /** A list of the given items, as the blocks make it. */
    public static YailList makeList(List<String> items) {
        YailList list = new YailList();
        list.addAll(items);
        return list;
    }

    @Override
    public int size() {
        return super.size() - 1;
    }

    public String[] toStringArray() {
        return subList(1, size() + 1).toArray(new String[0]);
    }
}
