package com.ads.core;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The ad requests made so far.
 */
public class RequestQueue {
    public Queue<QueuedRequest> queue = new ConcurrentLinkedQueue<>();
}
