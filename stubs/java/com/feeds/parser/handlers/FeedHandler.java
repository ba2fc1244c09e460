/*
 * Stand-in for the feed-parsing library's handler type that RssService and ParserRegistry use; the
 * library itself is not in this project. It knows no feed format: the app's handlers do.
 */
package com.feeds.parser.handlers;

import java.util.Map;

/**
 * Receives the element events of a document streamed by {@link com.feeds.parser.FeedParser}.
 *
 * @param <T> the object handed to every event, given to the parser's parse call
 */
public interface FeedHandler<T> {

    /**
     * An element opens.
     *
     * @param namespace  the element's namespace URI, "" when it has none
     * @param name       the element's local name
     * @param attributes the element's attributes, by local name
     */
    void startElement(String namespace, String name, Map<String, String> attributes, T data);

    /**
     * An element closes.
     *
     * @param text the character data directly inside the element (text of child elements not
     *             included), as in the document
     */
    void endElement(String namespace, String name, String text, T data);
}
