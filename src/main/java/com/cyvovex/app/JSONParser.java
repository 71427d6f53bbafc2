package com.cyvovex.app;

/**
 * The news download tasks construct this parser; they read the feed themselves.
 */
public class JSONParser {
}
