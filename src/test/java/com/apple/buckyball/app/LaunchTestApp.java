package com.apple.buckyball.app;

/**
 * An application for the launch tests: it prints its arguments.
 */
public class LaunchTestApp {
    public static void main(String[] args) {
        System.out.println("launched with " + String.join(",", args));
        // Flushed so the file holds the line before the test reads it.
        System.out.flush();
    }
}
