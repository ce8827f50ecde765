/*
 * Shows short lines of text in a ViewFlipper that cycles them every flipInterval milliseconds,
 * with in and out animations loaded by resource name. Text is kept in a LinkedHashMap from display
 * string to an optional click listener, so display order is insertion order and a repeated string
 * keeps one entry with the later listener. addText does not add at once: MarqueeLayoutListener
 * waits for layout so the width is known, then addWrappedText splits long text into line-sized
 * pieces and refreshViews rebuilds every TextView from the map.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.device.SODensityUtil;
import com.startobj.util.string.SOStringUtil;

import java.util.LinkedHashMap;

public class MarqueeView extends ViewFlipper {
    private Context context;
    private LinkedHashMap<String, OnClickListener> items;

    /**
     * Set only from XML; while false, the durations written in the anim resources are kept.
     */
    private boolean hasAnimDuration = false;

    private int flipInterval = 2000;
    private int animDuration = 500;
    /**
     * In sp: passed to TextView.setTextSize, whose one-argument form reads sp, and also used as
     * the width of one character, in dp, when wrapping.
     */
    private float textSize = 13;
    /**
     * An int color is ARGB: opaque black until a color comes from XML or setMarqueeTextColor.
     */
    private int textColor = 0xff000000;

    public MarqueeView(Context context) {
        super(context);
        this.context = context;
        setupAnimations();
    }

    /**
     * Reads the XML attributes first; readAttributes then calls setupAnimations, so the interval
     * and duration it applies come from the layout.
     */
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs, 0);
    }

    private void setupAnimations() {
        // Created lazily and kept, so a map given earlier through setItems is not replaced.
        if (null == items) {
            items = new LinkedHashMap<String, OnClickListener>();
        }
        setFlipInterval(flipInterval);

        Animation in = AnimationUtils.loadAnimation(context,
                SOCommonUtil.getRes4Anim(context, "anim_marquee_in"));
        if (hasAnimDuration)
            in.setDuration(animDuration);
        setInAnimation(in);

        Animation out = AnimationUtils.loadAnimation(context,
                SOCommonUtil.getRes4Anim(context, "anim_marquee_out"));
        if (hasAnimDuration)
            out.setDuration(animDuration);
        setOutAnimation(out);
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, SOCommonUtil.getRes4StyleableArray(context, "MarqueeViewStyle"),
                defStyle, 0);

        flipInterval = typedArray.getInteger(SOCommonUtil.getRes4StyleableArrayIndex(context, "MarqueeViewStyle_mvInterval"),
                flipInterval);
        // hasValue is checked on its own because getInteger returns the default when the attribute
        // is absent, so a default duration would look the same as an explicit one.
        hasAnimDuration = typedArray.hasValue(SOCommonUtil.getRes4StyleableArrayIndex(context, "MarqueeViewStyle_mvAnimDuration"));
        animDuration = typedArray.getInteger(SOCommonUtil.getRes4StyleableArrayIndex(context, "MarqueeViewStyle_mvAnimDuration"),
                animDuration);

        if (typedArray.hasValue(SOCommonUtil.getRes4StyleableArrayIndex(context, "MarqueeViewStyle_mvTextSize"))) {
            // getDimension returns pixels, which px2sp turns back into sp so textSize keeps one
            // unit; the int cast drops any fraction of a pixel first.
            int textSizePixel = (int) typedArray.getDimension(
                    SOCommonUtil.getRes4StyleableArrayIndex(context, "MarqueeViewStyle_mvTextSize"), textSize);
            textSize = SODensityUtil.px2sp(context, textSizePixel);
        }
        textColor = typedArray.getColor(SOCommonUtil.getRes4StyleableArrayIndex(context, "MarqueeViewStyle_mvTextColor"),
                textColor);
        // A TypedArray must be recycled after use, so every read comes before this call.
        typedArray.recycle();

        setupAnimations();
    }

    public void addText(String string) {
        addTextWithListener(string, null);
    }

    public void addTextWithListener(String string, OnClickListener listener) {
        // Null or empty text is ignored; each call registers its own one-shot listener, so texts
        // queued before layout are each added when that pass runs.
        if(!TextUtils.isEmpty(string))
            getViewTreeObserver().addOnGlobalLayoutListener(
                    new MarqueeLayoutListener(this, string, listener));
    }

    public void showItems(LinkedHashMap<String, OnClickListener> items) {
        setItems(items);
        refreshViews();
    }

    /**
     * Chinese characters count as one width and others as half, rounded up: 4 Chinese plus 5
     * others gives 4 + 2 + 1 = 7. A 300 dp width with 13 sp text holds 300 / 13 = 23 per line; a
     * width narrower than one character holds one.
     */
    final void addWrappedText(String string, int widthPixels,
                              OnClickListener listener) {
        int length = string.length();
        int chineseCount = SOStringUtil.getChineseCount(string);
        int otherCount = length - chineseCount;
        int half = otherCount / 2;
        int remainder = otherCount % 2;
        // 非中文字符按半个字宽计算
        int widthFull = chineseCount + half + remainder;
        int wordLength = SODensityUtil.px2dip(context, widthPixels);
        int wordInScreen = Math.max(1, (int) (wordLength / textSize));
        // Because Math.max already gives at least one character per line, this check is what stops
        // a zero-width view from splitting text into one-character lines.
        if(0 == wordLength){
            throw new RuntimeException("Please set MarqueeView width !");
        }
        if (widthFull <= wordInScreen) {
            items.put(string, listener);
        } else {
            // 超出一行时按每行可容纳的字数拆分
            int lineNum = length / wordInScreen
                    + ((length % wordInScreen != 0) ? 1 : 0);
            for (int i = 0; i < lineNum; ++i) {
                int beginIndex = i * wordInScreen;
                int endIndex = (i + 1) * wordInScreen >= length ? length
                        : (i + 1) * wordInScreen;
                String item = string.substring(beginIndex, endIndex);
                // A piece equal to an existing key replaces that entry instead of adding a line.
                items.put(item, listener);
            }
        }
        // Every added text rebuilds all the views, so adding n texts rebuilds n times.
        refreshViews();
    }

    public boolean refreshViews() {
        // With no items it returns false and leaves the current children as they are.
        if (items == null || items.size() == 0) {
            return false;
        } else {
            removeAllViews();

            for (String key : items.keySet()) {
                OnClickListener listener = items.get(key);
                addView(createTextView(key, listener));
            }
            // A single item is shown without flipping; startFlipping runs only when there are at
            // least two.
            if (items.size() > 1) {
                startFlipping();
            }
            return true;
        }
    }


    private TextView createTextView(String text, OnClickListener listener) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setTextSize(textSize);
        if (listener != null) {
            tv.setOnClickListener(listener);
        }
        return tv;
    }

    public LinkedHashMap<String, OnClickListener> getItems() {
        return items;
    }

    public void setItems(LinkedHashMap<String, OnClickListener> items) {
        this.items = items;
    }

    /**
     * Applied to the flipper at once, while the setters below only store a value.
     */
    public void setIntervalMillis(int flipInterval) {
        this.flipInterval = flipInterval;
        setFlipInterval(this.flipInterval);
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    /**
     * Read when refreshViews next builds text views and when later text is wrapped; views already
     * built keep the old size.
     */
    public void setMarqueeTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Like the size, used only for text views built after this call.
     */
    public void setMarqueeTextColor(int textColor) {
        this.textColor = textColor;
    }

}
