// Stand-in for the native-ad templates' NativeTemplateStyle under its obfuscated name c3.a_2
// (a_3 = its Builder, b = withMainBackgroundColor, a = build).
package c3;

import android.graphics.drawable.ColorDrawable;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;

public class a_2 extends NativeTemplateStyle {
    a_2(ColorDrawable mainBackgroundColor) {
        super(mainBackgroundColor);
    }

    public static class a_3 {
        private ColorDrawable mainBackgroundColor;

        public a_3 b(ColorDrawable mainBackgroundColor) {
            this.mainBackgroundColor = mainBackgroundColor;
            return this;
        }

        public a_2 a() {
            return new a_2(mainBackgroundColor);
        }
    }
}
