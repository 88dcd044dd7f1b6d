/*
 * A button that draws its text in Lato Regular, loaded from the app assets. The two XML
 * constructors pass their attributes to init(attrs), and the code-only constructor uses init().
 * Every branch in either path sets the same typeface. The only other effect of the style attribute
 * is that it is kept in the style field.
 */
package tsv.callpanel.speed.pro.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import tsv.callpanel.speed.pro.R;

public class LatoFontButton extends AppCompatButton {

    @Nullable
    String style;

    public LatoFontButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public LatoFontButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LatoFontButton(Context context) {
        super(context);
        init();
    }


    /**
     * Index 0 is the first entry of the LatoTextFont styleable. If the attribute is not set, the
     * result is null, and the else branch sets the same font.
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
        // Gives the TypedArray back to the framework pool. It must not be read after this call.
        a.recycle();
    }

    public void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fontfamily/Lato-Regular.ttf"), Typeface.NORMAL);
    }
}
