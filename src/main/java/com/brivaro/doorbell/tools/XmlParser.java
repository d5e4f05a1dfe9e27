/*
 * Reads XML from a stream with the XmlPull API in two shapes: a flat version record, and a list of
 * stores flattened into a name-to-url map. Both methods walk events until END_DOCUMENT and act on
 * start tags by element name. Each leaf value is read with nextText, which leaves the parser on
 * that element's end tag, so the following next() steps past it. parseVersionInfo prints parse and
 * I/O errors and still returns its object, while parseMap lets them reach the caller; parse only
 * forwards to parseMap.
 */
package com.brivaro.doorbell.tools;

import com.brivaro.doorbell.model.BrivaroMallInfo;
import com.brivaro.doorbell.model.VersionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParser {
    /**
     * Tags are matched by local name wherever they appear, so a repeated element overwrites the
     * earlier value. A version text that is not an integer throws NumberFormatException, which
     * neither catch clause handles.
     */
    public static VersionInfo parseVersionInfo(InputStream is) {
        VersionInfo info = new VersionInfo();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if ("version".equals(parser.getName())) {
                            info.setVersion(Integer.parseInt(parser.nextText()));
                        } else if ("force".equals(parser.getName())) {
                            info.setForce(parser.nextText());
                        } else if ("name".equals(parser.getName())) {
                            info.setName(parser.nextText());
                        } else if ("url".equals(parser.getName())) {
                            info.setUrl(parser.nextText());
                        } else if ("description".equals(parser.getName())) {
                            info.setDescription(parser.nextText());
                        }
                        break;
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            // On a malformed document, the fields read before the error stay set and the partly
            // filled object is still returned.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * The map exists only once a store-list start tag is seen, so a document without one yields
     * null. Name and url elements must sit inside a store, and stores inside the list, or the null
     * info or map fails. A duplicate store name keeps the last url.
     */
    public static Map parseMap(InputStream is, String encoding) throws IOException, XmlPullParserException {

        Map map = null;
        BrivaroMallInfo info = null;

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(is, encoding);
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    if (BrivaroMallInfo.STORE_LIST.equals(parser.getName())) {
                        map = new HashMap();
                    } else if (BrivaroMallInfo.STORE.equals(parser.getName())) {
                        info = new BrivaroMallInfo();
                    } else if (BrivaroMallInfo.NAME_KEY.equals(parser.getName())) {
                        info.setName(parser.nextText());
                    } else if (BrivaroMallInfo.URL_KEY.equals(parser.getName())) {
                        info.setUrl(parser.nextText());
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {

                    // Only a store end tag commits an entry, pairing the name and url collected
                    // since that store's start tag; a store holding name A and url U adds A -> U.
                    if (BrivaroMallInfo.STORE.equals(parser.getName())) {
                        map.put(info.getName(), info.getUrl());
                        info = null;
                    }
                    break;
                }
            }
            eventType = parser.next();
        }
        return map;
    }

    public static Map parse(InputStream is, String encoding) throws IOException, XmlPullParserException {
        return parseMap(is, encoding);
    }
}
