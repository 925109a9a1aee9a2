/*
 * Checks the text-sticker screen's Done button, with the shared PicsViewApp.isLoading flag as the
 * sign that a sticker was made: empty text neither finishes nor sets the flag, while typed text
 * rendered in the second font gives a preview wider than the default rendering.
 */
package com.lorlalin.paste.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.hb.picsview.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ads.ui.PicsViewApp;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Activity_TextTest {
    @Test
    public void anEmptyTextMakesNoStickerAndTheChosenFontShapesIt() {
        PicsViewApp.isLoading = false;
        Activity_Text text = Robolectric.buildActivity(Activity_Text.class).setup().get();
        text.findViewById(R.id.btn_done).performClick();
        assertFalse(text.isFinishing());
        assertFalse(PicsViewApp.isLoading);

        ((EditText) text.findViewById(R.id.edit_text)).setText("iiii");
        // The width is measured in the default font before another font is chosen; narrow glyphs
        // like "i" gain the most width in a monospaced face, which is what makes the later
        // comparison hold.
        int sansWidth = text.renderText("iiii").getWidth();
        // The fonts row: the default, then assets/fonts (DejaVuSansMono, DejaVuSerif).
        ((LinearLayout) text.findViewById(R.id.lin_fonts)).getChildAt(1).performClick();
        text.findViewById(R.id.btn_done).performClick();
        assertTrue(text.isFinishing());
        assertTrue(PicsViewApp.isLoading);
        assertTrue(PicsViewApp.previewBitmap.getWidth() > sansWidth);
        // Clears the static flag again so later tests start from false.
        PicsViewApp.isLoading = false;
    }
}
