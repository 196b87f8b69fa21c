/*
 * Declares a public class with no fields, methods or supertype.
 */
package com.talbelia.xkcd.ui.fragments;

public class WhatFeedFragment {
}
