/*
 * An EditText that sets Lato Regular from the assets. All three constructors call the no-argument
 * init, so inflation never reads the LatoTextFont attribute. The style field stays null unless a
 * caller invokes init(attrs) itself.
 */
package tsv.callpanel.speed.pro.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import tsv.callpanel.speed.pro.R;

public class LatoFontEditText extends AppCompatEditText {
    @Nullable
    String style;

    public LatoFontEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LatoFontEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LatoFontEditText(Context context) {
        super(context);
        init();
    }

    /**
     * Index 0 is the first LatoTextFont entry. A missing attribute gives null, which takes the
     * else branch, and every path ends with the same typeface.
     */
    public void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LatoTextFont);
        style = a.getString(0);
        if (style != null) {
            switch (style) {
                case "Regular":
                    setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fontfamily/Lato-Regular.ttf"), Typeface.NORMAL);
                    break;
                default:
                    setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fontfamily/Lato-Regular.ttf"), Typeface.NORMAL);
            }
        } else {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fontfamily/Lato-Regular.ttf"), Typeface.NORMAL);
        }
        // Returns the TypedArray to the framework pool. It is invalid after this call.
        a.recycle();
    }

    public void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fontfamily/Lato-Regular.ttf"), Typeface.NORMAL);
    }
}
