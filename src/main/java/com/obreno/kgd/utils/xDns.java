/*
 * Runs the system DNS lookup on a thread of its own and waits at most the timeout, so that a
 * hanging resolver cannot stall an OkHttp call indefinitely.
 */
package com.obreno.kgd.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

/**
 * The system lookup, given up after timeout seconds.
 */
public class xDns implements Dns {

    private final long timeout;

    public xDns(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public List<InetAddress> lookup(final String hostname) throws UnknownHostException {
        FutureTask<List<InetAddress>> task = new FutureTask<>(new Callable<List<InetAddress>>() {
            @Override
            public List<InetAddress> call() throws Exception {
                return Dns.SYSTEM.lookup(hostname);
            }
        });
        // A new thread is started for each lookup.
        new Thread(task).start();
        try {
            return task.get(timeout, TimeUnit.SECONDS);
        } catch (Exception e) {
            task.cancel(true);
            UnknownHostException exception = new UnknownHostException("dns timeout or failure: " + hostname);
            exception.initCause(e);
            throw exception;
        }
    }
}
