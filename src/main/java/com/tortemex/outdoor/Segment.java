package com.tortemex.outdoor;

/** One segment of a route. */
public class Segment {
}
