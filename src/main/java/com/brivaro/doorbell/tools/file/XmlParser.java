package com.brivaro.doorbell.tools.file;

import com.brivaro.doorbell.model.BrivaroMallInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;

/** Reads the help page address (the first url tag) from the help XML; the request already names the locale. */
public class XmlParser {
	public BrivaroMallInfo parse(InputStream is, String encoding, boolean isChinese) throws Exception {
		BrivaroMallInfo info = new BrivaroMallInfo();
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(is, encoding);
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && BrivaroMallInfo.URL_KEY.equals(parser.getName()) && info.getUrl() == null) {
				info.setUrl(parser.nextText().trim());
			}
		}
		return info;
	}
}
