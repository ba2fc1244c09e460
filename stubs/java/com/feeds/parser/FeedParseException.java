/*
 * Stand-in for the feed-parsing library's exception that RssService catches; the library itself is
 * not in this project. Written from RssService's calls.
 */
package com.feeds.parser;

/**
 * Thrown by {@link FeedParser#parse} when the document is not well-formed XML.
 */
public class FeedParseException extends Exception {

    public FeedParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
