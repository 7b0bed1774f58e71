/*
 * Event bus that maps each exact event class to its handlers, each paired with the executor it
 * runs on. Events published before f is called are queued. f discards the queue and republishes
 * its events, after which b dispatches at once. Subscribing and handler lookup hold the instance
 * lock, but handlers run on their executors outside it, and a handler registered for a supertype
 * does not receive subtype events.
 */
package com.google.firebase.components;

import androidx.annotation.GuardedBy;

import com.google.firebase.events.Subscriber;

import util.Preconditions;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import events.Event;
import events.EventBus;
import events.EventHandler;

class e_2 implements Subscriber, EventBus {
    private final Executor c;

    /**
     * The per-type maps are concurrent, so dispatch can iterate them after the lock is released
     * while other threads subscribe or unsubscribe.
     */
    @GuardedBy("this")
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> a = new HashMap<>();

    /**
     * Holds pending events, and becoming null once f has run switches b to immediate dispatch.
     */
    @GuardedBy("this")
    private Queue<Event<?>> b = new ArrayDeque();

    e_2(Executor executor) {
        this.c = executor;
    }

    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> g(Event<?> event) {
        Map map;
        // Returns a live view of the concurrent map, not a copy, so handlers changed during
        // dispatch may or may not be seen.
        map = (Map) this.a.get(event.getType());
        return map == null ? Collections.emptySet() : map.entrySet();
    }

    private static void h(Map.Entry entry, Event event) {
        ((EventHandler) entry.getKey()).handle(event);
    }

    @Override
    public <T> void a(Class<T> cls, EventHandler<? super T> eventHandler) {
        d(cls, this.c, eventHandler);
    }

    @Override
    public void b(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // The check and the add happen under the lock, so an event cannot be added to a queue
            // that f has already taken.
            Queue<Event<?>> queue = this.b;
            if (queue != null) {
                queue.add(event);
                return;
            }
        }
        // Each handler is submitted to its own executor, so one event may run on several threads
        // in no fixed order.
        for (Map.Entry entry : g(event)) {
            ((Executor) entry.getValue()).execute(() -> {
                h(entry, event);
            });
        }
    }

    @Override
    public synchronized <T> void c(Class<T> cls, EventHandler<? super T> eventHandler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(eventHandler);
        // Unsubscribing an unknown type or handler does nothing, and a type whose last handler is
        // removed is dropped.
        if (!this.a.containsKey(cls)) {
            return;
        }
        Map map = (Map) this.a.get(cls);
        map.remove(eventHandler);
        if (map.isEmpty()) {
            this.a.remove(cls);
        }
    }

    @Override
    public synchronized <T> void d(Class<T> cls, Executor executor, EventHandler<? super T> eventHandler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(eventHandler);
        Preconditions.checkNotNull(executor);
        // Registering the same handler again for a type replaces its executor instead of adding a
        // second entry.
        if (!this.a.containsKey(cls)) {
            this.a.put(cls, new ConcurrentHashMap());
        }
        ((Map) this.a.get(cls)).put(eventHandler, executor);
    }

    void f() {
        Queue<Event<?>> queue;
        synchronized (this) {
            queue = this.b;
            if (queue != null) {
                // Nulling the field under the lock makes a second f call do nothing.
                this.b = null;
            } else {
                queue = null;
            }
        }
        if (queue != null) {
            // Because the field is now null, republishing through b dispatches each event
            // directly.
            for (Event<?> event : queue) {
                b(event);
            }
        }
    }
}
