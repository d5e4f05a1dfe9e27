/*
 * Shares the image at imagePath through a ShareSDK platform chosen by name, after checking that
 * the platform's client app is valid on the device. When it is not, the QQ, QZone, SinaWeibo,
 * Wechat and WechatMoments names get a short toast saying the client is missing and no share
 * starts; other names return silently. The caller's listener receives the outcome from the
 * platform.
 */
package com.brivaro.doorbell.tools;

import android.content.Context;
import android.widget.Toast;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareHelper {
	/**
	 * Local image path passed to the share; it stays null when the no-argument constructor is
	 * used.
	 */
	public String imagePath;
	public ShareHelper(){};
	public ShareHelper(String url){
		this.imagePath = url;
	}
	/**
     * share to the relative platform
     * 
     */
    public void shareTo(Context ct, String name, PlatformActionListener ls) {
        if (isPlatformInstalled(ct, name)) {
            Logger.showToast(ct, R.string.share_begin);
        } else {
            if (name.equals(QZone.NAME) || name.equals(QQ.NAME)) {
                Toast.makeText(ct, "QQ未安装", Toast.LENGTH_SHORT).show();
            } else if (name.equals(SinaWeibo.NAME)) {
                Toast.makeText(ct, "未安装微博", Toast.LENGTH_SHORT).show();
            } else if (name.equals(Wechat.NAME) || name.equals(WechatMoments.NAME)) {
                Toast.makeText(ct, "微信未安装", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        ShareParams shareParams = new ShareParams();
        // Only the QZone share gets title and site fields.
        if (name.equals(QZone.NAME)) {
            shareParams.setTitleUrl("http://www.vendor.example/");
            shareParams.setSite("分享到QQ空间");
            shareParams.setSiteUrl("http://www.vendor.example/");
        }
        Logger.debug("", "imagePath------>", imagePath);
        shareParams.setImagePath(imagePath);
        // Both Wechat variants get a share type set; other platforms keep the default.
        if (name.equals(Wechat.NAME) || name.equals(WechatMoments.NAME)) {
            shareParams.setShareType(2);
        }
        Platform platform = ShareSDK.getPlatform(ct, name);
        platform.setPlatformActionListener(ls);
        platform.share(shareParams);
    }
    
    public boolean isPlatformInstalled(Context ct, String name) {
        Platform platform = ShareSDK.getPlatform(ct, name);
        if (platform.isClientValid()) {
            return true;
        } else {
            return false;
        }
    }
}
