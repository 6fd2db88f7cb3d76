/*
 * Stand-in for the ad service's request, which the panel hands to its banner. No ad service runs
 * here: it carries nothing.
 */
package com.google.ads;

public class AdRequest {
}
