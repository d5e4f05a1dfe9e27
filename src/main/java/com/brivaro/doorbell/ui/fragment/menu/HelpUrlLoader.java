/*
 * Finds the help page address off the main thread and hands it to the adapter's handler. It builds
 * a language-specific config URL, downloads it and parses the XML for a URL. If either step yields
 * nothing, a built-in default address is used. The result always reaches the handler as message
 * code 4, with the URL as its object.
 */
package com.brivaro.doorbell.ui.fragment.menu;

import android.os.Message;

import com.brivaro.doorbell.common2.DisplayStrings;
import com.brivaro.doorbell.tools.HttpsUtils;
import com.brivaro.doorbell.tools.file.XmlParser;
import com.brivaro.icvss.util.Logger;

import java.io.InputStream;
import org.apache.commons.lang3.StringUtils;

class HelpUrlLoader implements Runnable {
	
	final LeftMenuAdapter adapter;
	
	public HelpUrlLoader(LeftMenuAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		String webViewUrl = null;
		
		boolean isChineseLanguage = adapter.networkHelper.isChinaLocale(adapter.activity);
		
		String onlineCfgServer = "testdistribute.doorbell-vendor.example:8081";
		
		String onlineUrl = null;
		InputStream inputStream = null;
		
		if (StringUtils.isNotEmpty(onlineCfgServer)) {
			onlineUrl = DisplayStrings.getOnlineHelpUrl(onlineCfgServer, isChineseLanguage);
			// A null stream skips parsing and falls through to the default address below.
			inputStream = HttpsUtils.requestHttp(onlineUrl);
			Logger.info("LeftMenuFragment", "useHelp url: ",onlineUrl);
		}
		if (inputStream != null) {// 从配置服务器提取帮助文档地址
			try {
				Logger.info("LeftMenuFragment", " inputStream != null ");
				// A parse failure is only logged and leaves webViewUrl null, so the default
				// applies.
				webViewUrl = new XmlParser().parse(inputStream, "UTF-8", isChineseLanguage).getUrl();
			} catch (Exception e) {
				Logger.error("LeftMenuFragment", " UseHelp XmlService parserXml Exception !!");
			} finally {
				// The stream is closed whether parsing succeeded or not.
				try {
					inputStream.close();
				} catch (Exception ignored) {
				}
			}
	}

		if (StringUtils.isEmpty(webViewUrl)) { // 未取到帮助地址时使用默认地址
			Logger.info("LeftMenuFragment", " UseHelp Url is Null !! ");
			webViewUrl = "http://www.doorbell-vendor.example/help/cn/help.html";
		} 

		Logger.info("LeftMenuFragment", " webViewUrl-------------->", webViewUrl);
		// The handler receives the URL here because this code runs on a worker thread.
		Message msg = new Message();
		msg.obj = webViewUrl;
		msg.what = 4;
		adapter.handler.sendMessage(msg);
	}
}
