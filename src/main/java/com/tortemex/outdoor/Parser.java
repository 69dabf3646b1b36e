/*
 * Declares a single operation, parse, that produces a Route.
 */
package com.tortemex.outdoor;

public interface Parser {
    public Route parse();
}
