package com.mivorio.dev682265.app901952;

import com.feeds.parser.handlers.FeedHandler;

import java.util.List;
import java.util.Map;

/**
 * The feed formats the app reads, as handlers for the feed parser. Each handler reads the items
 * of one format and writes them through the {@link ChannelUpdater} it is given as data.
 */
public class ParserRegistry {

    static final String RSS10 = "http://purl.org/rss/1.0/";
    static final String ATOM = "http://www.w3.org/2005/Atom";
    static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";
    static final String MEDIA = "http://search.yahoo.com/mrss/";
    static final String DC = "http://purl.org/dc/elements/1.1/";

    /**
     * Adds parser to handlers. With unique set, a parser whose class is in the list already is
     * not added again. processMedia is carried by the handlers and the updater themselves; it is
     * taken here for the callers' sake only.
     */
    public void addParser(List<FeedHandler> handlers, FeedHandler parser, boolean processMedia, boolean unique) {
        if (unique) {
            for (FeedHandler handler : handlers) {
                if (handler.getClass() == parser.getClass()) {
                    return;
                }
            }
        }
        handlers.add(parser);
    }

    /** True for an image type ("image/png") or medium ("image"). */
    static boolean isImage(Map<String, String> attributes) {
        String type = attributes.get("type");
        return "image".equals(attributes.get("medium")) || (type != null && type.startsWith("image/"));
    }

    /**
     * RSS 2.0 items: title, link, description, content:encoded, pubDate; with media on, the url
     * of media:content and enclosure goes to media_link, of media:thumbnail to thumb, and of an
     * image media:content or enclosure to thumb when the item gives no thumbnail.
     */
    public static class RssParser implements FeedHandler<ChannelUpdater> {

        private final boolean processMedia;
        private boolean inItem = false;

        public RssParser(boolean processMedia) {
            this.processMedia = processMedia;
        }

        @Override
        public void startElement(String namespace, String name, Map<String, String> attributes, ChannelUpdater data) {
            if ("".equals(namespace) && "item".equals(name)) {
                inItem = true;
                data.startEntry();
                return;
            }
            if (!inItem || !processMedia) {
                return;
            }
            boolean mediaContent = MEDIA.equals(namespace) && "content".equals(name);
            boolean enclosure = "".equals(namespace) && "enclosure".equals(name);
            if (mediaContent || enclosure) {
                data.setEntryValueIfEmpty(ChannelUpdater.MEDIA_LINK, attributes.get("url"));
                if (isImage(attributes)) {
                    data.setEntryValueIfEmpty(ChannelUpdater.THUMB, attributes.get("url"));
                }
            } else if (MEDIA.equals(namespace) && "thumbnail".equals(name)) {
                // A thumbnail takes the place of an image found before it.
                data.setEntryValue(ChannelUpdater.THUMB, attributes.get("url"));
            }
        }

        @Override
        public void endElement(String namespace, String name, String text, ChannelUpdater data) {
            if (!inItem) {
                return;
            }
            if ("".equals(namespace)) {
                if ("item".equals(name)) {
                    inItem = false;
                    data.endEntry();
                } else if ("title".equals(name)) {
                    data.setEntryValue(ChannelUpdater.TITLE, text);
                } else if ("link".equals(name)) {
                    data.setEntryValue(ChannelUpdater.LINK, text);
                } else if ("description".equals(name)) {
                    data.setEntryValue(ChannelUpdater.DESCRIPTION, text);
                } else if ("pubDate".equals(name)) {
                    data.setEntryValue(ChannelUpdater.PUBDATE, text);
                }
            } else if (CONTENT.equals(namespace) && "encoded".equals(name)) {
                data.setEntryValue(ChannelUpdater.CONTENT, text);
            }
        }
    }

    /**
     * Atom entries: title, link href (rel alternate or no rel; the first one), summary, content,
     * published, else updated.
     */
    public static class AtomParser implements FeedHandler<ChannelUpdater> {

        private boolean inEntry = false;

        @Override
        public void startElement(String namespace, String name, Map<String, String> attributes, ChannelUpdater data) {
            if (!ATOM.equals(namespace)) {
                return;
            }
            if ("entry".equals(name)) {
                inEntry = true;
                data.startEntry();
            } else if (inEntry && "link".equals(name)) {
                String rel = attributes.get("rel");
                if (rel == null || "alternate".equals(rel)) {
                    data.setEntryValueIfEmpty(ChannelUpdater.LINK, attributes.get("href"));
                }
            }
        }

        @Override
        public void endElement(String namespace, String name, String text, ChannelUpdater data) {
            if (!inEntry || !ATOM.equals(namespace)) {
                return;
            }
            if ("entry".equals(name)) {
                inEntry = false;
                data.endEntry();
            } else if ("title".equals(name)) {
                data.setEntryValue(ChannelUpdater.TITLE, text);
            } else if ("summary".equals(name)) {
                data.setEntryValue(ChannelUpdater.SUMMARY, text);
            } else if ("content".equals(name)) {
                data.setEntryValue(ChannelUpdater.CONTENT, text);
            } else if ("published".equals(name)) {
                data.setEntryValue(ChannelUpdater.PUBDATE, text);
            } else if ("updated".equals(name)) {
                data.setEntryValueIfEmpty(ChannelUpdater.PUBDATE, text);
            }
        }
    }

    /**
     * RSS 1.0 (RDF) items: title, link, description.
     */
    public static class RdfParser implements FeedHandler<ChannelUpdater> {

        private boolean inItem = false;

        @Override
        public void startElement(String namespace, String name, Map<String, String> attributes, ChannelUpdater data) {
            if (RSS10.equals(namespace) && "item".equals(name)) {
                inItem = true;
                data.startEntry();
            }
        }

        @Override
        public void endElement(String namespace, String name, String text, ChannelUpdater data) {
            if (!inItem || !RSS10.equals(namespace)) {
                return;
            }
            if ("item".equals(name)) {
                inItem = false;
                data.endEntry();
            } else if ("title".equals(name)) {
                data.setEntryValue(ChannelUpdater.TITLE, text);
            } else if ("link".equals(name)) {
                data.setEntryValue(ChannelUpdater.LINK, text);
            } else if ("description".equals(name)) {
                data.setEntryValue(ChannelUpdater.DESCRIPTION, text);
            }
        }
    }

    /**
     * The modules RSS 1.0 items carry: dc:date to pubdate, content:encoded to content. Added
     * after {@link RdfParser}, which starts and ends the entries.
     */
    public static class RdfExtensionParser implements FeedHandler<ChannelUpdater> {

        private boolean inItem = false;

        @Override
        public void startElement(String namespace, String name, Map<String, String> attributes, ChannelUpdater data) {
            if (RSS10.equals(namespace) && "item".equals(name)) {
                inItem = true;
            }
        }

        @Override
        public void endElement(String namespace, String name, String text, ChannelUpdater data) {
            if (!inItem) {
                return;
            }
            if (RSS10.equals(namespace) && "item".equals(name)) {
                inItem = false;
            } else if (DC.equals(namespace) && "date".equals(name)) {
                data.setEntryValue(ChannelUpdater.PUBDATE, text);
            } else if (CONTENT.equals(namespace) && "encoded".equals(name)) {
                data.setEntryValue(ChannelUpdater.CONTENT, text);
            }
        }
    }
}
