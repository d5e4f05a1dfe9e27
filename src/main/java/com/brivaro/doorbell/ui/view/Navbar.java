/*
 * Inflates navbar_view into itself once, then looks each part up by id on every getter call and
 * caches nothing. A getter returns null when the layout lacks that id. Several getters are
 * aliases: getTitleView gives the same view as getTitleText, and getRightTextView and
 * getActionText give the same view as getRightText.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;

/**
 * The title bar of a screen: a left (back) area, a title with sub-titles and a right (action) area.
 */
public class Navbar extends RelativeLayout {

    public Navbar(Context context) {
        // Bars built in code pass null attributes to the same setup.
        this(context, null);
    }

    public Navbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the inflated parts its children, and the getters'
        // findViewById calls rely on that.
        LayoutInflater.from(context).inflate(R.layout.navbar_view, this, true);
    }

    public RelativeLayout getLeftLayout() {
        return (RelativeLayout) findViewById(R.id.navbar_left_layout);
    }

    public View getBackButton() {
        return findViewById(R.id.navbar_back_button);
    }

    public RelativeLayout getRightLayout() {
        return (RelativeLayout) findViewById(R.id.nav_right_layout);
    }

    public RelativeLayout getActionButton() {
        // The cast throws if the layout gives this id a view that is not a RelativeLayout.
        return (RelativeLayout) findViewById(R.id.navbar_action_button);
    }

    public ImageView getRightImage() {
        return (ImageView) findViewById(R.id.navbar_right_image);
    }

    public TextView getTitleText() {
        return (TextView) findViewById(R.id.navbar_title_text);
    }

    public TextView getTitleView() {
        return getTitleText();
    }

    public TextView getSubtitleText() {
        return (TextView) findViewById(R.id.navbar_subtitle_text);
    }

    public TextView getExtraText() {
        return (TextView) findViewById(R.id.navbar_extra_text);
    }

    public TextView getLeftText() {
        return (TextView) findViewById(R.id.navbar_left_text);
    }

    public TextView getLeftSubtitle() {
        return (TextView) findViewById(R.id.navbar_left_subtitle);
    }

    public TextView getRightText() {
        return (TextView) findViewById(R.id.navbar_right_text);
    }

    public TextView getRightTextView() {
        return getRightText();
    }

    public TextView getActionText() {
        return getRightText();
    }
}
