/*
 * Builds a text sticker. The edit box mirrors its text into a preview TextView. Colour swatches
 * and font samples are created in code, and each click stores its choice in textColor or typeface
 * and restyles the preview. Done trims the text, refuses an empty one, renders it with renderText
 * at the preview's text size, and passes the result through static fields of PicsViewApp before
 * closing.
 */
package com.lorlalin.paste.text;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.picsview.photo.editor.R;

import java.io.IOException;
import java.util.ArrayList;

import app.ads.ui.PicsViewApp;

/**
 * Text sticker maker: type a text, pick its colour and font; Done draws it on a transparent
 * bitmap, leaves it in PicsViewApp.previewBitmap with isLoading set for the editor, and closes.
 */
public class Activity_Text extends Activity {
    /**
     * Eight swatch colours; the first, white, is the starting text colour.
     */
    public static final int[] colors = {Color.WHITE, Color.BLACK, Color.rgb(229, 57, 53), Color.rgb(255, 193, 7),
            Color.rgb(67, 160, 71), Color.rgb(30, 136, 229), Color.rgb(142, 36, 170), Color.rgb(255, 112, 67)};
    /**
     * The default face first, then one face per file in the assets' fonts folder, in listing
     * order.
     */
    public final ArrayList<Typeface> fonts = new ArrayList<>();
    public EditText editText;
    public TextView previewText;
    public int textColor = colors[0];
    public Typeface typeface = Typeface.DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        editText = findViewById(R.id.edit_text);
        previewText = findViewById(R.id.txt_preview);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                previewText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        LinearLayout colorRow = findViewById(R.id.lin_colors);
        for (final int color : colors) {
            View swatch = new View(this);
            // 32 dp in pixels, so each swatch is a square of the same physical size on any screen;
            // the margins are a quarter of that on each side, 8 dp.
            int size = (int) (32 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 4, 0, size / 4, 0);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textColor = color;
                    previewText.setTextColor(color);
                }
            });
            colorRow.addView(swatch, params);
        }

        LinearLayout fontRow = findViewById(R.id.lin_fonts);
        // Added before the asset scan, so at least one font sample exists even when listing fails.
        fonts.add(Typeface.DEFAULT);
        try {
            for (String name : getAssets().list("fonts")) {
                fonts.add(Typeface.createFromAsset(getAssets(), "fonts/" + name));
            }
        } catch (IOException e) {
            // A listing failure keeps the default face and any fonts added before it.
            e.printStackTrace();
        }
        for (final Typeface font : fonts) {
            TextView sample = new TextView(this);
            sample.setText("Aa");
            sample.setTextSize(22);
            sample.setTypeface(font);
            sample.setPadding(24, 8, 24, 8);
            sample.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    typeface = font;
                    previewText.setTypeface(font);
                }
            });
            fontRow.addView(sample);
        }
        // The preview starts in the default colour before any swatch is tapped.
        previewText.setTextColor(textColor);

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means text of only spaces or line breaks counts as empty and
                // shows the toast.
                String text = editText.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(Activity_Text.this, R.string.type_a_text, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bitmap is stored before the flag is set, so a reader who sees isLoading true
                // finds the bitmap already in place.
                PicsViewApp.previewBitmap = renderText(text);
                PicsViewApp.isLoading = true;
                finish();
            }
        });
    }

    /** The text, one line per line break, in the chosen colour and font on a transparent bitmap. */
    public Bitmap renderText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        // getTextSize is in pixels, so the sticker matches the size the preview shows on screen.
        paint.setTextSize(previewText.getTextSize());
        // Blank lines in the middle still take a full line's height; the trimmed text has no
        // leading or trailing breaks.
        String[] lines = text.split("\n");
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so this is the full height of one line; for example, ascent -30 and
        // descent 8 give 38.
        float lineHeight = metrics.descent - metrics.ascent;
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        // A quarter line of padding on every side; with a line height of 38 it is 9, so two lines
        // give a bitmap 76 + 18 = 94 pixels high.
        int padding = (int) (lineHeight / 4);
        // The widest line sets the width; ARGB_8888 keeps the background transparent.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width) + 2 * padding, (int) Math.ceil(lineHeight * lines.length) + 2 * padding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], padding, padding + i * lineHeight - metrics.ascent, paint);
        }
        return bitmap;
    }
}
