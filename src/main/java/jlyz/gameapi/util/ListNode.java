/*
 * Doubly linked list node holding one value, with links to the next and previous nodes.
 */
package jlyz.gameapi.util;

final class ListNode
{
    Object value;
    ListNode next;
    ListNode prev;

    ListNode(Object value)
    {
        this.value =
            value;
        next =
            null;
        prev =
            null;
    }
}
