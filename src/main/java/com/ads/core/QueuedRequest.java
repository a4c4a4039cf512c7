package com.ads.core;

/**
 * A request in the queue with the slot it was made for. Two entries for the same slot are equal.
 */
public class QueuedRequest<T> {
    public NetBuilder net;
    public RequestTag tag;

    @Override
    public boolean equals(Object o) {
        return o instanceof QueuedRequest && tag != null && tag.equals(((QueuedRequest) o).tag);
    }

    @Override
    public int hashCode() {
        return tag == null ? 0 : tag.hashCode();
    }
}
