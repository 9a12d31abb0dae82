/*
 * A TextView that, when inflated from XML, loads a typeface from assets/fonts/ named by its first
 * styleable attribute. It also turns a trailing asterisk red through HTML. The code-only
 * constructor passes null and so skips both steps.
 */
package com.quatedor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class Class_MyTextView extends TextView {

    public Class_MyTextView(Context context) {
        super(context);
        init(null);
    }

    public Class_MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Class_MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        if (attrs!=null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.Class_MyTextView);
            // Index 0 is the first attribute of the Class_MyTextView styleable; when it is absent
            // the result is null and the default typeface stays.
            String fontName = ta.getString(0);

            if (fontName != null) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(),
                        "fonts/" + fontName);
                setTypeface(myTypeface);
            }

            // Colour a trailing '*' red
            String str= getText().toString();
            int last_ch=str.length();
            // last_ch is the length, so charAt(last_ch - 1) reads the final character, and the
            // length check keeps empty text from reaching index -1. Example: "Name*" becomes
            // "Name<font color=#ff0000>*</font>", and the whole string is then parsed as HTML.
            if (str!=null && str.length() > 0 && str.charAt(last_ch - 1) == '*') {

                str = str.substring(0, str.length() - 1) + "<font color=#ff0000>*</font>";
                setText(Html.fromHtml(str));
            }

            // Recycling returns the TypedArray once its values are read.
            ta.recycle();
        }

    }
}
