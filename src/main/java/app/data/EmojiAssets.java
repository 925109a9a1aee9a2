/*
 * Static lists shared app-wide and never cleared here. A reader should check an index against all
 * three sizes, because nothing in this class keeps them equal.
 */
package app.data;

import java.util.ArrayList;

/**
 * The emoji list read from dripart/emoji.json. The three lists are index-aligned: entry i of each
 * belongs to the same emoji (previewUrls: thumbnail, backgroundUrls: the image to download).
 */
public class EmojiAssets {
    public static ArrayList<Boolean> proFlags = new ArrayList<>();
    public static ArrayList<String> previewUrls = new ArrayList<>();
    public static ArrayList<String> backgroundUrls = new ArrayList<>();
}
