/*
 * A last-in-first-out stack built as a doubly linked list. head is the oldest element and top the
 * newest, and count tracks the size. push links at top; pop unlinks from top, stepping back
 * through prev. toArray walks from head, so it lists elements oldest first.
 */
package jlyz.gameapi.util;

public final class ObjectStack
{
    private ListNode head =
        null;
    private ListNode top =
        null;
    private int count =
        0;

    public final void push(Object obj)
    {
        ListNode node = new ListNode(obj);

        // The first node also becomes head; later nodes are linked after the current top.
        if (head == null)//linking list not created
        {
            head =
                node;
        } else
        {
            top.next =
                node;
            //linking list already created
        }//else
        node.prev =
            top;
        top =
            node;
        count++;
    }

    public final void clear()
    {
        head =
            null;
        top =
            null;
        count =
            0;
    }

    public final Object pop()
    {
        Object value = null;

        // An empty stack returns null, the same as a popped null value.
        if (top == null)//stack empty
        {
           return null;
        }//if
        value =
            top.value;

        top =
            top.prev;
        // Once the last node is removed, head is cleared as well, so the next push starts a fresh
        // list.
        if (top != null)
        {
           top.next =
               null;
        } else
        {
           head =
               null;
        }//else
        decrementCount();
        return value;
    }

    public final Object peek()
    {
        // On an empty stack top is null, so this throws NullPointerException.
        return top.value;
    }

    public final int size()
    {
        return count;
    }

    public final Object[] toArray()
    {
        // An empty stack gives null rather than an empty array.
        if (count == 0)
        {
           return null;
        }
        Object[] aList = new Object[count];
        ListNode temp = head;
        for (int i = 0; temp != null; i++)
        {
           aList[i] =
               temp.value;
           temp =
               temp.next;
        }//for
        return aList;
    }

    private void decrementCount()
    {
        count--;
    }
}
