/*
 * Keeps one process-wide static list of parsed content elements that callers fill with add and
 * read back by zero-based index; add returns the new count, so the first element added reports 1
 * and sits at index 0.
 */
package com.dorroro.content;

import java.util.ArrayList;

public class ContentStore
{
    private static ArrayList elements = new ArrayList();

    public static void clear()
    {
        elements.clear();
    }
    public static int add(ContentElement ele)
    {
        elements.add(ele);
        return elements.size();
    }

    public static int count()
    {
        return elements.size();
    }

    public static boolean isEmpty()
    {
        return elements.size() == 0;
    }

    public static ContentElement getElement(int index)
    {
        if (elements.size() == 0)
        {
            return null;
        }

        if (index + 1 > elements.size())
        {
            return null;
        }

        return (ContentElement) elements.get(index);
    }
}
