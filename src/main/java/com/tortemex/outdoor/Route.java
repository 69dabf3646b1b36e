package com.tortemex.outdoor;

/** A parsed route. */
public class Route {
}
