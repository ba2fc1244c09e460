/*
 * Stand-in for the feed-parsing library that RssService uses; the library itself is not in this
 * project. Written from RssService's calls: it streams the XML and hands each element event to the
 * handlers. It knows no feed format: the app's handlers (ParserRegistry) do.
 */
package com.feeds.parser;

import android.util.Xml;

import com.feeds.parser.handlers.FeedHandler;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Streams an XML document (namespace-aware) and hands its start-element and end-element events,
 * with the data object, to every handler in the order given.
 */
public class FeedParser<T> {

    /** True from the start; set to false (from any thread) to stop a parse at its next event. */
    public volatile boolean running = true;

    private final FeedHandler[] handlers;

    public FeedParser(FeedHandler[] handlers) {
        this.handlers = handlers;
    }

    /**
     * Reads the document from in. The stream's encoding is taken from its XML declaration or
     * byte order mark. Returns when the document ends or running turns false.
     *
     * @throws FeedParseException when the document is not well-formed
     */
    @SuppressWarnings("unchecked")
    public void parse(InputStream in, T data) throws FeedParseException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);

            // One text buffer per open element.
            Deque<StringBuilder> texts = new ArrayDeque<StringBuilder>();
            int event = parser.getEventType();
            while (running && event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    texts.push(new StringBuilder());
                    Map<String, String> attributes = new HashMap<String, String>();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    for (FeedHandler handler : handlers) {
                        handler.startElement(parser.getNamespace(), parser.getName(), attributes, data);
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if (!texts.isEmpty()) {
                        texts.peek().append(parser.getText());
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String text = texts.pop().toString();
                    for (FeedHandler handler : handlers) {
                        handler.endElement(parser.getNamespace(), parser.getName(), text, data);
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            throw new FeedParseException(e.getMessage(), e);
        }
    }
}
