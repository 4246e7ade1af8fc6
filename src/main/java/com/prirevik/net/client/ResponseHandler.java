/*
 * Defines the callback that Connection uses to deliver each received message.
 */
package com.prirevik.net.client;

/** Receives a message of type T on the connection's network thread. */
public interface ResponseHandler<T> {
    void onResponse(Connection connection, T response);
}
