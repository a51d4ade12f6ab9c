/*
 * Declares no members, and the private constructor blocks instantiation.
 */
package com.evnotor.event;

public final class ServerTickHandler {
    private ServerTickHandler() {
    }
}
