/*
 * Declares an empty, final, package-private class with no members.
 */
package com.mivorio.dev682265.app901952;

final class AnalyticsPrefs {}
